/*
 * Wraps a raw value, such as a JSONArray, which MessageData returns unchanged when serializing.
 */
package data;

import org.json.JSONArray;

public final class JsonValues {
    private final Object value;

    public JsonValues(Object value) {
        this.value = value;
    }

    public static JsonValues fromArray(JSONArray array) {
        return new JsonValues(array);
    }

    public Object toJsonValue() {
        return value;
    }
}
