/*
 * Reads the same preferences file as PreferenceStore, so any String value there may be a stored
 * message. Keys for single messages come from MessageStore.messageKey. Each getInstance call
 * builds a fresh wrapper over that shared file.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.pushmessage.MessageStore;

import com.pushpole.sdk.util.InvalidJsonException;

import data.MessageData;

import java.util.ArrayList;
import java.util.List;

// Reads and drops the messages that PreferenceStore.store keeps as JSON text.
public final class MessageDatabase {
    private final SharedPreferences preferences;

    private MessageDatabase(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static MessageDatabase getInstance(Context context) {
        return new MessageDatabase(PreferenceStore.getInstance(context).preferences);
    }

    public MessageData readMessage(String key) {
        // Gives null when the key is missing, holds a non-String, or holds text that is not a JSON
        // object.
        return parse(preferences.getAll().get(key));
    }

    private static MessageData parse(Object json) {
        try {
            return json instanceof String ? MessageData.parse((String) json) : null;
        } catch (InvalidJsonException e) {
            return null;
        }
    }

    public MessageData find(String msgId) {
        return readMessage(MessageStore.messageKey(msgId));
    }

    /**
     * Returns how many entries were removed, 0 or 1. apply updates memory at once, and together
     * with synchronized this means a repeated delete of the same id reports 0.
     */
    public synchronized int delete(String msgId) {
        String key = MessageStore.messageKey(msgId);
        // Only a String value counts as a stored message. A value of another type under the key is
        // left in place.
        if (!(preferences.getAll().get(key) instanceof String)) {
            return 0;
        }
        preferences.edit().remove(key).apply();
        return 1;
    }

    public List<MessageData> all() {
        List<MessageData> messages = new ArrayList<>();
        // Scans every preference, so any String value that parses as a JSON object is returned,
        // whatever its key. Counters and booleans are skipped.
        for (Object json : preferences.getAll().values()) {
            MessageData message = parse(json);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }
}
