package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reaches the package-private Toolbar members that R8 inlined into app.dispatch.FragmentRef (the
 * Toolbar's menu callback): the app's menu-builder callback, the menu view, and the menu host's
 * providers (a private list of MenuHostHelper, read by reflection).
 */
public final class ToolbarMenuAccess {
    private ToolbarMenuAccess() {}

    public static MenuBuilder.Callback callback(Toolbar toolbar) {
        // Both fields are read directly, so this class must stay in Toolbar's package.
        return toolbar.mMenuBuilderCallback;
    }

    public static ActionMenuView menuView(Toolbar toolbar) {
        return toolbar.mMenuView;
    }

    @SuppressWarnings("unchecked")
    public static CopyOnWriteArrayList<MenuProvider> menuProviders(Toolbar toolbar) {
        try {
            // When the field cannot be read, an empty, unattached list is returned, so adding to
            // it changes nothing on the toolbar.
            Field field = MenuHostHelper.class.getDeclaredField("mMenuProviders");
            field.setAccessible(true);
            return (CopyOnWriteArrayList<MenuProvider>) field.get(toolbar.mMenuHostHelper);
        } catch (ReflectiveOperationException e) {
            return new CopyOnWriteArrayList<>();
        }
    }
}
