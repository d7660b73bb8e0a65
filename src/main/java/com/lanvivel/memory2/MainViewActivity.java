/*
 * Shows one saved photo entry full-screen with pinch zoom and lets the user turn it in 90-degree
 * steps. The entry is chosen by the index in the launching intent and read from MainData.mList.
 * Rotating writes the new angle back into that shared list entry, so the change outlives this
 * screen. The image is loaded in onWindowFocusChanged() rather than onCreate(), because its target
 * size comes from the parent layout's width and height, and those are only set once layout has
 * run.
 */
package com.lanvivel.memory2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.Locale;

public class MainViewActivity extends AppCompatActivity {
    private String                      TAG = "MainViewActivity";
    private Context                     mThis = this;
    /**
     * Index into MainData.mList. It is -1 when the intent carries no index, and every list lookup
     * here then throws.
     */
    private int                         mID = -1;
    private ImageView                   mImageView = null;
    private PhotoViewAttacher           mAttacher = null;
    private ImageButton                 mImageButtonRotate = null;

    private void updateRoate() {
        TextView mTextViewRotate = findViewById(R.id.viewTextViewRotate);
        // Pads the angle to three digits and appends a degree sign, so 90 shows as "090°".
        mTextViewRotate.setText(String.format(Locale.ENGLISH, "%03d", MainData.mList.get(mID).mOrientation) + Html.fromHtml("&#176;"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        mID = getIntent().getIntExtra(C.id, -1);
        setTitle(Application.getTitle(mThis, mID));

        Button mButtonCancel = findViewById(R.id.viewButtonCancel);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mImageButtonRotate = findViewById(R.id.viewImageButtonRotate);
        mImageButtonRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The angle steps 0, 90, 180, 270 and back to 0, because the modulo wraps 270 + 90
                // to 0.
                MainData.mList.get(mID).mOrientation = (MainData.mList.get(mID).mOrientation + 90) % 360;
                updateRoate();
                // Calling the focus callback by hand reloads the image with the new angle, since
                // that method is where the image is drawn.
                onWindowFocusChanged(true);
            }
        });

        updateRoate();
        mImageView = findViewById(R.id.viewImageView);

        if (!MainData.mList.get(mID).mFileName.equals("")) {
            mImageView.setImageDrawable(null);
        }
        // The attacher adds zoom and pan to the ImageView. update() is called after each new image
        // so that it picks up the new drawable.
        mAttacher = new PhotoViewAttacher(mImageView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onResume() ...");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "onWindowFocusChanged() ...");

        TextView mDateTimeTextView = findViewById(R.id.viewTextViewDateTime);
        LinearLayout mLinearLayout = findViewById(R.id.viewLinearLayoutParent);

        String mFileName = MainData.mList.get(mID).mFileName;

        // An empty file name means the entry has no photo, so zoom is turned off and the date text
        // is cleared.
        if (!mFileName.equals("")) {
            File mExtDir = L.File.getExtDir(mThis, Environment.DIRECTORY_PICTURES);
            File mFile = new File(mExtDir, mFileName);
            String mFilePath = mFile.getAbsolutePath();

            Application.showImageFromFile(mThis, mFilePath, mFilePath, mImageView, mLinearLayout.getWidth(), mLinearLayout.getHeight(), true, MainData.mList.get(mID).mOrientation);
            mAttacher.update();
            mAttacher.setZoomable(true);

            // A null result means no date was found in the file. The text is then blanked rather
            // than left over from a previous image.
            String mDateTimeString = Application.getExifDateTime(mFilePath);
            if (mDateTimeString != null) {
                mDateTimeTextView.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.screen_date_taken), mDateTimeString));
            } else {
                mDateTimeTextView.setText("");
            }
        } else {
            mAttacher.setZoomable(false);
            mDateTimeTextView.setText("");
        }
    }
}
