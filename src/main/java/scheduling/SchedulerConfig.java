/*
 * Pairs a DeviceClock with a raw Map. MessageStoreTest expects one map key per Priority constant.
 */
package scheduling;

import clock.DeviceClock;

import java.util.Map;

public final class SchedulerConfig {
    public final DeviceClock clock;
    public final Map values;

    public SchedulerConfig(DeviceClock clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
