// Shared part of the stand-ins for the AdMob RecyclerView ad-wrapper library (not served here):
// the banner wrapper (`ads.AdRequestBuilder`) loads AdMob banners (the SDK stand-in's
// placeholder) of the unit's id and size, each in its own row.
package adstub;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.function.Consumer;

public abstract class BannerRowsAdapter extends AdRowsAdapter {
    public Activity activity;
    private String unitId;
    private AdSize adSize;

    /** Starts loading banners of this unit. */
    protected void start(String unitId, AdSize adSize) {
        this.unitId = unitId;
        this.adSize = adSize;
        fetch();
    }

    @Override
    protected void request(Consumer<Object> loaded) {
        AdView banner = new AdView(activity);
        banner.setAdSize(adSize);
        banner.setAdUnitId(unitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded.accept(banner);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected View adRow(ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected void bindAd(Object ad, View row) {
        AdView banner = (AdView) ad;
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        ((FrameLayout) row).removeAllViews();
        ((FrameLayout) row).addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
