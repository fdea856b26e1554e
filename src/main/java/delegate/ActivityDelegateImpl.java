// Stand-in for androidx.appcompat.app.AppCompatDelegateImpl (package-private): the delegate of
// one activity, of which StartupTask kind 2 reads the context (mContext).
package delegate;

import android.content.Context;

/**
 * The delegate of one activity; context is set once at construction.
 */
public class ActivityDelegateImpl extends ActivityDelegate {
    public final Context context;

    public ActivityDelegateImpl(Context context) {
        this.context = context;
    }
}
