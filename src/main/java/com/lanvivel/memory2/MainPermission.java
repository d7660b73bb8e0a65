/*
 * Runs a permission request in fixed steps: start() picks a permission group by request ID, asks
 * the helper which of its entries still need asking, and if any remain shows an explanation dialog
 * before the system request goes out. The request ID and the remaining permissions are kept in
 * fields, so the OK button, the cancel listener and onRequestPermissionsResult() all report
 * against the same request. The hosting activity must forward its own onRequestPermissionsResult()
 * call here, because that is the only path that delivers the system's answer.
 */
package com.lanvivel.memory2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvivel.memory2.lib.Lanvivel2Permission;

import java.util.Locale;

/**
 * Abstract wrapper for runtime permission requests. The subclass gets the outcome through
 * onResultMainPermission(), either at once, after the system request returns, or as not granted
 * when the explanation dialog is dismissed.
 */
public abstract class MainPermission {
    private        Activity           mActivity           = null;        // Main Activity
    private        Lanvivel2Permission mPermission         = null;        // Lanvivel Permission Object

    /**
     * Indexed by request ID, so REQUEST_ID_DEFAULT (0) selects the first row. A new ID needs a row
     * here and a matching row in mPermissionDisplayArray.
     */
    private String[][] mPermissionArray = {
            // REQUEST_ID_DEFAULT
            {
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA
            },
    };

    /**
     * Each row holds one explanation per language: index 0 is used when the locale check in
     * getHtml() is true, index 1 otherwise.
     */
    private String[][] mPermissionDisplayArray = {
            // REQUEST_ID_DEFAULT
            {
                    "<small>어플리케이션이 정상적으로 동작하기 위해 다음과 같은 권한이 필요합니다.</small>"
                            + "<br><br>1. 파일 액세스"
                            + "<br><small>사진을 파일에 저장합니다.<br></small>"
                            + "<br>2. 카메라 액세스"
                            + "<br><small>카메라를 이용하여 사진을 촬영합니다.<br></small>",
                    "<small>The following permissions are required for the application to operate properly.</small>"
                            + "<br><br>1. To access files on your device"
                            + "<br><small>It saves the photo to a file.<br></small>"
                            + "<br>2. To access camera on your device"
                            + "<br><small>It uses the camera to take pictures.<br></small>",
            },
    };

    static final    int REQUEST_ID_NONE                 = -1;
    static final    int REQUEST_ID_DEFAULT              = 0;
    /**
     * Stays REQUEST_ID_NONE (-1) until start() runs. It is used as an array index, so getHtml()
     * and the callbacks rely on start() having set it.
     */
    private         int mRequestID                      = REQUEST_ID_NONE; // REQUEST_ID_XXX
    private String[] mRequestPermissions                = null;

    /**
     * These values are the first argument of onResultMainPermission(): ALREADY_GRANTED when no
     * request was needed, and REQUEST_RESULT when the answer came from the dialog cancel or the
     * system callback.
     */
    static final    int PERMISSION_ALREADY_GRANTED      = 1;
    static final    int PERMISSION_REQUEST_RESULT       = 2;



    public abstract void onResultMainPermission(int aPermissionResultType, int aRequestID, boolean aIsGranted);

    // Constructor
    public MainPermission(Activity aActivity) {
        mActivity = aActivity;
        mPermission = new Lanvivel2Permission(mActivity);
    }

    public void start(int aRequestID) {
        mRequestID = aRequestID;
        // The ID is used directly as an index, so any value without a row, such as
        // REQUEST_ID_NONE, throws ArrayIndexOutOfBoundsException.
        mRequestPermissions = mPermissionArray[aRequestID];

        // The returned array replaces the full group, so the OK button later requests only what
        // check() handed back. A null result means nothing is left to ask.
        mRequestPermissions  = mPermission.check(mRequestPermissions);
        if (mRequestPermissions == null) {
            onResultMainPermission(PERMISSION_ALREADY_GRANTED, mRequestID, true);
            return;
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);

        LayoutInflater mInflater = mActivity.getLayoutInflater();
        View mView = mInflater.inflate(R.layout.dialog_permission, null);
        mBuilder.setView(mView);

        TextView mPermissionTextView = mView.findViewById(R.id.permissionTextView);
        mPermissionTextView.setText(Html.fromHtml(getHtml()));

        mBuilder.setTitle(mActivity.getString(R.string.popup_permission_required_title));
        mBuilder.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int aWhich) {
                // The outcome of this request arrives later through onRequestPermissionsResult(),
                // not here.
                mPermission.request(mRequestPermissions);
            }
        });
        // Dismissed with Back or an outside touch, no request goes out, so the outcome is reported
        // here as not granted.
        mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                onResultMainPermission(PERMISSION_REQUEST_RESULT, mRequestID, false);
            }
        });
        mBuilder.show();
    }

    private String getHtml() {
        if (L.Util.localeEqualsKorea(mActivity)) {
            // String.format gets no arguments here, so the text must not contain a % sign.
            return (String.format(Locale.ENGLISH, mPermissionDisplayArray[mRequestID][0]));
        } else {
            return (String.format(Locale.ENGLISH, mPermissionDisplayArray[mRequestID][1]));
        }
    }

    // Callback with the request from calling requestPermissions(...)
    public boolean onRequestPermissionsResult(int aRequestCode,   String[] aPermissions, int[] aGrantResults) {
        // The helper's verdict goes to the subclass and back to the caller, tagged with the
        // mRequestID stored by start().
        boolean isGranted = mPermission.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults);
        onResultMainPermission(PERMISSION_REQUEST_RESULT, mRequestID, isGranted);
        return isGranted;
    }
}
