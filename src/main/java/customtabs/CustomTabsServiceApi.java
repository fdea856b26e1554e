package customtabs;

import android.os.IInterface;

/**
 * The remote custom tabs service interface (android.support.customtabs.ICustomTabsService) as
 * far as CustomTabsServiceProxy implements it: a binder-backed interface.
 */
public interface CustomTabsServiceApi extends IInterface {
}
