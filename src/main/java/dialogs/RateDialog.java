/*
 * The constructor builds the whole rate-the-app alert: a title, a message, a positive button whose
 * DialogClickListener of kind 4 receives the given rate state, and a negative button with no
 * listener.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.theme.DialogClickListener;
import feed.reader.app.R;
import rating.RateAppState;

/**
 * "Rate the app" dialog: rate opens the store page (DialogClickListener), later just closes.
 */
public class RateDialog extends AlertDialog {

    public RateDialog(Context context, RateAppState state) {
        super(context);
        setTitle(R.string.rate_app_title);
        setMessage(context.getString(R.string.rate_app_message));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.rate_app_now), new DialogClickListener(4, state));
        // With a null listener, tapping this button only dismisses the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.rate_app_later), (DialogInterface.OnClickListener) null);
    }
}
