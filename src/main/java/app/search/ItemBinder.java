/*
 * Sets each tab's title to the item at the same position in the list given to the constructor.
 */
package app.search;

import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public final class ItemBinder implements TabLayoutMediator.TabConfigurationStrategy {


    public final int kind;
    public final List items;

    public ItemBinder(int kind, ArrayList items) {
        this.kind = kind;
        this.items = items;
    }

    public final void onConfigureTab(TabLayout.Tab holder, int position) {
        // kind only changes the cast: kinds 0 and 1 accept any CharSequence, while other kinds
        // need a String or the cast throws.
        switch (kind) {
            case 0:
            case 1: holder.setText((CharSequence) items.get(position)); break;
            default: holder.setText((String) items.get(position)); break;
        }
    }

}
