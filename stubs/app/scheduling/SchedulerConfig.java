// Stand-in for Google datatransport (transport-runtime), not served here: SchedulerConfig (a clock and one ConfigValue per Priority).
package app.scheduling;

import java.util.Map;

import app.clock.Clock;
import app.priority.Priority;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, PriorityConfig> values;

    public SchedulerConfig(Clock clock, Map<Priority, PriorityConfig> values) {
        this.clock = clock;
        this.values = values;
    }
}
