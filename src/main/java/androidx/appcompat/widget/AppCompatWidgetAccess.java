package androidx.appcompat.widget;

import android.widget.ListView;

import java.lang.reflect.Method;

/**
 * Reaches appcompat members that its own merged listener (app.listeners.ItemSelectedListener modes 1
 * and 2) calls but that are not public: DropDownListView.setListSelectionHidden and
 * SearchView.onItemSelected.
 */
public final class AppCompatWidgetAccess {

    private AppCompatWidgetAccess() {
    }

    public static void setListSelectionHidden(ListView listView, boolean hidden) {
        // Any other ListView type is left as it is.
        if (listView instanceof DropDownListView) {
            ((DropDownListView) listView).setListSelectionHidden(hidden);
        }
    }

    public static void onItemSelected(SearchView searchView, int position) {
        try {
            // Looked up on every call. When the method is absent or throws, the selection is
            // silently dropped.
            Method method = SearchView.class.getDeclaredMethod("onItemSelected", int.class);
            method.setAccessible(true);
            method.invoke(searchView, position);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
