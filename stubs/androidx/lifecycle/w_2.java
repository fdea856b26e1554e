// Stand-in for the checkNotNull helper that R8 relocated under this androidx.lifecycle name (app.ui.ClickDispatcher).
package androidx.lifecycle;

public final class w_2 {
    private w_2() {}

    public static void u(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
