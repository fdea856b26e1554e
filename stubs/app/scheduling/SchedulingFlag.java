// Stand-in for Google datatransport (transport-runtime), not served here: SchedulerConfig.Flag.
package app.scheduling;

public enum SchedulingFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
