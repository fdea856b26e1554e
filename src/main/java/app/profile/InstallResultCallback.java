package app.profile;

import androidx.profileinstaller.ProfileInstaller;

import java.io.Serializable;

/**
 * ProfileInstaller's DiagnosticsCallback as the merged ProfileInstallReceiver callback writes it:
 * onInstallResult for results; diagnostics are logged by logCompressed (the only one R8 kept).
 */
public interface InstallResultCallback extends ProfileInstaller.DiagnosticsCallback {
    void onInstallResult(int resultCode, Serializable diagnostics);

    void logCompressed();

    @Override
    default void onResultReceived(int code, Object data) {
        // The cast throws ClassCastException when data is not Serializable; a null passes through.
        onInstallResult(code, (Serializable) data);
    }

    @Override
    default void onDiagnosticReceived(int code, Object data) {
        // code and data are dropped, so logCompressed receives nothing of the diagnostic.
        logCompressed();
    }
}
