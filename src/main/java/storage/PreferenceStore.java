/*
 * Wraps the private preferences file that holds both stored messages and settings such as counters
 * and send flags. MessageDatabase, StatsCounter and MessageRouter read the same file.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import data.MessageData;

public final class PreferenceStore {
    private static final String NAME = "push_messages";
    public final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    // The framework keeps one SharedPreferences per name, so every instance shares it.
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public void store(MessageData data, String key) {
        // Keeps the message as JSON text under the caller's key. apply updates what later reads
        // see at once and writes to disk afterwards.
        preferences.edit().putString(key, data.toJson().toString()).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        // Throws ClassCastException if the key holds a value that is not a long.
        return preferences.getLong(key, defaultValue);
    }
}
