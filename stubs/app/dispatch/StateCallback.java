// Stand-in for an unidentified library's internals merged by R8 into app.dispatch.CallbackHolder/DelegatingCallback; only the members called: a state / result-code callback pair.
package app.dispatch;

public interface StateCallback {
    void onStateChanged(int state);

    void onResultCode(int resultCode);
}
