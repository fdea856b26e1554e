/*
 * Holds a row's text view, set once in newView and read on each bind.
 */
package app.ui.adapters;

import android.widget.TextView;

public final class SuggestionViewHolder {
    public TextView titleView;

    public SuggestionViewHolder() {
    }
}
