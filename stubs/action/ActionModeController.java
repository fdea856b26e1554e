// Stand-in for appcompat's ActionMode as R8 merged its close-button listener into app.ui.ClickDispatcher (finish).
package action;

public interface ActionModeController {
    void finish();
}
