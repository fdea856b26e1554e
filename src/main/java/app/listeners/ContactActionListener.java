/*
 * Turns a click in a contact list dialog into an outgoing intent: mode 0 treats the clicked entry
 * as a phone number and opens the dialer, and any other mode treats it as an email address and
 * opens a mail composer.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.async.ValidationUtils;
import feed.reader.app.ui.activities.MainActivity;

public final class ContactActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String[] items;

    public ContactActionListener(MainActivity activity, String[] items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] items = this.items;
        Context context = this.activity;
        // The entry is picked by the clicked position i, so items must hold the same entries, in
        // the same order, as the dialog shows.
        switch (mode) {
            case 0:
                // Every character but digits and "+" is dropped. For example, "+1 (555) 010"
                // becomes "+1555010".
                String number = items[i].replaceAll("[^+\\d]", "");
                String value = ValidationUtils.concat("tel:", number);
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(value));
                context.startActivity(intent);
                return;
            default:
                String email = items[i];
                value = ValidationUtils.concat("mailto:", email);
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(value));
                context.startActivity(intent);
                return;
        }
    }
}
