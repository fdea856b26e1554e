// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: ActionBarDrawerToggle (its DrawerLayout).
package compat;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggle {
    public final DrawerLayout drawerLayout;

    public DrawerToggle(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }
}
