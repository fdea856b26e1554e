// Stand-in for androidx.core.os.LocaleListCompat as StartupTask kind 2 uses it: the EMPTY list
// and the wrapped implementation (mImpl), neither of which the real class makes public.
package locale;

import android.os.LocaleList;

public final class LocaleListWrapper {
    /**
     * EMPTY wraps the platform's empty list, so its impl is never null. It needs API 24.
     */
    public static final LocaleListWrapper EMPTY = new LocaleListWrapper(new LocaleListImpl(LocaleList.getEmptyLocaleList()));

    public final LocaleListImpl impl;

    public LocaleListWrapper(LocaleListImpl impl) {
        this.impl = impl;
    }
}
