/*
 * Shows a list that promotes other apps. Each row has an icon, a Korean or English description and
 * a link that opens the store page for that package. checkAndStart() decides whether to launch the
 * screen: it skips when the stored preference already equals THIS_SELF_ADS_VER, and, when asked,
 * also when the current package is not the earliest installed of the listed packages. The flag it
 * receives goes into a static field that onCreate() reads to decide whether the two dismiss
 * buttons appear. onCreate() also drops the current app's own entry from the list, and list taps
 * are enabled only while the activity is resumed.
 */
package com.lanvivel.memory2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class SelfAdsActivity extends AppCompatActivity {
    static final    String  TAG                         = "SelfAdsActivity";
    /**
     * Pressing Don't show again stores this value. Raising it brings the screen back for users who
     * dismissed it under an earlier value.
     */
    static final    int     THIS_SELF_ADS_VER           = 2;                                // If new version app is added, change it.
    static final    String  mPrefSelfAdsVer             = "self_ads_ver";
    /**
     * Static, so it carries the flag from checkAndStart() into the activity instance that the
     * Intent creates. False hides both dismiss buttons.
     */
    private static  boolean mVersionCheckFlag           = true;
    private         Context mThis                       = this;
    private         ListView        mListView           = null;
    private         NewArrayAdapter mAdapter            = null;
    /**
     * The text arrays use index 0 for Korean and 1 for English, matching mStringID in onResume().
     */
    private String[] mStringTitle                       = {
            "Lanvivel 자체 광고",
            "Lanvivel Self Ads",
    };
    private         String[] mStringHeader              = {
            "Lanvivel 의 다른 앱을 소개합니다.",
            "Introduce Lanvivel's other apps",
    };
    private         String[] mStringButtonLater         = {
            "나중에",
            "Later",
    };
    private         String[] mStringButtonDoNotShowAgain = {
            "다시 표시 안함",
            "Don't show again",
    };

    private         TextView mTextViewHeader            = null;
    private         Button  mButtonLater                = null;
    private         Button  mButtonDoNotShowAgain       = null;

    // Must be changed whenever apps are added.
    private         MyArray[] mArray = {
            new MyArray(
                    R.drawable.ic_launcher_vipsmsalert3,
                    "com.lanvivel.vipsmsalert3",
                    "[VIP문자알림3]\n\n미리 등록된 전화번호로부터 문자메세지가 수신된 경우, 사용자에게 알려주는 어플입니다.",
                    "[VIP SMS Alert3]\n\nThis application informs the user when a text message is received from a pre-registered phone number.",
                    true
            ),
            new MyArray(
                    R.drawable.ic_launcher_missedcallalert,
                    "com.lanvivel.missedcallalert",
                    "[전화알림]\n\n부재중 전화가 있는 경우, 알람 또는 진동으로 알려드립니다.",
                    "[Smart Missed Call Alert]\n\nIf you have missed calls, it will inform you using alarm or vibration.",
                    false
            ),
            new MyArray(
                    R.drawable.ic_launcher_smartcollectcall,
                    "com.lanvivel.smartcollectcall",
                    "[스마트콜렉트콜]\n\n스마트폰에서 일반 요금으로 콜렉트콜(수신자부담) 서비스를 사용할 수 있습니다.",
                    "[SMS Collect Call]\n\nYou can use a collect call (toll-free) service at a regular rate on your smartphone.",
                    false
            ),
            new MyArray(
                    R.drawable.ic_launcher_smscollectcall2,
                    "com.lanvivel.smscollectcall2",
                    "[문자콜렉트콜2]\n\n사랑하는 사람 또는 자녀가 무료로 나에게 전화할 수 있도록 하고 싶다면, 이 앱을 이용해 보세요.",
                    "[SMS Collect Call2]\n\nIf you want your loved ones or children to call me for free, try this app",
                    false
            ),
            new MyArray(
                    R.drawable.ic_launcher_memory2,
                    "com.lanvivel.memory2",
                    "[간편 기억2]\n\n일상 생활 중에 기억하고 싶은 것들을 간단하게 사진으로 찍어 저장하고, 기억하세요.",
                    "[Snapshot Memo2]\n\nTake a picture of things what you want to remember in the daily life, save it. This app will be helpful to your memory.",
                    false
            ),
    };

    /**
     * One list row. isNew controls whether the row's new badge is visible.
     */
    class MyArray {
        int     imageId;        // Application icon
        String  packageName;    // package name
        String  textKor;        // text for korean
        String  textDef;        // default text (english)
        boolean isNew;

        public MyArray(int mImageId, String mPackageName, String mTextKor, String mTextDef, boolean mIsNew) {
            imageId = mImageId;
            packageName = mPackageName;
            textKor = mTextKor;
            textDef = mTextDef;
            isNew = mIsNew;
        }
    }


    public static void checkAndStart(Context aContext, boolean aVersionCheckFlag, boolean aInstallCheckFlag) {
        // Kept apart from mArray because this static method cannot reach the instance array. Both
        // lists need the same packages for the install check to match what the list shows.
        String[] mPackageNameArray = {
                "com.lanvivel.vipsmsalert3",
                "com.lanvivel.missedcallalert",
                "com.lanvivel.smartcollectcall",
                "com.lanvivel.smscollectcall2",
                "com.lanvivel.memory2",
        };

        mVersionCheckFlag = aVersionCheckFlag;
        if (aVersionCheckFlag) {         // False : force show every time
            // For example, stored 2 with THIS_SELF_ADS_VER 2 skips the screen, while stored 0
            // (never dismissed) or 1 shows it.
            if (L.Pref.getInt(aContext, mPrefSelfAdsVer, 0) == SelfAdsActivity.THIS_SELF_ADS_VER) {
                return; // already doNotShowAgain
            }
        }

        // if(aInstallCheckFlag == true), check the first install application or not.
        if (aInstallCheckFlag) {
            PackageManager pm = aContext.getPackageManager();
            // Zero marks "no installed package seen yet". Packages that are not installed throw
            // NameNotFoundException and are skipped.
            long firstInstallTime = 0;
            long installedTime = 0;
            String firstInstallApp = "";

            for(int i=0; i<mPackageNameArray.length; i++) {
                try {
                    PackageInfo pi = pm.getPackageInfo(mPackageNameArray[i], 0);
                    installedTime = pi.firstInstallTime;

                    Log.d(TAG, "checkAndStart(): packageName=" + mPackageNameArray[i] + ", installedTime=" + installedTime);

                    // Keeps the smallest firstInstallTime. On a tie the earlier array entry wins,
                    // because only a strictly smaller time replaces it.
                    if (firstInstallTime == 0) {
                        firstInstallApp = mPackageNameArray[i];
                        firstInstallTime = installedTime;
                    } else if (firstInstallTime > installedTime) {
                        firstInstallApp = mPackageNameArray[i];
                        firstInstallTime = installedTime;
                    }

                }catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "checkAndStart(): packageName=" + mPackageNameArray[i] + " Not Found");
                }
            }

            // Check current package name and firstInstallApp
            // Show SelfAds when it's first install package only
            if (!firstInstallApp.equals(aContext.getPackageName())) {
                Log.e(TAG, "checkAndStart(): Not the first install package (current=" + firstInstallApp + ")");
                return;
            }

        }

        Intent intent = new Intent(aContext, SelfAdsActivity.class);
        // NEW_TASK lets this start from a Context that is not an activity. SINGLE_TOP reuses the
        // screen if it is already on top instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        aContext.startActivity(intent);
    }

    private void rebuildArray() {
        // With fewer than two entries the list is left as it is, even if its one entry is this
        // app.
        if (mArray.length < 2) { return; }  // nothing to do

        // Rebuild the array without this app's own entry.
        String packageName = getPackageName();

        boolean found = false;
        for(int i=0; i<mArray.length; i++) {
            if (mArray[i].packageName.equals(packageName)) {
                found = true;
                break;
            }
        }
        if (!found) { return; } // nothing to do
        // The new array is one shorter to account for this app's entry. For example, five entries
        // that include this app give four rows.
        MyArray[] newArray = new MyArray[mArray.length - 1];
        for(int i=0, j=0; i<mArray.length; i++) {
            if (mArray[i].packageName.equals(packageName)) {
                continue;
            }
            newArray[j] = mArray[i];
            j++;
        }
        mArray = newArray;  // New array
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_ads);

        // Hide the home icon unless the current package is Memo
        if (!getPackageName().equals("com.lanvivel.memory2")) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        rebuildArray();

        mTextViewHeader = findViewById(R.id.selfAdsTextViewHeader);

        mButtonLater = findViewById(R.id.selfAdsButtonLater);
        mButtonLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // You can not avoid
        if (!mVersionCheckFlag) {
            mButtonLater.setVisibility(View.GONE);
        }

        mButtonDoNotShowAgain = findViewById(R.id.selfAdsButtonDoNotShowAgain);
        mButtonDoNotShowAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                L.Pref.putInt(mThis, mPrefSelfAdsVer, SelfAdsActivity.THIS_SELF_ADS_VER);
                finish();
            }
        });
        if (!mVersionCheckFlag) {
            mButtonDoNotShowAgain.setVisibility(View.GONE);
        }

        mListView = findViewById(R.id.selfAdsListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aID) {
                Log.d(TAG, "ListView.onItemClick(): pos=" + aPosition);
                // aPosition indexes mArray after rebuildArray(). The adapter draws rows from that
                // same array, so the tapped row and the opened package match.
                L.Util.openAppStore(mThis, mArray[aPosition].packageName, true);
            }
        });

        mAdapter = new NewArrayAdapter(SelfAdsActivity.this);
        // The list starts disabled, is enabled in onResume() and is disabled again in onPause(),
        // so taps are taken only while the screen is in the foreground.
        mListView.setEnabled(false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG, "onResume() ...");

        int mStringID = 0;
        // Any locale that fails the Korean check gets the English strings.
        if (!L.Util.localeEqualsKorea(mThis)) {
            mStringID = 1;  // English
        }
        setTitle(mStringTitle[mStringID]);
        mTextViewHeader.setText(mStringHeader[mStringID]);
        mButtonLater.setText(mStringButtonLater[mStringID]);
        mButtonDoNotShowAgain.setText(mStringButtonDoNotShowAgain[mStringID]);

        // Redraws the rows so their text follows the current locale choice.
        mAdapter.notifyDataSetChanged();
        mListView.setEnabled(true);
    }

    @Override
    public void onPause(){
        Log.d(TAG, "onPause() ...");
        mListView.setEnabled(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mListView.setAdapter(null);
        super.onDestroy();
    }


    /**
     * The adapter is built without data. getCount() and getView() read mArray directly, so the row
     * count follows mArray after rebuildArray().
     */
    class NewArrayAdapter extends ArrayAdapter {
        Activity context;

        NewArrayAdapter(Activity aContext) {
            super(aContext, R.layout.activity_self_ads_list_row);
            context = aContext;
        }

        public int getCount() {
            return mArray.length;
        };

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View row = convertView;
            // A recycled row is reused as it is. Every field below is set again, so no text or
            // badge carries over from the row's previous position.
            if(row == null) {
                row = inflater.inflate(R.layout.activity_self_ads_list_row, null);
            }

            ImageView imageView = row.findViewById(R.id.selfAdsImageView);
            imageView.setImageResource(mArray[position].imageId);

            TextView textView = row.findViewById(R.id.selfAdsTextView);
            TextView textViewLink = row.findViewById(R.id.selfAdsTextViewLink);
            textViewLink.setTextColor(Color.BLUE);

            if (L.Util.localeEqualsKorea(mThis)) {
                textView.setText(mArray[position].textKor);
                textViewLink.setText("Play 스토어 보러가기");
            } else {
                textView.setText(mArray[position].textDef);
                textViewLink.setText("Go to Play Store");
            }

            TextView textViewNew = row.findViewById(R.id.selfAdsTextViewNew);
            if (mArray[position].isNew) {
                textViewNew.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
                // not they are marked new.
                textViewNew.setVisibility(View.INVISIBLE);
            }
            return(row);
        }
    }
}
