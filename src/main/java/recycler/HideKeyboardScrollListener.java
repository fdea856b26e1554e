package recycler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the YouTube lists (kind 1: a module's videos, kind 2: search results): when
 * the user starts dragging the list, the soft keyboard (e.g. of the search field) goes away.
 */
public final class HideKeyboardScrollListener extends RecyclerView.OnScrollListener {

    public final int kind;
    public final Fragment fragment;

    public HideKeyboardScrollListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a user drag acts; settling, idle and scrolls made by code leave the
        // keyboard alone.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        Activity activity = fragment.getActivity();
        // The fragment can be detached while the list still reports scrolling; there is then no
        // window to act on.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}
