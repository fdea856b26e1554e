// Stand-in for an unidentified Google Mobile Ads internal called by TelemetryReporter; only the members called: the completion callback of an ad request (host, kind, config).
package app.callbacks;

public class CallbackTask implements Runnable {
    public final Object host;
    public final int kind;
    public final Object config;

    public CallbackTask(Object host, int kind, Object config) {
        this.host = host;
        this.kind = kind;
        this.config = config;
    }

    @Override
    public void run() {
    }
}
