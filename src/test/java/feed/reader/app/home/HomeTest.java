/*
 * Checks the home screen's category tabs, using the HomeScreen helper. Before each test it stores
 * one entry in each of two categories, and it closes the helper afterwards. Each test starts
 * MainActivity and looks at its FeedTabsFragment. The tests cover tab labels and the contrast of
 * the selected tab's colours, the texts of a row, and the layout menu cycling through four page
 * types and icons. They also cover a grid row of a hidden feed, and the sync work queued for a
 * category. Pages are built asynchronously, so the checks wait through settle before reading
 * views.
 */
package feed.reader.app.home;

import static feed.reader.app.testing.HomeScreen.firstRow;
import static feed.reader.app.testing.HomeScreen.list;
import static feed.reader.app.testing.HomeScreen.page;
import static feed.reader.app.testing.HomeScreen.settle;
import static feed.reader.app.testing.HomeScreen.startHome;
import static feed.reader.app.testing.HomeScreen.tabs;
import static feed.reader.app.testing.HomeScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManager;

import app.model.Entry;
import app.search.EntryGridFragment;
import app.search.EntryListFragment;
import app.search.EntryStaggeredFragment;
import app.search.FeedTabsFragment;

import feed.reader.app.R;
import feed.reader.app.testing.HomeScreen;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.AppUtils;

/** The home screen shows one readable tab per category with its stored entries, in four layouts with icons of their own. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A new helper for each test, closed in tearDown.
     */
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        home.store(home.entry(home.first, "Home story", 1), home.entry(home.second, "Second tab story", 0));
    }

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void homeShowsCategoryTabsAndEachTabsRows() throws Exception {
        MainActivity activity = startHome();
        FeedTabsFragment tabs = tabs(activity);
        // The pager's adapter is set asynchronously, so the tab checks wait for it.
        settle(() -> tabs.viewPager.getAdapter() != null);
        assertEquals(2, tabs.tabLayout.getTabCount());
        // Tab 0 is labelled with the app's all string, tab 1 with the second stored category's
        // title.
        assertEquals(activity.getString(R.string.all), tabs.tabLayout.getTabAt(0).getText().toString());
        // The selected tab's label reads on the strip (colorPrimary) as the toolbar's title does.
        int label = tabs.tabLayout.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0);
        int strip = activity.obtainStyledAttributes(new int[] {R.attr.colorPrimary}).getColor(0, 0);
        // The selected label must contrast with colorPrimary by a ratio above 2.5.
        assertTrue(ColorUtils.calculateContrast(label, strip) > 2.5);
        assertEquals(home.categories.get(1).title, tabs.tabLayout.getTabAt(1).getText().toString());
        // The expected age is formatted the same way from the stored entry's date: relative to
        // now, to the second, abbreviated.
        String age = DateUtils.getRelativeTimeSpanString(home.date, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        // texts collects the row's texts in order: the title, an empty text, the feed line and the
        // age.
        assertEquals(Arrays.asList("Home story", "", "Feed of Home story - ", age),
                texts(firstRow(tabs, 0), new ArrayList<>()));
        assertEquals(1, list(tabs, 0).getAdapter().getItemCount());

        tabs.tabLayout.getTabAt(1).select();
        assertTrue(texts(firstRow(tabs, 1), new ArrayList<>()).contains("Second tab story"));
        assertEquals(1, list(tabs, 1).getAdapter().getItemCount());
    }

    @Test
    public void layoutMenuCyclesTheFourLayoutsAndEachOpensTappedEntry() throws Exception {
        MainActivity activity = startHome();
        FeedTabsFragment tabs = tabs(activity);
        // The expected layout after each menu click, in order: the first click gives staggered
        // grid and the fourth gives compact. Grid and large both use EntryGridFragment, as pages
        // shows.
        List<String> layouts = Arrays.asList("layout_type_staggered_grid", "layout_type_grid", "layout_type_large",
                "layout_type_compact");
        List<Class<?>> pages = Arrays.asList(EntryStaggeredFragment.class, EntryGridFragment.class,
                EntryGridFragment.class, EntryListFragment.class);
        int entryId = home.stored("Home story").id;
        settle(() -> tabs.viewPager.getAdapter() != null);
        // Each layout has an icon of its own in the menu.
        Set<String> icons = new HashSet<>();
        for (int i = 0; i < layouts.size(); i++) {
            // The adapter before the click is kept, so settle can wait for a new one, meaning the
            // pages were rebuilt for the new layout.
            RecyclerView.Adapter before = tabs.viewPager.getAdapter();
            shadowOf(activity).clickMenuItem(R.id.layout);
            assertEquals(layouts.get(i), AppUtils.getEntryLayoutType(activity));
            settle(() -> tabs.viewPager.getAdapter() != before);
            assertEquals(pages.get(i), page(tabs, 0).getClass());
            // Waits until the menu icon differs from every icon seen before, then records it; four
            // passes therefore need four distinct icons.
            settle(() -> !icons.contains(icon(activity)));
            icons.add(icon(activity));
            View row = firstRow(tabs, 0);
            assertTrue(layouts.get(i), texts(row, new ArrayList<>()).contains("Home story"));

            // Every layout's row opens EntryDetailsActivity with the stored entry's id.
            row.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(entryId, opened.getBundleExtra("i_bundle").getInt("entry_id"));
        }
    }

    private static String icon(MainActivity activity) {
        Drawable icon = shadowOf(activity).getOptionsMenu().findItem(R.id.layout).getIcon();
        // Sums up an icon as width x height and GradientDrawable shape, so two icons can be
        // compared as strings; the cast requires the icon to be a GradientDrawable.
        return icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight() + "/" + ((GradientDrawable) icon).getShape();
    }

    @Test
    public void gridRowOfAHiddenFeedTitleShowsNoFeedTitle() throws Exception {
        // Dated 1000 ms after the other story, so the hidden entry is the first row.
        Entry hidden = home.entry(home.first, "Hidden feed story", 1);
        hidden.isHidden = 1;
        hidden.dateMillis += 1000;
        home.store(hidden);
        // The layout is set before the screen starts, so the first page is already a grid.
        AppUtils.setEntryLayoutType(home.app, "layout_type_grid");
        List<String> texts = texts(firstRow(tabs(startHome()), 0), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Hidden feed story"));
        // No text of the row may begin with the feed line's Feed of prefix.
        assertFalse(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Feed of")));
    }

    @Test
    public void openingAndPullingEnqueueTheCategorySync() throws Exception {
        MainActivity activity = startHome();
        FeedTabsFragment tabs = tabs(activity);
        WorkManager workManager = WorkManager.getInstance(activity);
        // Each category's work tag is the same prefix with the category id appended.
        String homeTag = "tag_cat_feeds_refresh_work" + home.categories.get(0).id;
        String secondTag = "tag_cat_feeds_refresh_work" + home.categories.get(1).id;
        // Waiting for the first row makes sure the first tab has opened, and so has queued its
        // sync.
        firstRow(tabs, 0);
        // The first tab syncs when it opens; the others only on a pull.
        assertEquals(1, workManager.getWorkInfosByTag(homeTag).get().size());
        tabs.tabLayout.getTabAt(1).select();
        firstRow(tabs, 1);
        assertEquals(0, workManager.getWorkInfosByTag(secondTag).get().size());

        ((SwipeRefreshLayout.OnRefreshListener) page(tabs, 1)).onRefresh();
        assertEquals(1, workManager.getWorkInfosByTag(secondTag).get().size());
    }
}
