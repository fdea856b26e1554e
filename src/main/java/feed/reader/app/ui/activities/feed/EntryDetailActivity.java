/*
 * Shows one feed entry. On first creation it reads the entry bundle from the launching intent and
 * adds an EntryDetailFragment for that entry_id. On recreation it takes the bundle and go-home
 * flag from saved state and lets the fragment manager restore the fragment. It also loads the
 * header thumbnail and, unless the user is subscribed, pre-loads an interstitial from the network
 * that AppUtils names. Back press first leaves fullscreen web video, then either opens home or
 * tries to show that interstitial before finishing. The share buttons build one share bundle from
 * the same entry arguments.
 */
package feed.reader.app.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import feed.reader.app.AppLifecycleObserver;
import feed.reader.app.R;

import app.listeners.BaseActivity2;
import app.listeners.FragmentTask;

import callbacks.FullscreenCallback;
import callbacks.InterstitialLoadCallback;

import config.RemoteConfig;

import app.theme.ShareDialogFragment;

import share.ShareTarget;

import android.preference.PreferenceManager;

import app.search.EntryDetailFragment;

import web.FullscreenChromeClient;

import utils.AdLoader;
import utils.AppUtils;

public class EntryDetailActivity extends BaseActivity2 {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set to true on every back press that reaches the normal close path, before any interstitial
     * is shown.
     */
    public boolean backPressed = false;
    /**
     * Comes from intent extra i_bundle or saved key_bundle; it supplies entry_id, thumb_url and
     * the share fields.
     */
    public Bundle entryArgs;
    /**
     * When true, back opens home instead of finishing, and no interstitial is pre-loaded.
     */
    public boolean goHome;
    /**
     * Read from the intent only on first creation and not saved, so after recreation it starts
     * false.
     */
    public boolean interstitialLoaded;

