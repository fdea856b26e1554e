// Stand-in for an unidentified Google Mobile Ads internal called by TelemetryReporter; only the members called: the extra CSI parameters (click hash, tracking urls).
package app.csi;

public class CsiExtras {
    public Object clickHash;
    public Object trackingUrls;
}
