// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: Material SheetDialog / BottomSheetDialog (cancelable and the close-on-touch-outside cache).
package sheet;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class SheetDialog extends AppCompatDialog {
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean canceledOnTouchOutsideSet;

    public SheetDialog(Context context) {
        super(context);
    }
}
