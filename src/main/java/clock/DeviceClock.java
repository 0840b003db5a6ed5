/*
 * Immutable holder of a single int kind, fixed once at construction.
 */
package clock;

public final class DeviceClock {
    public final int kind;

    public DeviceClock(int kind) {
        this.kind = kind;
    }
}
