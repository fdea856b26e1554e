// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: NavigationMenuPresenter.NavigationMenuAdapter (update suspension, checked item).
package navigation;

import androidx.appcompat.view.menu.MenuItemImpl;

public class NavigationAdapter {
    public boolean updateSuspended;
    public MenuItemImpl checkedItem;

    public void setCheckedItem(MenuItemImpl item) {
        if (checkedItem != null) {
            checkedItem.setChecked(false);
        }
        checkedItem = item;
        item.setChecked(true);
    }
}
