// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: a value holder.
package holder;

public class Holder {
    public Object value;
}
