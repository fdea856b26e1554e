// Stand-in for AndroidX internals that are package-private in the served library, copied by R8 into TaskRunner: appcompat CascadingMenuPopup.CascadingMenuInfo (its menu).
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuInfo {
    public final MenuBuilder menu;

    public MenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
