// Stand-in for Google datatransport (transport-runtime), not served here: the Priority enum.
package app.priority;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
