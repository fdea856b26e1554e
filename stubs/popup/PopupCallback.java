// Stand-in for AndroidX internals that are package-private in the served library, copied by R8 into TaskRunner: appcompat CascadingMenuPopup's hover callback (its popup).
package popup;

public class PopupCallback {
    public final Object popup;

    public PopupCallback(Object popup) {
        this.popup = popup;
    }
}
