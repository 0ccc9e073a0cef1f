/*
 * Keeps the signed-in account in a private SharedPreferences file through one process-wide
 * instance: userLogin writes four fields of a UserDetails, getUser rebuilds a UserDetails from
 * them, and logout wipes the file.
 */
package com.quadenix.mychat;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadenix.mychat.Model.UserDetails;

public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "mychatsharedpref";
    private static final String KEY_NAME = "keyname";
    private static final String KEY_ID = "keyid";
    private static final String KEY_IMAGE = "keyimage";
    private static final String KEY_ADDRESS = "keyaddress";

    private static SharedPrefManager mInstance;
    private final Context mCtx;

    private SharedPrefManager(Context context) {
        // Holding the application context means the singleton never keeps alive the activity that
        // first asked for it.
        mCtx = context.getApplicationContext();
    }

    /**
     * synchronized so two first calls on different threads still create only one instance; the
     * context passed on any later call is ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    private SharedPreferences prefs() {
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void userLogin(UserDetails user) {
        // apply writes to disk in the background, but it updates the in-memory copy at once, so a
        // getUser right after already sees these values.
        prefs().edit()
                .putString(KEY_NAME, user.getName())
                .putString(KEY_ID, user.getId())
                .putString(KEY_IMAGE, user.getImgeurl())
                .putString(KEY_ADDRESS, user.getAddress())
                .apply();
    }

    public UserDetails getUser() {
        SharedPreferences sharedPreferences = prefs();
        // Never returns null: with nothing stored, as after logout, every field of the result is
        // null.
        return new UserDetails(sharedPreferences.getString(KEY_NAME, null), null, null,
                sharedPreferences.getString(KEY_ID, null), sharedPreferences.getString(KEY_IMAGE, null),
                null, sharedPreferences.getString(KEY_ADDRESS, null), null);
    }

    public void logout() {
        // clear removes every key in this file, not only the four that userLogin writes.
        prefs().edit().clear().apply();
    }
}
