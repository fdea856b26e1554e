// Stand-in for Firebase Crashlytics (not served) report models that TelemetryReporter's AutoValue builders create: CrashlyticsReport.ApplicationExitInfo.
package app.telemetry;

/**
 * Takes values unchecked; the AutoValue builder of ApplicationExitInfo throws when a required one
 * is null or unset.
 */
public final class ProcessData {
    public final int pid;
    public final String processName;
    public final int reasonCode;
    public final int importance;
    public final long pss;
    public final long rss;
    public final long timestamp;
    public final String traceFile;
    public final ProcessDetails buildIdMappingForArch;

    public ProcessData(int pid, String processName, int reasonCode, int importance, long pss, long rss, long timestamp,
            String traceFile, ProcessDetails buildIdMappingForArch) {
        this.pid = pid;
        this.processName = processName;
        this.reasonCode = reasonCode;
        this.importance = importance;
        this.pss = pss;
        this.rss = rss;
        this.timestamp = timestamp;
        this.traceFile = traceFile;
        this.buildIdMappingForArch = buildIdMappingForArch;
    }
}
