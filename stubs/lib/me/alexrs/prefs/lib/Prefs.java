// Stand-in for alexrs Prefs (me.alexrs.prefs.lib.Prefs): string values kept in the app's SharedPreferences.
package me.alexrs.prefs.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static final String FILE = "prefs";

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
