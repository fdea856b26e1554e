// Stand-in for Google datatransport (transport-runtime), not served here: the Clock interface.
package app.clock;

public interface Clock {
    long getTime();
}