    // ads
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * showInterstitial treats any non-null value as ready to show.
     */
    public InterstitialAd adMobInterstitial;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_entry_detail;
    }

    @Override
    public final Class<?> getActivityClass() {
        return EntryDetailActivity.class;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppUtils.setAppTheme(this, true);
        // The theme is applied before super.onCreate so that it is in place before the layout is
        // created.
        super.onCreate(savedInstanceState);
        if (AppUtils.isTabletLayout(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // On recreation no fragment is added here, because the fragment manager restores the
        // existing one under its tag.
        if (savedInstanceState != null) {
            entryArgs = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                entryArgs = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
                interstitialLoaded = intent.getBooleanExtra("is_interstitial_loaded", false);
            }

            if (entryArgs != null) {
                // Bundle.getInt returns 0 when entry_id is missing, so the fragment would then get
                // entry 0.
                int entryId = entryArgs.getInt("entry_id");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // enter and exit animations only, none when popping
                transaction.setCustomAnimations(R.anim.entry_enter, R.anim.entry_exit, 0, 0);
                Fragment fragment = new EntryDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("entry_id", entryId);
                fragment.setArguments(bundle);
                // The tag frag_entry_detail is how onActivityResult and onBackPressed find this
                // fragment later.
                transaction.replace(R.id.entry_container, fragment, "frag_entry_detail");
                transaction.commit();
            }
        }

        // load thumbnail
        ImageView imgThumbnail = findViewById(R.id.ll_post_thumbnail);
        if (imgThumbnail != null && entryArgs != null) {
            try {
                String url = entryArgs.getString("thumb_url");
                // A missing or empty thumb_url falls back to a fixed URL rather than null; any
                // exception thrown while starting the load hides the image view instead.
                Glide.with(this).load(TextUtils.isEmpty(url) ? "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg" : url).into(imgThumbnail);
            } catch (Exception e) {
                imgThumbnail.setVisibility(View.GONE);
            }
        }

        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        boolean hasSubscription = prefs.getBoolean("has_subscription", false);
        // Pre-loading is skipped for subscribers, when the caller already loaded an interstitial,
        // and for go-home launches.
        if (!hasSubscription && !interstitialLoaded && !goHome) {
            // pre-load interstitial ads
            switch (AppUtils.getDefaultInterstitialEntryDetail()) {
                case "facebook":
                    if (facebookInterstitial != null) {
                        // Any earlier Facebook ad is destroyed before a new one replaces it.
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    String facebookId = RemoteConfig.getInstance().getString("facebook_interstitial_id_entry_detail");
                    // The remote-config id is used unless it is blank after trimming; for example
                    // "  " falls back to AppUtils.getFacebookInterstitialId().
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, TextUtils.isEmpty(facebookId.trim()) ? AppUtils.getFacebookInterstitialId() : facebookId);
                    AdLoader.loadFacebookInterstitial(this, facebookInterstitial);
                    break;

                case "admob":
                    String admobId = RemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");
                    AdRequest request = new AdRequest.Builder().build();
                    InterstitialAd.load(this, TextUtils.isEmpty(admobId.trim()) ? AppUtils.getAdmobInterstitialId() : admobId, request, new InterstitialLoadCallback(this, 0));
                    break;

                case "ironSource":
                    AdLoader.loadIronSourceInterstitial(this);
                    break;
            }
        } else {
            // Clearing the flag here means the intent's is_interstitial_loaded value suppresses
            // only this one pre-load.
            interstitialLoaded = false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For these three request codes the visible entry is reloaded; every result still goes on
        // to super afterwards.
        if (requestCode == 1000 || requestCode == 1500 || requestCode == 303) {
            EntryDetailFragment entryFragment = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
            if (entryFragment != null && entryFragment.isAdded()) {
                entryFragment.reloadEntry();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true once a show has been started; onBackPressed finishes directly only on false.
     * For ironSource the instance id falls back from remote config to AppUtils and then to the
     * SDK's default placement when both are empty.
     */
    public final boolean showInterstitial() {
        switch (AppUtils.getDefaultInterstitialEntryDetail()) {
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
            case "admob":
                if (adMobInterstitial != null) {
                    adMobInterstitial.setFullScreenContentCallback(new FullscreenCallback(this, 0));
                    adMobInterstitial.show(this);
                    return true;
                }
                break;
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    String instanceId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_entry_detail");
                    if (TextUtils.isEmpty(instanceId.trim())) {
                        instanceId = AppUtils.getIronSourceInterstitialId();
                    }
                    if (!TextUtils.isEmpty(instanceId)) {
                        IronSource.showInterstitial(instanceId);
                    } else {
                        IronSource.showInterstitial();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    public void onClickButton(View view) {
        // Requires entryArgs to be set; b_url is passed in two argument positions.
        Bundle bundle = AppUtils.createShareBundle(entryArgs.getString("post_id", null), entryArgs.getString("title"), entryArgs.getString("b_url"), entryArgs.getString("thumb_url"), entryArgs.getString("b_url"), getString(R.string.deep_link_app_scheme));
        // Four buttons share straight to a fixed target; ll_other opens the share dialog so the
        // user can pick.
        if (view.getId() == R.id.ll_ws) {
            ShareTarget target = ShareTarget.WHATSAPP;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_fb) {
            ShareTarget target = ShareTarget.FACEBOOK;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_tg) {
            ShareTarget target = ShareTarget.TELEGRAM;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_tw) {
            ShareTarget target = ShareTarget.TWITTER;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_other) {
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(bundle);
            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        }
    }

    @Override
    public final void onBackPressed() {
        EntryDetailFragment entryFragment = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
        if (entryFragment != null) {
            FullscreenChromeClient webChromeClient = entryFragment.webChromeClient;
            // A video in fullscreen custom view takes the back press, and the activity stays open.
            if (webChromeClient != null && webChromeClient.inCustomView) {
                webChromeClient.onHideCustomView();
                return;
            }
        }

        if (goHome) {
            openHome(this);
        } else {
            backPressed = true;
            // When an interstitial does show, the activity is not finished here.
            if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed")) {
                if (!showInterstitial()) {
                    super.onBackPressed();
                    AppUtils.applyFadeTransition(this);
                }
            } else {
                super.onBackPressed();
                AppUtils.applyFadeTransition(this);
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Only shows when the app is in the foreground and the remote flag is on.
        if (AppLifecycleObserver.isForeground && RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
            showInterstitial();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy.
        AppUtils.registerPrefsListener(this, resumeListener);
    }

    public final FragmentTask resumeListener = new FragmentTask(3, this);

    @Override
    public final void onDestroy() {
        AppUtils.unregisterPrefsListener(this, resumeListener);

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two values that onCreate reads back on recreation.
        outState.putBundle("key_bundle", entryArgs);
        outState.putBoolean("is_go_home", goHome);
    }
}
