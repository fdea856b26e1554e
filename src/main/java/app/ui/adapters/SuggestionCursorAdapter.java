/*
 * Turns a cursor of search suggestions into single-line rows using the platform's
 * simple_list_item_1 layout. newView inflates a row and keeps its text view in a
 * SuggestionViewHolder stored as the view's tag, and bindView reads that tag back to set the text
 * from the cursor.
 */
package app.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public final class SuggestionCursorAdapter extends CursorAdapter {
    public final String[] columns = {"_id", "title"};

    public SuggestionCursorAdapter(Context context) {
        // Starts with no cursor and no auto-requery, so rows appear only after a cursor is
        // supplied later, for example through changeCursor.
        super(context, null, false);
    }

    /**
     * Column index 1 matches "title" in the columns layout {_id, title}, so the cursor must put
     * the title second.
     */
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ((SuggestionViewHolder) view.getTag()).titleView.setText(cursor.getString(1));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        SuggestionViewHolder holder = new SuggestionViewHolder();
        holder.titleView = (TextView) view.findViewById(android.R.id.text1);
        view.setTag(holder);
        return view;
    }
}
