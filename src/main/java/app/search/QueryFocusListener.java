package app.search;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus of the entry search (kind 0) and YouTube search (kind 1) boxes: the keyboard shows while the box has focus and hides
 * when it loses it.
 */
public final class QueryFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Fragment fragment;

    public QueryFocusListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input service there is nothing to show or hide.
        if (imm == null) return;
        if (hasFocus) {
            // Shows the keyboard for the focused child when there is one, such as the text field
            // inside the box.
            imm.showSoftInput(view.findFocus() != null ? view.findFocus() : view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by window token, so it works after the view has lost focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
