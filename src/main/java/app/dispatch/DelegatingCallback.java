package app.dispatch;

/** Forwards state and result events to the {@link EventTarget} it wraps. */
public final class DelegatingCallback extends CallbackHolder {

    public final EventTarget delegate;

    public DelegatingCallback(EventTarget delegate) {
        // Kind 0 with the delegate as target. The overrides below forward events that the base
        // class ignores.
        super(0, delegate);
        this.delegate = delegate;
    }

    @Override
    public final void onStateChanged(int eventType) {
        EventTarget.handleStateChanged(delegate, eventType);
    }

    @Override
    public final void onResultCode(int resultCode) {
        EventTarget.handleResultCode(delegate, resultCode);
    }
}
