/*
 * Shows an About screen: one text view gets the help text from resources and another gets the
 * app's version name, which is read from PackageManager for this app's own package.
 */
package com.lanvivel.memory2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

////////////////////////////////////////////////////////////
//
// このアプリについて 画面
//
////////////////////////////////////////////////////////////
public class AboutActivity extends AppCompatActivity {

    final String TAG = "AboutActivity";

    ////////////////////////////////////////////////////////////
    // アクティビティ生成（Activity.onCreate()オーバーライド）
    ////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because they look up views
        // inside it.
        setContentView(R.layout.activity_about);

        setTitle(R.string.action_appinfo);

        TextView textView = findViewById(R.id.aboutTextViewUsage);
        textView.setText(getString(R.string.help_description));

        //////////////////////////////
        // バージョン情報取得
        //////////////////////////////
        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks only for the basic package data, which already includes versionName.
            packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textView = findViewById(R.id.aboutTextViewVersion);
        textView.setText(packageInfo.versionName);
    }
}
