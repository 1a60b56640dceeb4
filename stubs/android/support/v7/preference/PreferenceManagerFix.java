// A stand-in for the support preference fix library's PreferenceManagerFix, not the real library:
// it hands on to the support library's android.support.v7.preference.PreferenceManager.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManagerFix {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
