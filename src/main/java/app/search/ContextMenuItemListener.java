/*
 * Handles a click on a context-menu item in the entry detail screen by acting on the text captured
 * when the item was created. Modes 0 and 1 open that text as a link in a custom tab. Any other
 * mode opens a share dialog, and fills in title and author only when the text matches the entry's
 * own URL.
 */
package app.search;

import feed.reader.app.R;
import app.theme.ShareDialogFragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MenuItem;

import utils.AppUtils;

public final class ContextMenuItemListener implements MenuItem.OnMenuItemClickListener
{
    public final int mode;
    public final String text;
    public final EntryDetailFragment fragment;

    public ContextMenuItemListener(EntryDetailFragment fragment, String text, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.text = text;
    }

    /**
     * Returns false in every branch, so the click is never reported as consumed and the
     * framework's usual item dispatch still proceeds.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        int i = this.mode;
        String text = this.text;

        EntryDetailFragment fragment = this.fragment;

        switch(i)
        {
            case 0:
                Rect rect = EntryDetailFragment.TEMP_RECT;
                fragment.getClass();
                // Null or empty text opens nothing.
                if(!TextUtils.isEmpty(text))
                {
                    AppUtils.openCustomTab(fragment.requireActivity(), text);
                }

                return false;

            case 1:
                Rect rect2 = EntryDetailFragment.TEMP_RECT;
                fragment.getClass();
                if(!TextUtils.isEmpty(text))
                {
                    AppUtils.openCustomTab(fragment.requireActivity(), text);
                }

                return false;

            default:
                Rect rect3 = EntryDetailFragment.TEMP_RECT;
                fragment.getClass();
                String title = "";
                String url = text;

                if(!TextUtils.isEmpty(url))
                {
                    String author = "";
                    
                    // Title and author are only known for the entry currently shown
                    try
                    {
                        // If reading the fragment fields throws, title and author stay empty
                        // strings and sharing still goes ahead.
                        if(url.equals(fragment.entryUrl))
                        {
                            title = fragment.entryTitle;
                            author = fragment.entryAuthor;
                        }
                    }
                    catch(Exception exception)
                    {
                    }
                    
                    // The URL fills two slots of the share bundle, and the deep-link scheme comes
                    // from app string resources.
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(AppUtils.createShareBundle(null, title, url, author, url, fragment.getString(R.string.deep_link_app_scheme)));
                    // Showing the dialog through the child fragment manager ties it to this
                    // fragment's lifecycle.
                    shareDialogFragment.show(fragment.getChildFragmentManager(), shareDialogFragment.getTag());
                }
                
                return false;
        }
    }
}
