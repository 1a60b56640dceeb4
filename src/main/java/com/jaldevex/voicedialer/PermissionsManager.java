/*
 * Drives runtime permission requests for an AppCompatActivity, by default for CALL_PHONE and
 * READ_CONTACTS. askForNotGrantedPermissions requests only those still missing, and the activity
 * must forward onRequestPermissionsResult and onResume here. After the first refusal an
 * explanation dialog appears, and dismissing it asks again. After later refusals a quit dialog
 * lets the user ask once more or finish the activity, and onResume asks again unless one of the
 * dialogs is showing.
 */
package com.jaldevex.voicedialer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    /**
     * Fixed code by which onRequestPermissionsResult recognises its own requests; results with any
     * other code are ignored.
     */
    private static final int REQUEST_PERMISSION_CODE = 99;
    public static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};
    private AppCompatActivity activity;
    private MaterialDialog explanationDialog;
    private MaterialDialog quitDialog;
    /**
     * Never reset, so the explanation appears at most once for each manager instance.
     */
    private boolean wasExplanationDialogShown = false;
    /**
     * Set by the quit dialog's OK button so its dismiss listener can tell OK apart from every
     * other way of closing.
     */
    private boolean wasPositiveClicked = false;
    private String[] permissions;

    public PermissionsManager(AppCompatActivity act){
        this.activity=act;
        this.permissions=PermissionsManager.PERMISSIONS;

       buildDialogs();
    }
    public PermissionsManager(AppCompatActivity act, String[] permissionsToGet){
        this.activity=act;
        this.permissions=permissionsToGet;

        buildDialogs();
    }

    private void buildDialogs() {

        explanationDialog = new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .content(R.string.main_permission_explanation)
                .positiveText("OK")
                .build();

        // Any dismissal, by OK or otherwise, triggers the next request.
        explanationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                askForNotGrantedPermissions();
            }
        });

        quitDialog = new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .content(R.string.main_permission_quit)
                .positiveText("OK")
                .negativeText(R.string.quit)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity.finish();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        wasPositiveClicked = true;
                        askForNotGrantedPermissions();
                    }
                })
                .build();

        // Closing the quit dialog without OK, for example by back, finishes the activity; the flag
        // is then cleared for the next showing.
        quitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!wasPositiveClicked) {
                    activity.finish();
                }

                wasPositiveClicked = false;
            }
        });
    }

    public boolean isPermissionGranted(String permission) {
        return (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * For example, with CALL_PHONE granted and READ_CONTACTS not, only READ_CONTACTS is requested.
     * With both granted no request is made, so no result callback follows.
     */
    public void askForNotGrantedPermissions(){
        List<String> notGrantedPermissions = new ArrayList<String>();
        for (String perm : permissions) {
            if (!isPermissionGranted(perm)) {
                notGrantedPermissions.add(perm);
            }
        }
        if (notGrantedPermissions.size() == 0) {
            return;
        }

        activity.requestPermissions(notGrantedPermissions.toArray(new String[]{}), REQUEST_PERMISSION_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Checks the current grant state rather than grantResults, so permissions granted
                // in the meantime also count.
                if (!areAllPermissionsGranted()) {
                    if (!wasExplanationDialogShown) {
                        wasExplanationDialogShown = true;
                        explanationDialog.show();
                    } else {
                        quitDialog.show();
                    }
                }
                break;

            default:
                break;
        }
    }

    public boolean areAllPermissionsGranted() {
        for (String perm : permissions) {
            if (!isPermissionGranted(perm)) {
                return false;
            }
        }

        return true;
    }
    /**
     * Avoids stacking a new request over a dialog whose own dismissal will ask again.
     */
    public void onResume() {
        if (!explanationDialog.isShowing() && !quitDialog.isShowing()) {
            askForNotGrantedPermissions();
        }
    }


}
