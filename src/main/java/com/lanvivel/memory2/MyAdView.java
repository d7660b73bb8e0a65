/*
 * Wraps a banner ad. create() finds the ad view, loads a request and attaches listeners, and the
 * owner must then forward its resume(), pause() and destroy() calls. When an ad is opened, a time
 * seven days ahead is stored in preferences and onMyAdOpended() is called on the subclass. The
 * height of the frame around the ad is carried across runs: pause() saves the largest height seen,
 * and the next create() applies it as a minimum height so the layout keeps its space before an ad
 * arrives.
 */
package com.lanvivel.memory2;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class MyAdView {
    private final String TAG = "MyAdView";
    /**
     * The product is computed in int before it widens to long. At 604,800,000 it stays under the
     * int limit.
     */
    private final long FREE_AD_DAY_MSEC = 7 * 24 * 60 * 60 * 1000;  // 7 days

    private AppCompatActivity           mActivity           = null;
    private int                         mFrameLayoutAdViewID= 0;
    private AdView                      mAdView             = null;
    private int                         mDefaultAdViewHeight= 0;

    public abstract void onMyAdOpended();

    // Constructor
    public MyAdView(AppCompatActivity aActivity) {
        mActivity = aActivity;
    }

    public void create(int aFrameLayoutAdViewID) {
        Log.d(TAG, "create() ...");
        mFrameLayoutAdViewID = aFrameLayoutAdViewID;

        mDefaultAdViewHeight = (int) L.Util.dp2px(mActivity, 50); // 50dp
        // The ad view is found by a fixed id. The frame id passed in is used only for the height
        // bookkeeping.
        mAdView = mActivity.findViewById(R.id.adView);

        // Requests from the listed test devices get test ads instead of live ones.
        AdRequest mAdRequest = new AdRequest.Builder()
                // To get test Ads on this physical device
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("5F9558EBBD93A7EA3592B25EB90E811E")
                .addTestDevice("7EB4AB9DA9A71B64E00F512A198486F3")
                .build();

        mAdView.loadAd(mAdRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded() ...");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onAdFailedToLoad() errorCode=" + errorCode);
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked() ...");
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "onAdImpression() ...");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened() ...");

                long currentTime = System.currentTimeMillis();
                // For example, an ad opened at time T stores T + 604,800,000, which is one week
                // later.
                long freeAdDayTime = currentTime + FREE_AD_DAY_MSEC;

                L.Pref.putLong(mActivity, C.prefAdViewTouchTime, freeAdDayTime);
                Log.d(TAG, "onAdOpened(): currentTime " + L.Time.dateTime4Display(currentTime));
                Log.d(TAG, "onAdOpened(): freeAdDayTime " + L.Time.dateTime4Display(freeAdDayTime));

                // Notify the owner that the ad was opened
                onMyAdOpended();
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication() ...");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed() ...");
            }
        });

        // Apply the saved Ad View height as the minimum height
        int mPrefAdViewHeight   = L.Pref.getInt(mActivity, C.prefAdViewHeight, 0);
        if (mPrefAdViewHeight > 0) {
            FrameLayout mFrameLayoutAdView = mActivity.findViewById(mFrameLayoutAdViewID);
            mFrameLayoutAdView.setMinimumHeight(mPrefAdViewHeight);
        }
    }

    public void resume() {
        // Each lifecycle method returns early when create() has not run or destroy() has already
        // cleared the view.
        if (mAdView == null) { return; }
        mAdView.resume();
    }

    public void pause() {
        if (mAdView == null) { return; }

        // Save the largest Ad View height seen so far
        int mPrefAdViewHeight   = L.Pref.getInt(mActivity, C.prefAdViewHeight, 0);
        FrameLayout mFrameLayoutAdView = mActivity.findViewById(mFrameLayoutAdViewID);
        int mAdViewHeight       = mFrameLayoutAdView.getHeight();

        // Only growth is saved, so a shorter frame never lowers the stored value. If 150 is stored
        // and the frame is now 120, the 150 stays.
        if (mAdViewHeight > mPrefAdViewHeight) {
            L.Pref.putInt(mActivity, C.prefAdViewHeight, mAdViewHeight);
        }

        mAdView.pause();
    }

    public void destroy() {
        if (mAdView == null) { return; }

        mAdView.destroy();
        // Clearing the field turns later resume(), pause() and destroy() calls into no-ops.
        mAdView = null;
    }
}
