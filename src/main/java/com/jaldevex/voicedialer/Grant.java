/*
 * Wraps runtime permission checks and requests for one Activity. hasPermission reports every
 * permission as granted below Android 6.0 and otherwise asks ActivityCompat. showRationale and
 * getPermission pass a single permission straight to ActivityCompat.
 */
package com.jaldevex.voicedialer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class Grant  {

    private Context context;
    private Activity mActivity;

    public Grant(Activity act) {
        this.mActivity =act;
        this.context = act;
    }

    public boolean hasPermission(String permission) {
        // Below Android 6.0 permissions are granted at install time
        if (!hasMarshmallow()) {
            return true;
        }
        final int state = ActivityCompat.checkSelfPermission(context, permission);
        return (state == PackageManager.PERMISSION_GRANTED);
    }

    public boolean showRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
    }


    public void getPermission(String permission){

        // The permission string's hashCode is the request code, so a result can be matched back by
        // hashing the same string.
        ActivityCompat.requestPermissions(mActivity,
                new String[]{permission},
                permission.hashCode());
    }

    public void getPermissions(String[] permissions){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){


    }

    public boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public interface Listener {
    }

}
