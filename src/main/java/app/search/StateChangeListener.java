/*
 * Serves two roles, picked by how it is used. As an accessibility command, it moves the
 * SideSheetBehavior held in owner to the fixed state, deferring that past layout when the parent
 * is mid-layout. As a LiveData observer of WorkInfo lists, it treats owner as an EntryGridFragment
 * and state as a category or feed id. It shows the refresh spinner while work runs and, once the
 * work finishes, marks the id refreshed and hides the spinner.
 */
package app.search;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.work.WorkInfo;
import strings.StringUtils;
import utils.AppUtils;

import java.lang.ref.Reference;
import java.util.List;
import java.util.WeakHashMap;

public final class StateChangeListener implements Observer, AccessibilityViewCommand {
    public final int kind;
    public final Object owner;
    public final int state;

    /**
     * Argument order differs from field order: the second argument becomes state and the third
     * becomes kind.
     */
    public StateChangeListener(Object obj, int i, int i2) {
        this.kind = i2;
        this.owner = obj;
        this.state = i;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
        int state = this.state;
        // States 1 and 2 are rejected with a message naming DRAGGING or SETTLING, so this command
        // cannot request them.
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(StringUtils.concat(new StringBuilder("STATE_"), state == 1 ? "DRAGGING" : "SETTLING",
                    " should not be set externally."));
        }
        Reference reference = new java.lang.ref.WeakReference<>(view);
        if (reference != null && reference.get() != null) {
            View view2 = (View) reference.get();
            Runnable adLoadTask = () -> sideSheetBehavior.setState(state);
            ViewParent parent = view2.getParent();
            // When the parent still has a layout pending and the view is attached, setState is
            // posted to run after that pass; otherwise it runs at once. Either way perform returns
            // true.
            if (parent != null && parent.isLayoutRequested()) {
                WeakHashMap weakHashMap = null;
                if (ViewCompat.isAttachedToWindow(view2)) {
                    view2.post(adLoadTask);
                    return true;
                }
            }
            adLoadTask.run();
        } else {
            sideSheetBehavior.setState(state);
        }
        return true;
    }

    @Override
    public void onChanged(Object obj) {
        int id = this.state;
        Object owner = this.owner;
        int kind = this.kind;
        // Only the first WorkInfo is checked, and a null or empty list changes nothing. The owner
        // cast comes before the switch, so this use needs an EntryGridFragment owner.
        List list = (List) obj;
        EntryGridFragment entryGridFragment = (EntryGridFragment) owner;
        switch (kind) {
            // Kind 0 marks state as a refreshed category; any other kind marks it as a refreshed
            // feed. Unfinished work shows the spinner after 150 ms unless it is already showing.
            // Finished work, whatever its outcome, hides it after 250 ms.
            case 0:
                if (list != null && !list.isEmpty()) {
                    if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                        SwipeRefreshLayout swipeRefreshLayout = entryGridFragment.swipeRefreshLayout;
                        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.postOnAnimationDelayed(new RefreshRunnable(entryGridFragment, 1), 150L);
                        }
                    } else {
                        AppUtils.setCategoryRefreshed(entryGridFragment.requireActivity(), id, true);
                        View view = entryGridFragment.swipeRefreshLayout;
                        if (view != null) {
                            view.postOnAnimationDelayed(new RefreshRunnable(entryGridFragment, 0), 250L);
                        }
                    }
                }
                return;
            default:
                if (list != null && !list.isEmpty()) {
                    if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                        SwipeRefreshLayout swipeRefreshLayout = entryGridFragment.swipeRefreshLayout;
                        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.postOnAnimationDelayed(new RefreshRunnable(entryGridFragment, 1), 150L);
                        }
                    } else {
                        AppUtils.setFeedRefreshed(entryGridFragment.requireContext(), id, true);
                        View view = entryGridFragment.swipeRefreshLayout;
                        if (view != null) {
                            view.postOnAnimationDelayed(new RefreshRunnable(entryGridFragment, 0), 250L);
                        }
                    }
                }
                return;
        }
    }
}
