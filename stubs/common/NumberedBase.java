// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: the ShareContentValidation.Validator base, numbered by the caller.
package common;

public class NumberedBase {
    public final int number;

    public NumberedBase(int number) {
        this.number = number;
    }
}
