/*
 * Formats alternating key and value strings as a suffix for Logger messages.
 */
package logging;

public final class LogParams {
    private final String[] keysAndValues;

    public LogParams(String... keysAndValues) {
        this.keysAndValues = keysAndValues;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // Example: ("a","1","b") gives " {a=1, b=}", because a missing last value prints as empty.
        // No arguments at all give an empty string.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            text.append(i == 0 ? " {" : ", ").append(keysAndValues[i]).append('=')
                    .append(i + 1 < keysAndValues.length ? keysAndValues[i + 1] : "");
        }
        return keysAndValues.length == 0 ? "" : text.append('}').toString();
    }
}
