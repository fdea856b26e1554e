// Stand-in for Firebase Crashlytics (not served) report models that TelemetryReporter's AutoValue builders create: CrashlyticsReport.Session.Device.
package app.telemetry;

/**
 * Takes values unchecked; the AutoValue builder of Session.Device throws when a required one is
 * null or unset.
 */
public final class DeviceData {
    public final int arch;
    public final String model;
    public final int cores;
    public final long ram;
    public final long diskSpace;
    public final boolean simulator;
    public final int state;
    public final String manufacturer;
    public final String modelClass;

    public DeviceData(int arch, String model, int cores, long ram, long diskSpace, boolean simulator, int state,
            String manufacturer, String modelClass) {
        this.arch = arch;
        this.model = model;
        this.cores = cores;
        this.ram = ram;
        this.diskSpace = diskSpace;
        this.simulator = simulator;
        this.state = state;
        this.manufacturer = manufacturer;
        this.modelClass = modelClass;
    }
}
