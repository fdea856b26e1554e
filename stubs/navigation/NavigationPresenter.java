// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: NavigationMenuPresenter's package-private menu and adapter.
package navigation;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.internal.NavigationMenuPresenter;

public class NavigationPresenter extends NavigationMenuPresenter {
    public MenuBuilder menu;
    public NavigationAdapter adapter;

    public void updateMenuView() {
        updateMenuView(false);
    }
}
