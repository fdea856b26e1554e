// Stand-in for Google datatransport (transport-runtime), not served here: the wall-time Clock (WallTimeClock).
package app.clock;

public final class Clocks {
    public static final Clock wallClock = System::currentTimeMillis;

    private Clocks() {}
}
