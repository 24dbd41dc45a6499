// Stand-in for a job scheduler's config: its clock and the timing of each priority.
package scheduling;

import app.messaging.Clock;

import java.util.Map;

import transport.Priority;

public final class AutoSchedulerConfig extends SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, AutoConfigValue> values;

    public AutoSchedulerConfig(Clock clock, Map<Priority, AutoConfigValue> values) {
        this.clock = clock;
        this.values = values;
    }
}
