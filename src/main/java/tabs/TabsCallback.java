package tabs;

import android.support.customtabs.ICustomTabsCallback;

/** The custom tabs session callback that CustomTabsServiceProxy sends with each call. */
public interface TabsCallback extends ICustomTabsCallback {
}
