package androidx.drawerlayout.widget;

import android.view.View;

/**
 * Reaches the package-private DrawerLayout helpers that R8 inlined into app.ui.ClickDispatcher
 * (ActionBarDrawerToggle's toggle()).
 */
public final class DrawerLayoutAccess {
    private DrawerLayoutAccess() {}

    /**
     * Both members are package-private, so this class has to sit in DrawerLayout's package.
     */
    public static View findDrawerWithGravity(DrawerLayout drawerLayout, int gravity) {
        return drawerLayout.findDrawerWithGravity(gravity);
    }

    public static String gravityToString(int gravity) {
        return DrawerLayout.gravityToString(gravity);
    }
}
