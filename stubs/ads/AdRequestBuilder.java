// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// the banner wrapper: once initialized, it loads banners of its unit (adstub.BannerRowsAdapter) and
// places them at the configured slots.
package ads;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adplacement.AdPlacementConfig;
import adstub.BannerRowsAdapter;

public class AdRequestBuilder extends BannerRowsAdapter {
    /** Where the ad slots go. */
    public AdPlacementConfig configure;
    public AdStyle adStyle;
    /** Unit configs, keywords and the loaded ads. */
    public final AdUnitSettings settings = new AdUnitSettings();
    /** The wrapped list adapter. */
    public RecyclerView.Adapter adapter;
    public int mode;

    /** Starts loading the ads of the first unit. */
    public void initialize() {
        settings.wrapper = this;
        start(settings.units.first().unitId, settings.units.first().adSize);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void resume() {
    }

    public void pause() {
    }

    @Override
    protected RecyclerView.Adapter wrapped() {
        return adapter;
    }

    @Override
    protected AdPlacementConfig placement() {
        return configure;
    }

    @Override
    protected List<Object> ads() {
        return settings.ads;
    }
}
