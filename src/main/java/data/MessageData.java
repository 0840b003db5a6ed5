/*
 * Holds an ordered key-value map. parse builds it from JSON text and toJson turns it back into a
 * JSONObject. Parsing keeps nested objects as MessageData and arrays as JsonValues. Every other
 * value, including numbers and booleans, is kept as its String form, so the typed getters parse
 * strings on demand. getString, getNumber and getBoolean fall back to their default when the key
 * is missing or holds a non-String.
 */
package data;

import com.pushpole.sdk.util.InvalidJsonException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// A message: keys to String, nested MessageData or JsonValues.
public final class MessageData {
    /**
     * LinkedHashMap keeps insertion order, and putting an existing key replaces its value without
     * moving it.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public JsonValues getValue(String key) {
        // Nested MessageData comes back as a JSONObject. A missing key gives a wrapper around
        // null.
        return new JsonValues(toJsonValue(values.get(key)));
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * This is a live view of the map, so removing through it removes entries from this message.
     */
    public Set<String> keySet() {
        return values.keySet();
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Unlike getString, the default comes first. Example: "42" gives 42, while "4.2", a nested
     * object or a missing key gives the default, since parseLong(null) also throws
     * NumberFormatException.
     */
    public long getNumber(long defaultValue, String key) {
        try {
            return Long.parseLong(getString(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        // Any string other than "true", in any letter case, reads as false. Only a missing or
        // non-String value gives the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * The default comes first here too. A String or JsonValues stored under the key also gives the
     * default.
     */
    public MessageData getData(MessageData defaultValue, String key) {
        Object value = values.get(key);
        return value instanceof MessageData ? (MessageData) value : defaultValue;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // JSONObject.put removes a key whose value is null, so null values do not appear
                // in the output.
                json.put(entry.getKey(), toJsonValue(entry.getValue()));
            }
        } catch (JSONException e) {
            // put fails only on a null key or a non-finite number. The checked error is rethrown
            // unchecked, so toJson and toString need no throws clause.
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static MessageData parse(String json) throws InvalidJsonException {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            throw new InvalidJsonException(e);
        }
    }

    private static MessageData fromJson(JSONObject json) throws JSONException {
        MessageData data = new MessageData();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                data.put(key, fromJson((JSONObject) value));
            } else if (value instanceof JSONArray) {
                // The array is kept whole and its elements are not converted, so an object inside
                // an array stays a JSONObject.
                data.put(key, JsonValues.fromArray((JSONArray) value));
            } else {
                // Example: true becomes "true" and 5 becomes "5", so a round trip writes them back
                // as JSON strings.
                data.put(key, String.valueOf(value));
            }
        }
        return data;
    }

    /**
     * The inverse of fromJson, per value: nested MessageData is serialized recursively, JsonValues
     * is unwrapped, and anything else, strings included, passes through.
     */
    private static Object toJsonValue(Object value) {
        if (value instanceof MessageData) {
            return ((MessageData) value).toJson();
        }
        return value instanceof JsonValues ? ((JsonValues) value).toJsonValue() : value;
    }
}
