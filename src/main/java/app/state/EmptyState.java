package app.state;

/**
 * The empty saved state that stands for "no parent state" (SavedStateBase.EMPTY_STATE).
 */
public final class EmptyState extends SavedStateBase {
    /**
     * Package-private, so only code in app.state can create one.
     */
    EmptyState() {
        super();
    }
}
