package com.lanvivel.memory2.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions of one activity. The activity forwards its onRequestPermissionsResult().
 */
public class Lanvivel2Permission {
    private static final int REQUEST_CODE = 1;
    private Activity mActivity;

    public Lanvivel2Permission(Activity activity) {
        mActivity = activity;
    }

    /**
     * The permissions that are not granted yet, or null when all are.
     */
    public String[] check(String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.isEmpty() ? null : missing.toArray(new String[0]);
    }

    public void request(String[] permissions) {
        ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
    }

    /**
     * True when every permission of the request was granted.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
