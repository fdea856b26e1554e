// Stand-in for Google datatransport (transport-runtime), not served here: SchedulerConfig.ConfigValue (delta, max allowed delay, flags).
package app.scheduling;

import java.util.Set;

public final class PriorityConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<SchedulingFlag> flags;

    public PriorityConfig(long delta, long maxAllowedDelay, Set<SchedulingFlag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
