// Stand-in for a job scheduler's timing of one priority: delay, longest allowed delay and the conditions to wait for.
package scheduling;

import java.util.Set;

public final class AutoConfigValue {
    public static final class Builder {
        public long delta;
        public long maxAllowedDelay;
        public Set<SchedulerConfig.Flag> flags;

        public AutoConfigValue build() {
            return new AutoConfigValue(delta, maxAllowedDelay, flags);
        }
    }

    public final long delta;
    public final long maxAllowedDelay;
    public final Set<SchedulerConfig.Flag> flags;

    AutoConfigValue(long delta, long maxAllowedDelay, Set<SchedulerConfig.Flag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
