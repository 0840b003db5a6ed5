/*
 * Counts events per key in the shared preferences file, with each count starting from zero.
 */
package logging;

import android.content.Context;
import android.content.SharedPreferences;

import storage.PreferenceStore;

public final class StatsCounter {
    public static synchronized void increment(Context context, String key) {
        SharedPreferences preferences = PreferenceStore.getInstance(context).preferences;
        // synchronized stops two increments in this process from reading the same old count. apply
        // writes to disk asynchronously.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
