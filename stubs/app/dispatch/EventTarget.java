// Stand-in for an unidentified library's internals merged by R8 into app.dispatch.CallbackHolder/DelegatingCallback; only the members called: the target that DelegatingCallback forwards state and result events to.
package app.dispatch;

public abstract class EventTarget {
    public abstract void onStateChanged(int state);

    public abstract void onResultCode(int resultCode);

    public static void handleStateChanged(EventTarget target, int state) {
        target.onStateChanged(state);
    }

    public static void handleResultCode(EventTarget target, int resultCode) {
        target.onResultCode(resultCode);
    }
}
