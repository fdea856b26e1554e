/*
 * Re-aligns a SearchView's suggestion drop-down each time the view lays out, setting its
 * horizontal offset and width from the edit frame, the plate padding, the drop-down background
 * padding and an optional icon inset. Mode 0 expects a BottomAppBar.Behavior and throws a
 * NullPointerException.
 */
package ui.search;

import feed.reader.app.R;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomappbar.BottomAppBar;

import app.dispatch.LayoutDirectionChecker;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    /**
     * Its type depends on mode: a BottomAppBar.Behavior for 0 and a SearchView otherwise, so a
     * mismatch throws ClassCastException.
     */
    public final Object searchView;

    public SearchViewLayoutListener(int mode, Object searchView) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int iconOffset = 0;
        switch (this.mode) {
            case 0:
                ((BottomAppBar.Behavior) this.searchView).getClass();
                throw null;
            default:
                // Keeps the suggestions drop-down aligned with the search field.
                SearchView search = (SearchView) this.searchView;
                View anchorView = search.findViewById(androidx.appcompat.R.id.search_edit_frame);
                // A width of 1 or less means the edit frame has not been laid out, so nothing
                // changes until a later layout pass.
                if (anchorView.getWidth() > 1) {
                    Resources resources = search.getContext().getResources();
                    int paddingLeft = search.findViewById(androidx.appcompat.R.id.search_plate).getPaddingLeft();
                    Rect rect = new Rect();
                    boolean isRtl = LayoutDirectionChecker.isRtl(search);
                    // When the view is iconified by default, items leave room for an icon:
                    // iconOffset is the icon width plus the text left padding.
                    if (search.isIconfiedByDefault()) {
                        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                        iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + dimensionPixelSize;
                    }
                    AutoCompleteTextView autoCompleteTextView = search.findViewById(androidx.appcompat.R.id.search_src_text);
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // In LTR with paddingLeft 16, background left padding 8 and iconOffset 40, the
                    // offset is 16 - (8 + 40) = -32; RTL uses only -8.
                    autoCompleteTextView.setDropDownHorizontalOffset(isRtl ? -rect.left : paddingLeft - (rect.left + iconOffset));
                    // With an anchor width of 300 and the same values, the width is 300 + 8 + 8 +
                    // 40 - 16 = 340.
                    autoCompleteTextView.setDropDownWidth((anchorView.getWidth() + rect.left) + rect.right + iconOffset - paddingLeft);
                    return;
                }
                return;
        }
    }
}
