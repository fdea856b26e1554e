/*
 * Adapts one object to many unrelated callback interfaces: each instance holds a kind number and a
 * single target, and every method casts that target to the type it needs. The constructor and kind
 * must therefore match the callbacks the instance is registered for; a mismatched method throws
 * ClassCastException. Handlers cover collecting DOM text into a StringBuilder, logging
 * profile-install results, completing a CompletableFuture from HTTP calls, running searches,
 * building loaders and a load job, fetching file descriptors, and feeding a long key into a
 * message digest.
 */
package app.dispatch;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.google.android.material.sidesheet.SideSheetAccess;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import app.engine.CacheHandle;
import app.engine.LoadJob;
import app.engine.SizeCalculator;
import app.executor.JobExecutor;
import retrofit2.Call;
import retrofit2.Response;
import app.http.ResponseCallback;
import app.http.ResponseConverter;
import app.loader.EmptyLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.RawResourceOpener;
import app.loader.ResourceIdLoader;
import app.loader.SizedCache;
import app.loader.UriFetchLoader;
import app.loader.UriFetcherFactory;
import app.net.TextUtil;
import app.option.KeyUpdater;
import app.parse.DomCData;
import app.parse.DomElement;
import app.parse.DomNode;
import app.parse.DomText;
import app.pool.ObjectFactory;
import app.profile.InstallResultCallback;
import app.category.CategoryFragment;
import app.select.DomVisitor;
import app.storage.ContextStore;
import app.support.TaskRunner;
import app.ui.feed.YoutubeSearchFragment;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class CallbackHolder implements StateCallback, ObjectFactory, DomVisitor, LoaderFactory, RawResourceOpener,
        UriFetcherFactory, QueryCallback, KeyUpdater, ResponseCallback, ResponseConverter,
        LevelPlayBannerListener, InstallResultCallback {

    /**
     * Only initDecode reads this, to choose which loader to build; the other methods ignore it.
     */
    public final int kind;
    /**
     * Whichever cast a method applies defines what this must hold for that method to be called.
     */
    public final Object target;

    public CallbackHolder(int kind, Object payload) {
        this.kind = kind;
        this.target = payload;
    }

    /**
     * Does nothing here; DelegatingCallback overrides this and onResultCode to forward events to
     * its EventTarget.
     */
    @Override
    public void onStateChanged(int state) {}

    @Override
    public void onResultCode(int resultCode) {}

    /**
     * Reveals the banner container once an ad arrives, so the target must be that RelativeLayout;
     * the other ad events below leave the layout alone.
     */
    @Override
    public void onAdLoaded(AdInfo adInfo) {
        ((RelativeLayout) target).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onAdScreenPresented(AdInfo adInfo) {
    }

    @Override
    public void onAdScreenDismissed(AdInfo adInfo) {
    }

    @Override
    public void onAdLeftApplication(AdInfo adInfo) {
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
    }

    /* on entering a node: append text, or a space before block elements and line breaks */
    @Override
    public void appendText(DomNode node, int offset) {
        if (node instanceof DomText) {
            StringBuilder sb = (StringBuilder) this.target;
            DomText tn = (DomText) node;
            String content = tn.getText();
            // fast-path if there is no normalisation to be done
            boolean noNormParent = DomElement.preservesWhitespace(tn.parent);
            if (noNormParent || tn instanceof DomCData) {
                sb.append(content);
            } else {
                TextUtil.appendNormalised(content, sb, DomText.endsWithWhitespace(sb));
            }
        } else if (node instanceof DomElement) {
            StringBuilder result = (StringBuilder) this.target;
            DomElement element = (DomElement) node;
            // The non-empty check prevents a leading space, and the trailing-whitespace check
            // prevents doubles. For example, "a" followed by a block element or br becomes "a ".
            if (result.length() > 0 && (element.tag.isBlock || element.tagName().equals("br"))
                    && !DomText.endsWithWhitespace(result)) {
                result.append(' ');
            }
        }
    }

    /* on leaving a block element: append a space if inline content follows */
    @Override
    public void appendSpace(DomNode node, int offset) {
        if (node instanceof DomElement) {
            DomElement el = (DomElement) node;
            DomNode next = node.nextSibling();
            // Without this, text after a closing block would run into it. For example, a div
            // holding "x" followed by the text "y" yields "x y" rather than "xy".
            if (el.tag.isBlock) {
                if (next instanceof DomText ||
                        (next instanceof DomElement && !((DomElement) next).tag.formatAsBlock)) {
                    StringBuilder sb = (StringBuilder) this.target;
                    if (!DomText.endsWithWhitespace(sb)) {
                        sb.append(' ');
                    }
                }
            }
        }
    }

    @Override
    public void onInstallResult(int resultCode, Serializable diagnostics) {
        // Codes with no case here, such as 9, leave this empty and log an empty message.
        String diagnostic = "";
        switch (resultCode) {
            case 5: {
                diagnostic = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                diagnostic = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 1: {
                diagnostic = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 10: {
                diagnostic = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 2: {
                diagnostic = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                diagnostic = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                diagnostic = "RESULT_NOT_WRITABLE";
                break;
            }
            case 7: {
                diagnostic = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                diagnostic = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 11: {
                diagnostic = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
        }

        // These are considered as errors and hence logged with error method.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", diagnostic, (Throwable) diagnostics);
        } else {
            Log.d("ProfileInstaller", diagnostic);
        }

        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public int getExpandedOffset() {
        SideSheetBehavior<?> bhv = (SideSheetBehavior<?>) this.target;
        // Free width left of the sheet, clamped at zero. For example, a parent of 1080, a child of
        // 800 and a margin of 16 give 264; a child wider than its parent gives 0.
        return Math.max(0, SideSheetAccess.parentWidth(bhv) - SideSheetAccess.childWidth(bhv) - SideSheetAccess.innerMargin(bhv));
    }

    /**
     * Bridges the HTTP callback to a future: a failure completes it exceptionally, and
     * completeWith completes it with the response.
     */
    @Override
    public void failWith(Call info, Throwable t) {
        ((CompletableFuture<?>) this.target).completeExceptionally(t);
    }

    @Override
    public void completeWith(Call params, Response response) {
        ((CompletableFuture<Response>) this.target).complete(response);
    }

    @Override
    public void submitQuery(String str) {
        final String query = str.trim();
        YoutubeSearchFragment fragment = (YoutubeSearchFragment) this.target;
        // Blank or whitespace-only input is ignored. Any other query runs in TaskRunner on a new
        // thread rather than on the calling thread.
        if (!TextUtils.isEmpty(query)) {
            Thread background = new Thread(new TaskRunner(fragment, query));
            background.start();
        }
    }

    @Override
    public void submitSearch(String str) {
        YoutubeSearchFragment f = (YoutubeSearchFragment) this.target;
        // A failed start is logged and swallowed, so the search view still loses focus afterwards.
        try {
            YoutubeSearchFragment.startSearch(f, str.trim());
        } catch (Exception e) {
            Log.e("CallbackHolder", "Starting the search failed", e);
        }
        SearchView searchView = f.searchView;
        if (searchView != null) searchView.clearFocus();
    }

    @Override
    public Loader initDecode(LoaderRegistry registry) {
        // Kind 6 wraps a Context with this as the raw-resource opener. Kind 8 wraps Resources with
        // EmptyLoader. Any other kind uses this as the URI fetcher factory, whose loadData then
        // needs a ContentResolver target.
        switch (kind) {
            case 6:
                return new ResourceIdLoader((Context) target, this);
            case 8:
                return new ResourceIdLoader((Resources) target, EmptyLoader.INSTANCE);
            default:
                return new UriFetchLoader(this);
        }
    }

    @Override
    public Object buildConfig() {
        // Slot order differs from constructor order. The second to fourth slots hold the
        // unlimited, animation and disk-cache executors, the fifth the size calculator, the sixth
        // the cache handle and the seventh the pool.
        ValueBundle inner = (ValueBundle) target;
        JobExecutor sourceExecutor = (JobExecutor) inner.first;
        SizeCalculator memorySizeCalculator = (SizeCalculator) inner.fifth;
        CacheHandle memoryCache = (CacheHandle) inner.sixth;
        JobExecutor sourceUnlimitedExecutor = (JobExecutor) inner.second;
        JobExecutor animationExecutor = (JobExecutor) inner.third;
        JobExecutor diskCacheExecutor = (JobExecutor) inner.fourth;
        com.facebook.internal.FeedFetchCallback bitmapPool = (com.facebook.internal.FeedFetchCallback) inner.seventh;
        return new LoadJob(sourceExecutor, sourceUnlimitedExecutor, animationExecutor, diskCacheExecutor, memorySizeCalculator, memoryCache, bitmapPool);
    }

    @Override
    public Object getDrawable(Resources resources, int drawableResId, Resources.Theme theme) {
        // Returns an AssetFileDescriptor, matching getDataClass and close; the theme is not used.
        return resources.openRawResourceFd(drawableResId);
    }

    @Override
    public DataFetcher loadData(Uri parse) {
        return new FileDescriptorLocalUriFetcher((ContentResolver) target, parse);
    }

    @Override
    public Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void close(Object object) throws IOException {
        ((AssetFileDescriptor) object).close();
    }

    @Override
    public Object convert(Object value) {
        ResponseBody responseBody = (ResponseBody) value;
        // A null from the wrapped converter becomes an empty Optional instead of null.
        return Optional.ofNullable(((ResponseConverter) target).convert(responseBody));
    }

    @Override
    public void updateDigest(byte[] bytes, Object id, MessageDigest messageDigest) {
        Long value = (Long) id;
        // The digest receives the bytes first, then the eight bytes of the id. ByteBuffer's
        // default order is big-endian, so an id of 1 contributes seven zero bytes and then 1.
        messageDigest.update(bytes);
        // the shared 8-byte buffer is reused, so access to it is serialised
        synchronized ((ByteBuffer) this.target) {
            ((Buffer) (ByteBuffer) target).position(0);
            // The position is reset each time so putLong writes at the start; array then returns
            // exactly those eight bytes.
            messageDigest.update(((ByteBuffer) target).putLong(value.longValue()).array());
        }
    }

    /**
     * Kind 3, with the context wrapped in a ContextStore.
     */
    public CallbackHolder(Context context) {
        this.kind = 3;
        this.target = new ContextStore(context);
    }

    public CallbackHolder(int kind) {
        this.kind = kind;
        // Kind 12 gets the eight-byte buffer that updateDigest expects; any other kind gets a
        // SizedCache of capacity 500.
        switch (kind) {
            case 12:
                target = ByteBuffer.allocate(8);
                return;
            default:
                target = new SizedCache(500L);
                return;
        }
    }

    public CallbackHolder(CategoryFragment host) {
        this.kind = 10;
        // Held weakly, so this holder alone does not keep the fragment reachable.
        this.target = new WeakReference<>(host);
    }
}
