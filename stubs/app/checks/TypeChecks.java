// Stand-in for an unidentified Google Mobile Ads internal called by TelemetryReporter; only the members called: the value check on an option (a cast that fails for any value).
package app.checks;

public final class TypeChecks {
    private TypeChecks() {}

    public static void checkValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
