// Stand-in for a job scheduler's config and the conditions a job may wait for.
package scheduling;

public abstract class SchedulerConfig {
    public enum Flag { NETWORK_UNMETERED, DEVICE_IDLE }
}
