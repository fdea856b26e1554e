/*
 * Groups the app's shared helpers in one object. They read and write keys in the default
 * SharedPreferences file and read RemoteConfig values with fallbacks. They also build intents for
 * sharing, email, browsers and the YouTube player, create OkHttp clients and rewrite responses,
 * assemble Blogger and WordPress search URLs, and run device checks. Many methods catch every
 * exception and return a neutral value such as false, "" or null, so callers never see the
 * failure. Two mutable fields cache the chosen Custom Tabs browser and the emulator score for the
 * life of the process. applyRemoteSettings chains into updateMavModule and syncModuleFeeds, and
 * syncModuleFeeds can call refreshDefaultFeeds; those Room writes need a worker thread and a
 * MyApplication context.
 */
package utils

import feed.reader.app.R
import androidx.room.SharedSQLiteStatement

import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.MediaType
import okhttp3.OkHttpClient

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.opengl.GLES20
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.MenuItem
import android.webkit.WebSettings

import androidx.fragment.app.FragmentActivity

import config.RemoteConfigSettings
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import entity.Category
import entity.Feed

import feed.reader.app.MyApplication
import feed.reader.app.model.APIKeys
import feed.reader.app.model.AppUpdate
import feed.reader.app.model.IpAPI
import feed.reader.app.model.MyItems
import feed.reader.app.model.UserAgents
import feed.reader.app.model.feed.BruteFeed
import feed.reader.app.model.feed.BruteForce
import feed.reader.app.model.feed.DefaultFeeds
import feed.reader.app.model.modules.mav.ModuleMav
import feed.reader.app.model.streaming.StreamData
import feed.reader.app.service.modules.youtube.YoutubeKindDetailWorker
import feed.reader.app.ui.activities.MyWebViewActivity
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity

import html.HtmlUtils

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import androidx.browser.customtabs.CustomTabsIntent

import android.preference.PreferenceManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import model.LinkContent as ShareLinkContent
import share.ShareDialogHost as ShareDialog

import config.RemoteConfig

import listeners.CompletionListener

import utils.DualTaskRunner as ConfigUpdateListener

import okhttp3.Headers
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaType

import okio.Buffer
import okio.GzipSource

import org.jsoup.parser.Parser

object AppUtils {

    /**
     * Package of the browser chosen for Custom Tabs; in this object only openCustomTabUrl assigns
     * it. While it is null, that method repeats the package-manager scan on each call. Once it is
     * set, the scan is skipped, so a browser installed or removed later is not rechecked here.
     */
    @JvmField
    var cachedBrowserPackage: String? = null

    // -1 until the emulator score has been computed
    @JvmField
    var emulatorScore = -1

    /**
     * Boundaries for a thousand, a million, a billion and a trillion. formatCount compares a count
     * against them in order. The matching entry is also the divisor passed to formatCompactNumber,
     * so index 0 pairs with K, 1 with M, 2 with B and 3 with T.
     */
    @JvmField
    val COUNT_THRESHOLDS = longArrayOf(1_000, 1_000_000, 1_000_000_000, 1_000_000_000_000)

    /**
     * Returns detail untouched unless streamData carries a non-empty description. In that case the
     * description is parsed as HTML, passed through HtmlUtils.clean with false, and the inner HTML
     * of its body is returned, so the caller's detail is discarded entirely.
     */
    fun cleanDescription(streamData: StreamData?, detail: String): String {
        var detail = detail
        if (streamData != null) {
            val s = streamData.description
            if (!TextUtils.isEmpty(s)) {
                // With an empty base URI, relative links stay as written. Taking body() drops
                // anything jsoup places in the head, so only body markup reaches the result.
                val doc = Parser.htmlParser().parseInput(s, "").body()
                HtmlUtils.clean(doc, false)
                detail = doc.html()
            }
        }
        return detail
    }

    /**
     * Chooses one of three ways to show the video in bundle. A search opens when m_module is MUV
     * (any case) and no id can be extracted. An external app opens when the remote
     * is_play_with_youtube_app flag is on. Otherwise the in-app full-screen player opens.
     */
    @JvmStatic
    fun openYoutubePlayer(activity: FragmentActivity, bundle: Bundle) {
        val title = bundle.getString("title")
        val type = bundle.getString("m_module", "")
        // extractYoutubeId returns an empty string when b_url is missing or holds no 11-character
        // id; that empty result is what sends MUV items to search below.
        val videoId = extractYoutubeId(bundle.getString("b_url", ""))

        // Example: m_module "muv", title "Evening news" and a b_url with no video id give an empty
        // id, so the title is copied into search_query and the search screen opens with the same
        // bundle.
        if ("MUV".equals(type, true) && !TextUtils.isEmpty(title) && TextUtils.isEmpty(videoId)) {
            bundle.putString("search_query", title)
            openYoutubeSearch(activity, bundle)

        } else if (RemoteConfig.getInstance().getBoolean("is_play_with_youtube_app")) {

            val webUri = Uri.parse("http://www.youtube.com/watch?v=$videoId")
            // The vnd.youtube: scheme targets an installed app directly; it is tried first because
            // the web URL could resolve to a browser.
            var vndAppUri = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))

            // When nothing handles the app scheme, the web watch URL is used instead. It is pinned
            // to the YouTube app package named here only if that package is among its handlers;
            // otherwise the system picks a handler as for any link.
            if (activity.packageManager.queryIntentActivities(vndAppUri, PackageManager.MATCH_DEFAULT_ONLY).size == 0) {
                vndAppUri = Intent(Intent.ACTION_VIEW, webUri)
                for (info in activity.packageManager.queryIntentActivities(vndAppUri, 0)) {
                    if (info.activityInfo.packageName == "com.google.android.youtube") {
                        vndAppUri.setPackage("com.google.android.youtube")
                        break
                    }
                }
            }

            // Started for a result with request code 1500, so the calling activity gets it in its
            // result callback. There is no catch in this method, so if no app handles the intent
            // the exception from startActivityForResult reaches the caller.
            activity.startActivityForResult(vndAppUri, 1500)

        } else {
            // The in-app player gets the whole bundle under i_bundle plus the caller's simple
            // class name. applyFadeTransition runs right after startActivity, the point at which
            // overridePendingTransition takes effect.
            val intent = Intent(activity.applicationContext, YoutubePlayerFsActivity::class.java)
            intent.putExtra("i_bundle", bundle)
            intent.putExtra("activity_name", activity.javaClass.simpleName)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivity(intent)
            applyFadeTransition(activity)
        }
    }

    /**
     * Resolves the device country as an upper-case code. The remote app_region_code wins when
     * non-blank; otherwise the countryCode of the IpAPI JSON cached under ip_api_json is used.
     * Example: a blank remote value and a cached "gb" give "GB". Missing data, a blank result or
     * any exception, such as malformed cached JSON, gives an empty string, and isCountryRestricted
     * then skips its checks.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        try {
            var countryCode = RemoteConfig.getInstance().getString("app_region_code")

            if (countryCode.trim().isEmpty()) {
                // Gson returns null for the empty default string, and the null check below covers
                // that case.
                val json = getPreferences(context).getString("ip_api_json", "")
                val result = Gson().fromJson(json, IpAPI::class.java)

                if (result != null && !TextUtils.isEmpty(result.countryCode))
                    countryCode = result.countryCode
            }

            if (countryCode.trim().isNotEmpty())
                // Locale.US makes the upper-casing independent of the device language, so letters
                // such as i map the same on every device.
                return countryCode.uppercase(Locale.US)

        } catch (ignored: Exception) {
        }

        return ""
    }

    /**
     * Adds a share button to a Custom Tabs builder. A link outside the remote
     * app_dynamic_link_domain is wrapped with share_text_format, together with a store URL built
     * from getAppPackageName. A link inside that domain is shared as is. If the remote domain is
     * empty, contains("") is true and every link is shared as is. Any failure, including a null
     * shareLink, leaves the builder without the button.
     */
    fun addShareAction(activity: Activity, shareLink: String?, builder: CustomTabsIntent.Builder) {
        try {

            val shareIntent = createShareIntent(createShareBundle(null, "",
                if (!shareLink!!.contains(RemoteConfig.getInstance().getString("app_dynamic_link_domain")))
                    activity.getString(R.string.share_text_format, shareLink, "https://play.google.com/store/apps/details?id=" + getAppPackageName())
                else shareLink, "", "", ""))
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call
            // and replaces its extras, so only the latest share text is kept. FLAG_IMMUTABLE stops
            // the receiving browser from changing the intent.
            val pending = PendingIntent.getActivity(activity, 0, shareIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val icon = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_share_white_24dp)
            val description = activity.getString(R.string.share_via)

            builder.setActionButton(icon, description, pending)

        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns the saved scroll position for a category, or 0 when none is stored. The key is
     * current_list_position_cat followed by the id, e.g. current_list_position_cat7, as written by
     * setCategoryListPosition.
     */
    @JvmStatic
    fun getCategoryListPosition(context: Context, categoryId: Int): Int {
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .getInt("current_list_position_cat$categoryId", 0)
    }

    /**
     * Errors are swallowed, so a listener may silently stay unregistered. Pair each call with
     * unregisterPrefsListener using the same instance, and keep a reference to it, because
     * SharedPreferences does not hold listeners strongly.
     */
    @JvmStatic
    fun registerPrefsListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        try {

            getPreferences(context).registerOnSharedPreferenceChangeListener(listener)

        } catch (ignored: Exception) {
        }
    }

    /**
     * Counterpart of setFeedListPosition under current_list_position_feed plus the feed id; it
     * gives 0 when nothing is stored or after refreshDefaultFeeds resets it.
     */
    @JvmStatic
    fun getFeedListPosition(context: Context, feedId: Int): Int {
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .getInt("current_list_position_feed$feedId", 0)
    }

    /**
     * Applies the style for the stored theme name. com.onesignal.ThemeCodes.valueOf turns the name
     * into a code from 1 to 24. The first table holds the NoActionBar styles and is used when
     * noActionBar is true; the second holds the plain ones. An unknown code throws from the else
     * branch, and the catch leaves the context's current theme. setTheme only affects views
     * inflated afterwards, so call this before inflating layouts.
     */
    @JvmStatic
    fun setAppTheme(context: Context, noActionBar: Boolean) {
        try {

            val darkTheme = when (com.onesignal.ThemeCodes.valueOf(getThemeName(context))) {
                1 -> R.style.AppTheme_Lime_NoActionBar
                2 -> R.style.AppTheme_Cyan_NoActionBar
                3 -> R.style.AppTheme_Banana_NoActionBar
                4 -> R.style.AppTheme_Indigo_NoActionBar
                5 -> R.style.AppTheme_Teal_NoActionBar
                6 -> R.style.AppTheme_Purple_NoActionBar
                7 -> R.style.AppTheme_DeepPurple_NoActionBar
                8 -> R.style.AppTheme_Orange_NoActionBar
                9 -> R.style.AppTheme_Pink_NoActionBar
                10 -> R.style.AppTheme_DeepOrange_NoActionBar
                11 -> R.style.AppTheme_Green_NoActionBar
                12 -> R.style.AppTheme_Black_NoActionBar
                13 -> R.style.AppTheme_Light_NoActionBar
                14 -> R.style.AppTheme_Grey_NoActionBar
                15 -> R.style.AppTheme_Brown_NoActionBar
                16 -> R.style.AppTheme_Red_NoActionBar
                17 -> R.style.AppTheme_Flamingo_NoActionBar
                18 -> R.style.AppTheme_LightBlue_NoActionBar
                19 -> R.style.AppTheme_LightGreen_NoActionBar
                20 -> R.style.AppTheme_Amber_NoActionBar
                21 -> R.style.AppTheme_Night_NoActionBar
                22 -> R.style.AppTheme_Dark_NoActionBar
                23 -> R.style.AppTheme_BlueGrey_NoActionBar
                24 -> R.style.AppTheme_Blue_NoActionBar
                else -> throw NullPointerException()
            }

            // The name is converted a second time. Both tables must keep the same code order so
            // that one code maps to matching styles with and without an action bar.
            val lightTheme = when (com.onesignal.ThemeCodes.valueOf(getThemeName(context))) {
                1 -> R.style.AppTheme_Lime
                2 -> R.style.AppTheme_Cyan
                3 -> R.style.AppTheme_Banana
                4 -> R.style.AppTheme_Indigo
                5 -> R.style.AppTheme_Teal
                6 -> R.style.AppTheme_Purple
                7 -> R.style.AppTheme_DeepPurple
                8 -> R.style.AppTheme_Orange
                9 -> R.style.AppTheme_Pink
                10 -> R.style.AppTheme_DeepOrange
                11 -> R.style.AppTheme_Green
                12 -> R.style.AppTheme_Black
                13 -> R.style.AppTheme_Light
                14 -> R.style.AppTheme_Grey
                15 -> R.style.AppTheme_Brown
                16 -> R.style.AppTheme_Red
                17 -> R.style.AppTheme_Flamingo
                18 -> R.style.AppTheme_LightBlue
                19 -> R.style.AppTheme_LightGreen
                20 -> R.style.AppTheme_Amber
                21 -> R.style.AppTheme_Night
                22 -> R.style.AppTheme_Dark
                23 -> R.style.AppTheme_BlueGrey
                24 -> R.style.AppTheme_Blue
                else -> throw NullPointerException()
            }

            context.setTheme(if (noActionBar) darkTheme else lightTheme)

        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun getDefaultInterstitialEntryDetail(): String {
        return RemoteConfig.getInstance().getString("default_interstitial_ads_entry_detail")
    }

    @Synchronized
    @JvmStatic
    fun setCategoryListPosition(context: Context, categoryId: Int, position: Int) {
        getPreferences(context).edit().putInt("current_list_position_cat$categoryId", position).apply()
    }

    /**
     * Returns the remote facebook_banner_id, or the fixed literal when the remote value is empty
     * or only whitespace.
     */
    @JvmStatic
    fun getFacebookBannerId(): String {
        val id = RemoteConfig.getInstance().getString("facebook_banner_id")
        return if (TextUtils.isEmpty(id.trim())) "YOUR_FACEBOOK_BANNER_ID" else id
    }

    @Synchronized
    @JvmStatic
    fun setFeedListPosition(context: Context, feedId: Int, position: Int) {
        getPreferences(context).edit().putInt("current_list_position_feed$feedId", position).apply()
    }

    /**
     * Same blank-to-literal fallback as getFacebookBannerId, for the facebook_interstitial_id key.
     */
    @JvmStatic
    fun getFacebookInterstitialId(): String {
        val id = RemoteConfig.getInstance().getString("facebook_interstitial_id")
        return if (TextUtils.isEmpty(id.trim())) "YOUR_FACEBOOK_INTERSTITIAL_ID" else id
    }

    /**
     * Stored under is_category_refreshed_ plus the id and read by isCategoryRefreshed, which
     * defaults to false. refreshDefaultFeeds clears this flag for every category the repository
     * reports.
     */
    @JvmStatic
    fun setCategoryRefreshed(context: Context, categoryId: Int, refreshed: Boolean) {
        getPreferences(context).edit().putBoolean("is_category_refreshed_$categoryId", refreshed).apply()
    }

    @JvmStatic
    fun getIronSourceBannerId(): String {
        // Same blank-to-literal fallback as getFacebookBannerId, for the ironSource_banner_id key.
        val id = RemoteConfig.getInstance().getString("ironSource_banner_id")
        return if (TextUtils.isEmpty(id.trim())) "YOUR_IRONSOURCE_BANNER_ID" else id
    }

    /**
     * Stored under is_feed_refreshed_ plus the id and read by isFeedRefreshed, which defaults to
     * false. refreshDefaultFeeds clears this flag for every fetchable feed.
     */
    @JvmStatic
    fun setFeedRefreshed(context: Context, feedId: Int, refreshed: Boolean) {
        getPreferences(context).edit().putBoolean("is_feed_refreshed_$feedId", refreshed).apply()
    }

    /**
     * Same blank-to-literal fallback as getFacebookBannerId, for the ironSource_interstitial_id
     * key.
     */
    @JvmStatic
    fun getIronSourceInterstitialId(): String {
        val id = RemoteConfig.getInstance().getString("ironSource_interstitial_id")
        return if (TextUtils.isEmpty(id.trim())) "YOUR_IRONSOURCE_INTERSTITIAL_ID" else id
    }

    /**
     * Per-feed flag whose key appends the id with no separator: feed 12 gives
     * is_youtube_searching12, which is distinct from the global is_youtube_searching key written
     * by the other overload.
     */
    @JvmStatic
    fun setYoutubeSearching(context: Context, feedId: Int, searching: Boolean) {
        getPreferences(context).edit().putBoolean("is_youtube_searching$feedId", searching).apply()
    }

    @JvmStatic
    fun isSingleEntryDetailLayout(): Boolean {
        return RemoteConfig.getInstance().getBoolean("is_single_entry_detail_layout")
    }

    @JvmStatic
    fun setYoutubeSearching(context: Context, searching: Boolean) {
        getPreferences(context).edit().putBoolean("is_youtube_searching", searching).apply()
    }

    /**
     * Defaults to layout_type_compact until setEntryLayoutType writes the same key in the same
     * preferences file.
     */
    @JvmStatic
    fun getEntryLayoutType(context: Context): String? {
        return getPreferences(context).getString("entry_layout_type", "layout_type_compact")
    }

    @JvmStatic
    fun setEntryLayoutType(context: Context, layoutType: String) {
        context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .edit().putString("entry_layout_type", layoutType).apply()
    }

    /**
     * Derives a client from the shared HttpClientProvider client through newBuilder, so the
     * connection pool and dispatcher are shared. Cookies are not shared: each client gets its own
     * in-memory CookieManager that accepts every cookie and lasts as long as the client. Both
     * timeouts are in seconds, and 0 means no timeout in OkHttp.
     */
    @JvmStatic
    fun createHttpClient(connectTimeout: Long, readTimeout: Long): OkHttpClient {

        val builder = HttpClientProvider.getInstance().client.newBuilder()

        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        builder.cookieJar(JavaNetCookieJar(cookieManager))
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
        builder.readTimeout(readTimeout, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * Stored under navigation_selected_item; no reader of this key appears in this object.
     */
    fun setNavigationSelectedItem(context: Context, selectedItem: Int) {
        getPreferences(context).edit().putInt("navigation_selected_item", selectedItem).apply()
    }

    /**
     * Builds a client from the bundle keys connection_timeout, read_timeout and headers. Missing
     * or non-positive timeouts keep the base client's values, because getLong returns 0 for absent
     * keys. Each header string has the form Name: value. Entries without a colon, or with an empty
     * name or value, are skipped. GzipInterceptor receives null when the header list is absent or
     * empty.
     */
    fun createHttpClientFromBundle(bundle: Bundle): OkHttpClient {

        val builder = HttpClientProvider.getInstance().client.newBuilder()

        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        builder.cookieJar(JavaNetCookieJar(cookieManager))

        val connectTimeout = bundle.getLong("connection_timeout")
        val readTimeout = bundle.getLong("read_timeout")
        val headers = bundle.getStringArrayList("headers")
        var requestHeaders: Headers? = null

        if (headers != null && headers.isNotEmpty()) {
            val headerBuilder = Headers.Builder()

            for (header in headers) {

                if (!TextUtils.isEmpty(header) && header.contains(":")) {
                    // limit = 2 splits only at the first colon, so "X-Time: 10:30" gives the name
                    // X-Time and the value "10:30" rather than cutting the value apart.
                    val parts = header.split(":", limit = 2)
                    if (parts.size >= 2) {
                        val key = parts[0].trim()
                        val value = parts[1].trim()
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                            headerBuilder.add(key, value)
                    }
                }
            }

            requestHeaders = headerBuilder.build()
        }

        // Added to interceptors(), the application-level list, so it runs once per call and sees
        // the request before redirects and retries. newBuilder copies the base client's
        // interceptor list, so the shared client is not changed.
        builder.interceptors().add(GzipInterceptor(requestHeaders))

        if (connectTimeout > 0)
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)

        if (readTimeout > 0)
            builder.readTimeout(readTimeout, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * Writes a new random UUID on every call, so the stored string always differs from the last
     * one. Preference-change listeners registered through registerPrefsListener therefore observe
     * every call.
     */
    @JvmStatic
    fun refreshInterstitialAdClosedToken(context: Context) {
        val token = UUID.randomUUID().toString()
        getPreferences(context).edit().putString("on_interstitial_ad_closed", token).apply()
    }

    /**
     * Negative remote values fall back to 1000 ms; zero is kept, so a remote 0 gives 0.
     */
    @JvmStatic
    fun getBannerShowDelayMillis(): Long {
        val delay = RemoteConfig.getInstance().getLong("on_show_banner_delay_millis")
        return if (delay < 0L) 1000L else delay
    }

    /**
     * Same fresh-UUID pattern as refreshInterstitialAdClosedToken, under
     * on_interstitial_ad_failed.
     */
    @JvmStatic
    fun refreshInterstitialAdFailedToken(context: Context) {
        val token = UUID.randomUUID().toString()
        getPreferences(context).edit().putString("on_interstitial_ad_failed", token).apply()
    }

    /**
     * Returns a colour resource, not a theme. NIGHT and DARK get
     * R.color.thumbnail_placeholder_night and R.color.thumbnail_placeholder_dark. Every other
     * name, including the GREEN default, gets R.color.thumbnail_placeholder.
     */
    @JvmStatic
    fun getThemeResId(context: Context): Int {

        val theme = getThemeName(context)

        try {
            if (theme == "NIGHT")
                return R.color.thumbnail_placeholder_night

            if (theme == "DARK")
                return R.color.thumbnail_placeholder_dark

        } catch (ignored: Exception) {
        }

        return R.color.thumbnail_placeholder
    }

    /**
     * Same fresh-UUID pattern as refreshInterstitialAdClosedToken, under
     * on_interstitial_ad_loaded.
     */
    @JvmStatic
    fun refreshInterstitialAdLoadedToken(context: Context) {
        val token = UUID.randomUUID().toString()
        getPreferences(context).edit().putString("on_interstitial_ad_loaded", token).apply()
    }

    /**
     * Picks a user agent. If the remote user_agent_json list has entries, a random one is
     * returned, so repeated calls can differ. Otherwise it starts from the WebView default agent,
     * deletes every match of each regex in user_agent_replace_json, and tidies the spacing. A
     * randomly picked remote agent is returned without that tidying.
     */
    @JvmStatic
    fun getUserAgent(context: Context): String {
        var result = ""

        try {

            val json = RemoteConfig.getInstance().getString("user_agent_json")
            val userAgents = Gson().fromJson(json, UserAgents::class.java)

            if (userAgents != null
                && userAgents.userAgents != null
                && userAgents.userAgents.size > 0
            ) result = userAgents.userAgents[Random().nextInt(userAgents.userAgents.size)]

        } catch (ignored: Exception) {
            result = ""
        }

        if (TextUtils.isEmpty(result)) {
            result = WebSettings.getDefaultUserAgent(context)

            try {

                val json = RemoteConfig.getInstance().getString("user_agent_replace_json")
                val items = Gson().fromJson(json, MyItems::class.java)

                if (items != null
                    && items.items != null
                    && !items.items.isEmpty()
                ) {

                    for (item in items.items)
                        if (!TextUtils.isEmpty(item))
                            // Items are regular expressions, so characters such as ( or . must be
                            // escaped in the remote list. An invalid pattern throws, and the catch
                            // skips all remaining items but keeps the removals already made.
                            result = result.replace(item.toRegex(), "")
                }

            } catch (ignored: Exception) {
            }

            try {
                // Example: removing "B" from "( A; B ) C" leaves "( A;  ) C". The first
                // replacement gives "(A;  ) C", the second gives "(A;) C", and collapsing runs of
                // spaces leaves "(A;) C".
                result = result
                    .replace("\\(\\s+".toRegex(), "(")
                    .replace("\\s+\\)".toRegex(), ")")
                    .replace("\\s+".toRegex(), " ")
                    .trim()

            } catch (ignored: Exception) {
            }
        }

        return result
    }

    /**
     * Same fresh-UUID pattern as refreshInterstitialAdClosedToken, under
     * on_interstitial_ad_opened.
     */
    @JvmStatic
    fun refreshInterstitialAdOpenedToken(context: Context) {
        val token = UUID.randomUUID().toString()
        getPreferences(context).edit().putString("on_interstitial_ad_opened", token).apply()
    }

    fun getScriptContainsExcludeJson(): String {
        return RemoteConfig.getInstance().getString("script_contains_exclude_json")
    }

    fun setTemporaryHideAd(context: Context, hide: Boolean) {
        getPreferences(context).edit().putBoolean("is_temporary_hide_ad", hide).apply()
    }

    /**
     * Joins shareSubject and shareBody with a space and trims characters up to the space code from
     * both ends, so an empty subject leaves no leading space. Example: subject "" and body "link
     * text" give "link text". Other keys set by createShareBundle are not read here.
     */
    fun createShareIntent(bundle: Bundle): Intent {
        val shareText = bundle.getString("shareSubject", "") + " " + bundle.getString("shareBody", "")
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareText.trim { it <= ' ' })
        return intent
    }

    /**
     * Global token. The three-argument overload below appends the feed id with no separator, and
     * getYoutubeNextPageToken reads that per-feed form.
     */
    @JvmStatic
    fun setYoutubeNextPageToken(context: Context, token: String) {
        getPreferences(context).edit().putString("youtube_next_page_token", token).apply()
    }

    /**
     * Opens the same file as PreferenceManager's default preferences, in private mode. The helpers
     * here that call getSharedPreferences with the default name read and write this same file, so
     * their keys are interchangeable.
     */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun setYoutubeNextPageToken(context: Context, token: String, feedId: Int) {
        getPreferences(context).edit().putString("youtube_next_page_token$feedId", token).apply()
    }

    /**
     * Decodes the stream as UTF-8, one char at a time through a buffered reader, until read()
     * returns -1. use closes the reader, and with it inputStream, even when reading throws.
     * Invalid byte sequences become replacement characters, while I/O errors propagate.
     */
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream): String {

        val stringBuilder = StringBuilder()
        BufferedReader(
            InputStreamReader(
                inputStream,
                StandardCharsets.UTF_8
            )
        ).use { reader ->
            var c: Int
            while ((reader.read().also { c = it }).toLong() != -1L) {
                stringBuilder.append(c.toChar())
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Shows the system chooser titled share_via for the text intent from createShareIntent. Other
     * share helpers here fall back to it; if even the chooser cannot start, the error is
     * swallowed.
     */
    @JvmStatic
    fun startShareChooser(activity: Activity, bundle: Bundle) {
        try {

            val shareIntent = createShareIntent(bundle)
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_via)))

        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns a colour resource id. With accent, LIGHT gives white; themes that are neither light
     * nor dark, apart from GREEN and LIGHT_GREEN, also give white; the rest give theme_accent. For
     * example, TEAL gives white while GREEN, NIGHT and LIME give theme_accent. Without accent,
     * com.onesignal.ThemeCodes.primaryColor of the theme code is used, or black when the name
     * cannot be converted.
     */
    @JvmStatic
    fun getThemeColor(context: Context, accent: Boolean): Int {

        val theme = getThemeName(context)
        var color: Int

        if (accent) {
            try {
                if (theme == "LIGHT") {
                    color = android.R.color.white
                } else if (!isLightTheme(context) && !isDarkTheme(context) && theme != "GREEN" && theme != "LIGHT_GREEN") {
                    color = android.R.color.white
                } else {
                    color = R.color.theme_accent
                }
            } catch (ignored: Exception) {
                color = android.R.color.white
            }
            return color
        }

        try {
            color = com.onesignal.ThemeCodes.primaryColor(
                com.onesignal.ThemeCodes.valueOf(theme)
            )
        } catch (ignored: Exception) {
            color = android.R.color.black
        }

        return color
    }

    /**
     * Opens an SMS composer with no recipient and puts the subject and body, joined by a space, in
     * sms_body. Unlike createShareIntent, the text is not trimmed. When no app handles smsto:, the
     * exception leads to the share chooser.
     */
    @JvmStatic
    fun shareViaSms(activity: Activity, bundle: Bundle) {
        try {
            val share = bundle.getString("shareSubject", "") + " " + bundle.getString("shareBody", "")
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("smsto:")
            intent.putExtra("sms_body", share)
            activity.startActivity(intent)

        } catch (ignored: Exception) {
            startShareChooser(activity, bundle)
        }
    }

    /**
     * Picks the image URL by precedence. thumbAlt wins when the remote is_use_alt_thumb flag is on
     * and thumbAlt is non-empty; next comes a non-empty thumb; last the thumbnail passed in. A
     * null streamData returns the argument unchanged.
     */
    fun getThumbnail(streamData: StreamData?, thumbnail: String): String {
        var thumbnail = thumbnail
        if (streamData != null) {
            if (!TextUtils.isEmpty(streamData.thumb))
                thumbnail = streamData.thumb
            if (RemoteConfig.getInstance().getBoolean("is_use_alt_thumb") && !TextUtils.isEmpty(streamData.thumbAlt)) {
                thumbnail = streamData.thumbAlt
            }
        }
        return thumbnail
    }

    /**
     * Sends the share text only to packageName, and a null name leaves the intent unrestricted. If
     * the package is missing or cannot take the intent, startActivity throws and the share chooser
     * is shown instead.
     */
    @JvmStatic
    fun shareToPackage(activity: Activity, bundle: Bundle, packageName: String?) {
        try {
            val intent = createShareIntent(bundle)
            intent.setPackage(packageName)
            activity.startActivity(intent)

        } catch (ignored: Exception) {
            startShareChooser(activity, bundle)
        }
    }

    /**
     * Adds _embed and the remote wordpress_json_api_fields to WordPress post-list URLs; other
     * URLs, or a blank fields value, pass through unchanged. Example with fields "id,title": a URL
     * ending in /wp-json/wp/v2/posts/ ends in /wp-json/wp/v2/posts?_embed&_fields=id,title. One
     * ending in /wp-json/wp/v2/posts?page=2 ends in ?page=2&_embed&_fields=id,title.
     */
    fun appendWordpressFields(urlWordpress: String): String {

        var urlWordpress = urlWordpress

        try {

            val fields = RemoteConfig.getInstance().getString("wordpress_json_api_fields")

            if (urlWordpress.contains("/wp-json/wp/v2/posts") && !TextUtils.isEmpty(fields.trim())) {
                var query: String? = null

                try {
                    // A malformed URL leaves query null, which sends it down the branch that
                    // starts a new query string with ?.
                    query = URL(urlWordpress).query
                } catch (ignored: Exception) {
                }

                if (urlWordpress.endsWith("/"))
                    urlWordpress = urlWordpress.substring(0, urlWordpress.lastIndexOf("/"))

                if (query != null) {
                    // The checks look for _embed and _fields anywhere in the URL, so a parameter
                    // of either name that is already present is not added twice.
                    if (!urlWordpress.contains("_embed"))
                        urlWordpress += "&_embed"

                    if (!urlWordpress.contains("_fields")) {
                        val query2 = String.format(Locale.US, "&_fields=%s", fields.trim())
                        urlWordpress += query2
                    }

                } else {
                    val query2 = String.format(Locale.US, "?_embed&_fields=%s", fields.trim())
                    urlWordpress += query2
                }
            }

        } catch (ignored: Exception) {
        }

        return urlWordpress
    }

    /**
     * Returns true when any non-empty item of the MyItems JSON in words, lower-cased with
     * Locale.US, occurs inside the lower-cased text. The item must sit inside the text, not the
     * other way round: text "gb" matches the items "gb" and "b" but never "gbr". Empty words, JSON
     * without items or unparsable JSON give false.
     */
    @JvmStatic
    fun containsAnyWord(text: String, words: String): Boolean {
        var text = text
        try {
            text = text.lowercase(Locale.US)
        } catch (ignored: Exception) {
        }

        try {

            if (!TextUtils.isEmpty(words)) {
                val items = Gson().fromJson(words, MyItems::class.java)

                if (items != null
                    && items.items != null
                    && !items.items.isEmpty()
                ) {

                    for (item in items.items) {
                        if (!TextUtils.isEmpty(item)) {
                            try {
                                if (text.contains(item.lowercase(Locale.US)))
                                    return true

                            } catch (e1: Exception) {
                                try {

                                    if (text.contains(item))
                                        return true

                                } catch (ignored: Exception) {
                                }
                            }

                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return false
    }

    /**
     * Reads the per-feed token written by the three-argument setYoutubeNextPageToken, or an empty
     * string when none is stored.
     */
    @JvmStatic
    fun getYoutubeNextPageToken(context: Context, feedId: Int): String? {
        return getPreferences(context).getString("youtube_next_page_token$feedId", "")
    }

    /**
     * Same parsing and lower-casing as containsAnyWord, but an item counts only at the end of the
     * text: "report.pdf" matches the item ".PDF" and not the item "report".
     */
    @JvmStatic
    fun endsWithAnyWord(text: String, words: String): Boolean {
        var text = text
        try {
            text = text.lowercase(Locale.US)
        } catch (ignored: Exception) {
        }

        try {

            if (!TextUtils.isEmpty(words)) {
                val items = Gson().fromJson(words, MyItems::class.java)

                if (items != null
                    && items.items != null
                    && !items.items.isEmpty()
                ) {

                    for (item in items.items) {
                        if (!TextUtils.isEmpty(item)) {
                            try {
                                if (text.endsWith(item.lowercase(Locale.US)))
                                    return true

                            } catch (e1: Exception) {
                                try {

                                    if (text.endsWith(item))
                                        return true

                                } catch (ignored: Exception) {
                                }
                            }

                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return false
    }

    /**
     * Tries four patterns in order and returns the first capture that is 11 characters long after
     * trimming, or an empty string if none qualifies. The first two patterns must match the whole
     * input. The last two search anywhere in it, so an id inside longer text can still be found.
     */
    @JvmStatic
    fun extractYoutubeId(url: String): String {

        try {
            // Example: a watch?v=abcdefghijk link matches with watch? followed by an optional v=,
            // and group 7 captures abcdefghijk up to the next #, & or ?. A
            // youtu.be/abcdefghijk?t=5 link gives the same id, stopping at the ?.
            val pattern = Pattern.compile(
                "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*",
                Pattern.CASE_INSENSITIVE
            )

            val matcher = pattern.matcher(url)

            if (matcher.matches()) {
                val videoId = matcher.group(7)
                // The length check rejects captures that are too short or too long, such as an id
                // with extra path text after it, and lets the next pattern try.
                if (videoId != null && videoId.trim { it <= ' ' }.length == 11) {
                    return videoId.trim { it <= ' ' }
                }
            }

        } catch (ignored: Exception) {
        }

        try {
            val pattern = Pattern.compile(
                "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*",
                Pattern.CASE_INSENSITIVE
            )

            val matcher = pattern.matcher(url)

            if (matcher.matches()) {
                val videoId = matcher.group(1)
                if (videoId != null && videoId.trim { it <= ' ' }.length == 11) {
                    return videoId.trim { it <= ' ' }
                }
            }

        } catch (ignored: Exception) {
        }

        try {
            val pattern = Pattern.compile(
                "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})",
                Pattern.CASE_INSENSITIVE
            )

            val matcher = pattern.matcher(url)

            // find() accepts a match anywhere, so nocookie-domain links and ids embedded in
            // surrounding text are caught here.
            if (matcher.find()) {
                val videoId = matcher.group(1)
                if (videoId != null && videoId.trim { it <= ' ' }.length == 11) {
                    return videoId.trim { it <= ' ' }
                }
            }

        } catch (ignored: Exception) {
        }

        try {
            val pattern = Pattern.compile(
                "(youtu.*be.*)\\/(watch\\?v=|embed\\/|v|shorts|)(.*?((?=[&#?])|$))",
                Pattern.CASE_INSENSITIVE
            )

            val matcher = pattern.matcher(url)

            // The loosest pattern: group 3 runs from a slash after the youtu…be part up to the
            // next &, # or ?, or to the end. Only an exactly 11-character capture is accepted.
            if (matcher.find()) {
                val videoId = matcher.group(3)
                if (videoId != null && videoId.trim { it <= ' ' }.length == 11) {
                    return videoId.trim { it <= ' ' }
                }
            }

        } catch (ignored: Exception) {
        }

        return ""
    }

    /**
     * Tints the item's icon with theme_accent on light themes and with white otherwise. A menu
     * item without an icon makes the !! throw, and the icon stays as it was.
     */
    @JvmStatic
    fun tintMenuIcon(context: Context, item: MenuItem) {
        try {

            val accent = ContextCompat.getColor(context, R.color.theme_accent)
            val primary = ContextCompat.getColor(context, android.R.color.white)

            val drawable = item.getIcon()

            DrawableCompat.setTint(
                drawable!!, if (isLightTheme(context))
                    accent
                else primary
            )

            item.setIcon(drawable)

        } catch (ignored: Exception) {
        }
    }

    /**
     * Each call inverts global_refresh, with an absent key counting as false, so two calls restore
     * the original value and a change listener sees every call as a change.
     */
    @JvmStatic
    fun toggleGlobalRefresh(context: Context) {
        val state = !getPreferences(context).getBoolean("global_refresh", false)
        getPreferences(context).edit().putBoolean("global_refresh", java.lang.Boolean.valueOf(state)).apply()
    }

    /**
     * Same fresh-UUID pattern as the interstitial tokens, stored under pref_toolbar_clicked.
     */
    @JvmStatic
    fun refreshToolbarClickedToken(context: Context) {
        val token = UUID.randomUUID().toString()
        getPreferences(context).edit().putString("pref_toolbar_clicked", token).apply()
    }

    /**
     * Builds a Blogger API posts-search URL for the feed's blog. Example: blogId 123, query cats,
     * maxResults 10, key K, a blank remote version and sortOrder published give the path
     * blogger/v3/blogs/123/posts/search and the query
     * q=cats&fetchBodies=true&maxResults=10&key=K&orderBy=published. Uri.Builder percent-encodes
     * the values. An empty key from getBloggerApiKey still adds key=.
     */
    fun buildBloggerSearchUrl(query: String?, feed: Feed): String {

        val builder = Uri.Builder()
        builder
            .scheme("https")
            .authority("www.googleapis.com")
            .appendPath("blogger")

        var apiVersion = "v3"
        apiVersion = RemoteConfig.getInstance().getString("blogger_json_api_version")
        if (TextUtils.isEmpty(apiVersion.trim())) apiVersion = "v3"

        builder
            .appendPath(apiVersion)
            .appendPath("blogs")
            .appendPath(feed.blogId)
            .appendPath("posts")
            .appendPath("search")
            .appendQueryParameter("q", query)
            .appendQueryParameter(
                "fetchBodies",
                "true"
            )
            .appendQueryParameter(
                "maxResults",
                feed.maxResults.toString()
            )
            .appendQueryParameter(
                "key",
                getBloggerApiKey()
            )

        val sort = feed.sortOrder

        // Only published and updated are passed. They match regardless of case but are appended as
        // the feed spells them; any other value adds no orderBy.
        if (!TextUtils.isEmpty(sort)
            && (sort.equals("published", true)
                    || sort.equals("updated", true))
        ) builder.appendQueryParameter("orderBy", sort)

        return builder.build().toString()
    }

    /**
     * Opens the search screen with the bundle under i_bundle and no transition animation. Unlike
     * the in-app player path, it adds no fade and no caller name, and a launch failure is ignored.
     */
    @JvmStatic
    fun openYoutubeSearch(activity: FragmentActivity, bundle: Bundle) {
        try {
            val intent = Intent()
            intent.putExtra("i_bundle", bundle)
            intent.setClass(activity.applicationContext, YoutubeSearchActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Counterpart of registerPrefsListener; pass the same instance that was registered. Errors are
     * swallowed.
     */
    @JvmStatic
    fun unregisterPrefsListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        try {

            getPreferences(context).unregisterOnSharedPreferenceChangeListener(listener)

        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds a WordPress REST search URL on the feed's own host. Example: query rain, maxResults
     * 20, a blank remote version and sortOrder date give the path wp-json/wp/v2/posts and the
     * query _embed=1&search=rain&per_page=20&orderby=date.
     */
    fun buildWordpressSearchUrl(query: String?, feed: Feed): String {

        val protocol = if (feed.url.startsWith("https://"))
            "https" else "http"

        val builder = Uri.Builder()

        var domain = feed.url
        try {
            // Only the host is kept, so any port or path in feed.url is dropped. If the URL cannot
            // be parsed, the whole string is used as the authority.
            domain = URL(domain).host
        } catch (ignored: Exception) {
        }

        builder
            .scheme(protocol)
            .authority(domain)
            .appendPath("wp-json")
            .appendPath("wp")

        var apiVersion = "v2"
        apiVersion = RemoteConfig.getInstance().getString("wordpress_json_api_version")
        if (TextUtils.isEmpty(apiVersion.trim())) apiVersion = "v2"

        builder
            .appendPath(apiVersion)
            .appendPath("posts")
            .appendQueryParameter("_embed", "1")
            .appendQueryParameter("search", query)
            .appendQueryParameter(
                "per_page",
                feed.maxResults.toString()
            )

        val sort = feed.sortOrder
        // Only date, modified, relevance, title and id are forwarded as orderby, compared
        // regardless of case; other values add nothing.
        if (!TextUtils.isEmpty(sort)
            && (sort.equals("date", true)
                    || sort.equals("modified", true)
                    || sort.equals("relevance", true)
                    || sort.equals("title", true)
                    || sort.equals("id", true))
        ) builder.appendQueryParameter("orderby", sort)

        return builder.build().toString()
    }

    /**
     * Configures RemoteConfig from the locally stored cache expiration and starts fetchAndActivate
     * without waiting. The expiration is kept in minutes under remote_config_cache_expiration, 30
     * when unset, and converted to seconds, so 30 becomes 1800. A negative stored value throws,
     * and the catch returns before any settings are applied or any fetch starts.
     */
    @JvmStatic
    fun fetchRemoteConfig(context: Context) {
        try {

            val remoteConfig = RemoteConfig.getInstance()
            val cacheExpiration = TimeUnit.MINUTES.toSeconds(
                getPreferences(context).getLong("remote_config_cache_expiration", 30L)
            )

            val configSettings = RemoteConfigSettings.Builder()
            configSettings.setMinimumFetchIntervalInSeconds(RemoteConfig.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)

            if (cacheExpiration < 0L)
                throw IllegalArgumentException(
                    "Minimum interval between fetches has to be a non-negative number. $cacheExpiration is an invalid argument"
                )

            configSettings.setMinimumFetchIntervalInSeconds(cacheExpiration)

            val builder = RemoteConfigSettings.Builder()
            builder.setMinimumFetchIntervalInSeconds(cacheExpiration)

            remoteConfig.setConfigSettingsAsync(builder.build())
            remoteConfig.setDefaultsAsync(HashMap<String, Any>())

            // The flag is reset to false before the fetch begins; nothing in this object sets it
            // to true.
            getPreferences(context).edit().putBoolean("is_remote_config_fetch_complete", false).apply()

            // Executors for the fetch results.
            val backgroundExecutor = Executors.newSingleThreadExecutor()
            val uiExecutor = Executors.newFixedThreadPool(3)
            Handler(Looper.getMainLooper())

            // The completion listener created with 1 runs on the three-thread pool, and the
            // failure listener created with 2 runs on the single background thread. Completion
            // fires for failures too, so a failed fetch reaches both listeners.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                    uiExecutor,
                    CompletionListener(context, 1)
                )
                .addOnFailureListener(
                    backgroundExecutor,
                    CompletionListener<Boolean>(context, 2)
                )
                // Both executors end once the listeners above have been handed to them.
                .addOnCompleteListener(backgroundExecutor) { backgroundExecutor.shutdown(); uiExecutor.shutdown() }

            // Each call creates and registers a new ConfigUpdateListener holding the context, so
            // repeated calls register one listener per call.
            val updateListener = ConfigUpdateListener(context, remoteConfig)

            // The listener is added and the realtime check made by the config itself.
            remoteConfig.addOnConfigUpdateListener(updateListener)

        } catch (ignored: Exception) {
        }
    }

    /**
     * Replaces a gzip-compressed response body with its decompressed text. The whole body is
     * inflated into memory and read as UTF-8. A charset is added to the content type when missing,
     * and the text is re-encoded in the declared charset. A body that is not gzip makes GzipSource
     * throw an IOException, which reaches the caller.
     */
    @JvmStatic
    fun decodeResponseBody(netResponse: Response): Response {
        val body = netResponse.body ?: return netResponse

        val source = GzipSource(body.source())
        val buffer = Buffer()
        buffer.writeAll(source)

        val content = buffer.readUtf8()

        var contentType: MediaType? = body.contentType()
        // The charset stays at the UTF-8 default unless the Content-Type names one.
        var charset: Charset = Charsets.UTF_8

        if (contentType != null) {
            val contentCharset = contentType.charset(null)
            if (contentCharset == null) {
                // Example: text/html becomes text/html; charset=utf-8. A type that already names a
                // charset, such as iso-8859-1, keeps it, and the text is re-encoded in that
                // charset.
                val contentTypeWithCharset = "$contentType; charset=utf-8"
                // contentType is cleared first, so if the new string fails to parse, the new body
                // gets no content type rather than the old one.
                contentType = null
                try {
                    contentType = contentTypeWithCharset.toMediaType()
                } catch (ignored: IllegalArgumentException) {
                }
            } else {
                charset = contentCharset
            }
        }

        val newBuffer = Buffer()
        newBuffer.writeString(content, 0, content.length, charset)

        // The new body's length is the byte size of the re-encoded buffer. Content-Encoding and
        // Content-Length are removed below because the body is no longer compressed and its length
        // has changed.
        val newBody = newBuffer.asResponseBody(contentType, newBuffer.size)
        val headersBuilder = netResponse.headers.newBuilder()

        headersBuilder.removeAll("Content-Encoding")
        headersBuilder.removeAll("Content-Length")
        val headers = headersBuilder.build()

        val responseBuilder = netResponse.newBuilder()
        responseBuilder.headers(headers)
        responseBuilder.body(newBody)
        responseBuilder.message(netResponse.message)
        return responseBuilder.build()
    }

    /**
     * True when at least one activity matches; flags 0 also counts activities without the default
     * category.
     */
    @JvmStatic
    fun canHandleIntent(activity: Activity, intent: Intent): Boolean {
        val apps = activity.packageManager.queryIntentActivities(intent, 0)
        return apps.isNotEmpty()
    }

    /**
     * Read counterpart of setCategoryRefreshed; false when the flag was never set or after
     * refreshDefaultFeeds resets it.
     */
    @JvmStatic
    fun isCategoryRefreshed(context: Context, categoryId: Int): Boolean {
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .getBoolean("is_category_refreshed_$categoryId", false)
    }

    /**
     * Deletes every category and feed row, then inserts the feeds parsed from json, or from the
     * bundled module_feeds.json asset when json is null or empty. It then resets per-feed and
     * per-category state and flips global_refresh. context must be the MyApplication instance. The
     * call must run off the main thread, since assertNotMainThread throws there unless the
     * database allows main-thread queries. The deletes and the insert are separate steps, so if
     * parsing or inserting throws, the tables stay empty and the exception propagates.
     */
    @JvmStatic
    fun refreshDefaultFeeds(context: Context, json: String?) {

        val repository = (context as MyApplication).getRepository()

        // Clear the stored categories and feeds
        val categoryDao = repository.database.categoryDao()
        // Each delete runs between beginTransaction() and endTransaction() on its database.
        // endTransaction() and the statement's release() sit in finally, so the statement is
        // handed back even when the delete throws.
        val categoryDatabase = categoryDao.database
        categoryDatabase.assertNotMainThread()
        val categoryStatement: SharedSQLiteStatement = categoryDao.deleteAllStatement
        val categoryQuery = categoryStatement.acquire()
        categoryDatabase.beginTransaction()
        try {
            categoryQuery.executeUpdateDelete()
            categoryDatabase.setTransactionSuccessful()
        } finally {
            categoryDatabase.endTransaction()
            categoryStatement.release(categoryQuery)
        }

        val database = repository.database
        val feedDao = database.feedDao()
        val feedDatabase = feedDao.database
        feedDatabase.assertNotMainThread()
        val feedStatement: SharedSQLiteStatement = feedDao.deleteAllStatement
        val feedQuery = feedStatement.acquire()
        feedDatabase.beginTransaction()
        try {
            feedQuery.executeUpdateDelete()
            feedDatabase.setTransactionSuccessful()
        } finally {
            feedDatabase.endTransaction()
            feedStatement.release(feedQuery)
        }

        val jsonString = if (TextUtils.isEmpty(json))
            readAssetFile(context, "module_feeds.json") else json
        // com.bumptech.glide.DefaultDataReader.readDefaultFeeds turns the JSON into Feed rows,
        // with access to the database, and insertAll writes them. A null result from readAssetFile
        // is passed on as is.
        val feeds = com.bumptech.glide.DefaultDataReader.readDefaultFeeds(database, jsonString)
        database.feedDao().insertAll(feeds)

        try {

            // Flags and positions are reset only for feeds the repository reports after the
            // insert, so keys of removed feeds with other ids stay in the preferences. Any
            // exception in this block, including a list that is not an ArrayList, only skips the
            // remaining resets.
            val allFeeds = repository.getFetchableFeeds()
            if (!allFeeds.isEmpty()) {
                for (feed in allFeeds as ArrayList<Feed>) {
                    val feedId = feed.id
                    setFeedRefreshed(context, feedId, false)
                    setFeedListPosition(context, feedId, 0)
                }
            }

        } catch (ignored: Exception) {
        }

        try {

            val allCategories = repository.getAllCategories()
            if (!allCategories.isEmpty()) {
                for (category in allCategories as ArrayList<Category>) {
                    val categoryId = category.id
                    setCategoryRefreshed(context, categoryId, false)
                    setCategoryListPosition(context, categoryId, 0)
                }
            }

        } catch (ignored: Exception) {
        }

        // Flipping global_refresh last means a preference listener sees the change only after the
        // tables and per-item flags are reset.
        toggleGlobalRefresh(context)
    }

    /**
     * Large unless the smallest width is under 320 dp or the height is under 456 dp. For example,
     * 360 by 640 dp is large and 320 by 440 dp is not. Errors leave the default true.
     */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean {

        var largeScreen = true

        try {
            val smallestScreenWidthDp = context.resources.configuration.smallestScreenWidthDp
            val screenHeightDp = context.resources.configuration.screenHeightDp

            if (smallestScreenWidthDp < 320 || screenHeightDp < 456)
                largeScreen = false

        } catch (ignored: Exception) {
        }

        return largeScreen
    }

    /**
     * Online only when the active network has both the INTERNET and VALIDATED capabilities, so a
     * network that is connected but not validated, such as one behind a sign-in portal, counts as
     * offline. A missing service, no active network or any error gives false.
     */
    @JvmStatic
    fun isOnline(context: Context): Boolean {

        var result = false

        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            if (cm != null) {
                val network = cm.activeNetwork
                if (network != null) {
                    val actNw = cm.getNetworkCapabilities(network)

                    if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    ) result = true
                }
            }

        } catch (ignored: Exception) {
        }

        return result
    }

    /**
     * Compares the remote is_safe_country flag and the version inside app_module_feeds_json with
     * their stored copies, saves what changed, and rebuilds the default feeds when either differs.
     * Example: a stored version "3" and a remote version " 4 " store "4" and refresh with the
     * remote JSON. An empty remote JSON never counts as a version change, so only a safe-country
     * change can refresh, and it then uses the asset. Invalid JSON throws before anything is
     * saved.
     */
    fun syncModuleFeeds(context: Context, remoteConfig: RemoteConfig) {
        try {

            val json = remoteConfig.getString("app_module_feeds_json")
            val isSafeCountry = remoteConfig.getBoolean("is_safe_country")
            val isSafeCountryPrefs = isSafeCountry(context)
            var isSafeCountryChanged = false
            if (isSafeCountry != isSafeCountryPrefs) isSafeCountryChanged = true

            var versionLatest = ""
            var versionChanged = false
            if (!TextUtils.isEmpty(json)) {
                val result = Gson().fromJson(json, DefaultFeeds::class.java)
                val version = context
                    .getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                    .getString("module_feeds_json_version", "")

                // A missing or empty version in the JSON compares as "", so a stored "3" and a
                // versionless JSON count as a change, and "" is stored.
                if (!TextUtils.isEmpty(result.version)) versionLatest = result.version.trim { it <= ' ' }
                if (versionLatest != version) versionChanged = true
            }

            if (isSafeCountryChanged) {
                context
                    .getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("is_safe_country", isSafeCountry)
                    .apply()
            }

            if (versionChanged) {

                // The version is stored before the refresh runs. If refreshDefaultFeeds then
                // throws, for example when called on the main thread, the catch below swallows it,
                // and later syncs do not retry that version.
                getPreferences(context).edit()
                    .putString("module_feeds_json_version", versionLatest).apply()

                refreshDefaultFeeds(context, json)

            } else if (isSafeCountryChanged) {

                refreshDefaultFeeds(context, json)
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * Scores the Build properties once and caches the result in emulatorScore. Each of the seven
     * property groups adds one point when any listed fragment matches, and the renderer and
     * shared-folder checks add ten each. More than 3 points means emulator, so four matching
     * groups, or either ten-point check alone, are enough, while three groups are not.
     */
    fun isEmulator(): Boolean {
        val isEmulator: Boolean
        // Null Build fields become empty strings, so every check below is a plain test on
        // lower-cased text.
        val brand = Build.BRAND?.lowercase(Locale.US) ?: ""
        val device = Build.DEVICE?.lowercase(Locale.US) ?: ""
        val fingerprint = Build.FINGERPRINT?.lowercase(Locale.US) ?: ""
        val hardware = Build.HARDWARE?.lowercase(Locale.US) ?: ""
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.US) ?: ""
        val model = Build.MODEL?.lowercase(Locale.US) ?: ""
        val product = Build.PRODUCT?.lowercase(Locale.US) ?: ""

        if (emulatorScore >= 0)
            isEmulator = emulatorScore > 3
        else {

            var tempScore = 0

            if (product.contains("sdk")
                || product.contains("andy")
                || product.contains("ttvm")
                || product.contains("droid4x")
                || product.contains("nox")
                || product.contains("vbox")
            ) tempScore++

            if (manufacturer.contains("genymotion")
                || manufacturer.contains("andy")
                || manufacturer.contains("mit")
                || manufacturer.contains("nox")
                || manufacturer.contains("tiantianvm")
            ) tempScore++

            if (brand.startsWith("generic")
                || brand.contains("generic_x86")
                || brand.contains("ttvm")
                || brand.contains("andy")
            ) tempScore++

            if (device.startsWith("generic")
                || device.contains("generic_x86")
                || device.contains("andy")
                || device.contains("ttvm")
                || device.contains("droid4x")
                || device.contains("nox")
                || device.contains("vbox")
            ) tempScore++

            if (model.contains("android sdk built for x86")
                || model.contains("andy")
                || model.contains("droid4x")
                || model.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("tiantianvm")
            ) tempScore++

            if (hardware.contains("goldfish")
                || hardware.contains("nox")
                || hardware.contains("ttvm")
                || hardware.contains("ranchu")
                || hardware.contains("vbox")
            ) tempScore++

            if (fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("sdk")
                || fingerprint.contains("andy")
                || fingerprint.contains("ttvm")
                || fingerprint.contains("vbox")
            ) tempScore++

            try {

                // glGetString needs a current GL context on the calling thread; without one it
                // returns null, and this check adds nothing.
                val glRenderer = GLES20.glGetString(GLES20.GL_RENDERER)

                if (glRenderer?.contains("Bluestacks") == true || glRenderer?.contains("Translator") == true) {
                    tempScore += 10
                }

            } catch (ignored: Exception) {
            }

            try {

                val ds = File.separatorChar
                // Adds ten points when a windows/BstSharedFolder directory exists under the
                // external storage root.
                if (File(Environment.getExternalStorageDirectory().toString() + ds + "windows" + ds + "BstSharedFolder").exists()) {
                    tempScore += 10
                }

            } catch (ignored: Exception) {
            }

            // The score is stored even when it is low, so later calls reuse it and skip every
            // check above.
            emulatorScore = tempScore

            isEmulator = emulatorScore > 3
        }

        return isEmulator
    }

    /**
     * Applies only when the remote is_check_country_restriction flag is on, the country code is
     * known and streamData is present. The country is restricted when it appears in
     * countriesBlocked, or when countriesAllowed has entries and it is not among them. Example:
     * country "DE" with blocked ["de", "fr"] is restricted; with allowed ["US"] it is restricted;
     * with an empty allowed list it is not. Any error gives false.
     */
    fun isCountryRestricted(context: Context, streamData: StreamData?): Boolean {
        try {

            if (RemoteConfig.getInstance().getBoolean("is_check_country_restriction")) {

                val countryCode = getCountryCode(context)

                if (!TextUtils.isEmpty(countryCode) && streamData != null) {

                    val blackList = streamData.countriesBlocked
                    val whiteList = streamData.countriesAllowed

                    if (blackList != null) {
                        val blockedJson = toItemsJson(blackList)

                        if (!TextUtils.isEmpty(blockedJson) && containsAnyWord(countryCode, blockedJson!!)) {
                            return true
                        }
                    }

                    if (whiteList != null) {
                        val allowedJson = toItemsJson(whiteList)

                        if (!TextUtils.isEmpty(allowedJson) && !containsAnyWord(countryCode, allowedJson!!)) {
                            return true
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return false
    }

    /**
     * Loads the mav module definitions from the remote app_module_mav_json, or from the bundled
     * module_mav.json asset when that is empty. It acts only when their version differs from
     * module_mav_json_version. New modules are inserted before the version is saved and the worker
     * queued, so a failed insert leaves the old version stored, and the next call retries the
     * import.
     */
    @JvmStatic
    fun updateMavModule(context: Context) {
        try {

            var json: String? = RemoteConfig.getInstance().getString("app_module_mav_json")

            if (TextUtils.isEmpty(json)) {
                val jsonFromAsset = readAssetFile(context, "module_mav.json")
                json = jsonFromAsset
            }

            if (!TextUtils.isEmpty(json)) {
                val result = Gson().fromJson(json, ModuleMav::class.java)
                val version = getPreferences(context).getString("module_mav_json_version", "")
                val versionLatest = result!!.version

                if (versionLatest != version) {

                    val repository = (context as MyApplication).getRepository()
                    val newPages = com.bumptech.glide.DefaultDataReader.readMavModules(repository.database, json)
                    repository.database.mavModuleDao().insertAll(newPages)

                    getPreferences(context).edit().putString("module_mav_json_version", versionLatest).apply()
                    // The stored modules' real channel and playlist titles are fetched in the background.
                    androidx.work.WorkManager.getInstance(context)
                        .enqueue(androidx.work.OneTimeWorkRequest.Builder(YoutubeKindDetailWorker::class.java).build())
                }
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * Opens url in a Custom Tab with a visible title, a hiding URL bar, a share menu item and the
     * share action from addShareAction. The extras are collected on a separate Intent and copied
     * onto the built intent. A null url or any other failure falls back to openUrl.
     */
    @JvmStatic
    fun openCustomTab(activity: Activity, url: String?) {
        try {

            val builder = CustomTabsIntent.Builder()

            val intent = Intent()

            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1) // toolbar title
            intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true)
            builder.setInstantAppsEnabled(true)
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
            intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true) // show share option

            addShareAction(activity, url, builder)

            val customTabsIntent = builder.build()
            customTabsIntent.intent.putExtras(intent)
            openCustomTabUrl(activity, customTabsIntent, Uri.parse(url!!))

        } catch (ignored: Exception) {
            openUrl(activity, url)
        }
    }

    /**
     * Only DARK and NIGHT count as dark; getThemeResId and getThemeColor depend on the same names.
     */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean {
        val theme = getThemeName(context)
        return theme == "DARK" || theme == "NIGHT"
    }

    /**
     * Copies remote settings into preferences, then runs updateMavModule and syncModuleFeeds. Both
     * of those write to Room, so this must run off the main thread. On the main thread their own
     * catches swallow the failure, and syncModuleFeeds may already have stored the new version.
     */
    @JvmStatic
    fun applyRemoteSettings(context: Context) {
        try {

            val remoteConfig = RemoteConfig.getInstance()

            // The storage limit falls back to 1500 when the remote value is below 100, so a remote
            // 0 gives 1500 while 250 is kept.
            var limit = remoteConfig.getLong("app_items_storage_limit").toInt()
            if (limit < 100) limit = 1500
            getPreferences(context).edit().putInt("items_storage_limit", limit).apply()

            // The remote expiration is in minutes. Values below 1 keep the stored value, 30 when
            // none, and the result is written back for fetchRemoteConfig to read on its next call.
            val expirationInMinutes = remoteConfig.getLong("remote_config_cache_expiration")
            var cacheExpiration = expirationInMinutes
            if (expirationInMinutes < 1) cacheExpiration =
                    getPreferences(context).getLong("remote_config_cache_expiration", 30L)

            context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                .edit().putLong("remote_config_cache_expiration", cacheExpiration).apply()

            // A fresh UUID under menu_refresh changes on every call, so a listener on that key
            // sees each settings pass.
            val menuRefreshToken = UUID.randomUUID().toString()
            context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                .edit().putString("menu_refresh", menuRefreshToken).apply()

            updateMavModule(context)
            syncModuleFeeds(context, remoteConfig)

            val oneSignalAppId = remoteConfig.getString("app_onesignal_app_id")

            // Save new OneSignal App Id
            if (!TextUtils.isEmpty(oneSignalAppId.trim())
                && oneSignalAppId != getPreferences(context).getString("onesignal_app_id_x", context.getString(R.string.onesignal_app_id))
            ) {
                context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                    .edit().putString("onesignal_app_id_x", oneSignalAppId).apply()
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * Opens a mail composer for the ';'-separated recipients, preferring whichever of the two
     * listed mail packages appears first among the handlers. Two entries separated by ';' give two
     * recipients. An empty string gives none, and nothing opens. A null string makes
     * TextUtils.split throw into the outer catch.
     */
    @JvmStatic
    fun sendEmail(activity: Activity, emailSubject: String?, emailText: String?, recipientSep: String?) {
        try {

            val recipients = TextUtils.split(recipientSep, ";")

            if (recipients != null && recipients.size > 0) {
                try {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra(Intent.EXTRA_EMAIL, recipients)

                    if (!TextUtils.isEmpty(emailSubject))
                        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)

                    if (!TextUtils.isEmpty(emailText))
                        intent.putExtra(Intent.EXTRA_TEXT, emailText)

                    for (info in activity.packageManager.queryIntentActivities(intent, 0)) {

                        if (info.activityInfo.packageName == "com.google.android.gm") {
                            intent.setPackage("com.google.android.gm")
                            break

                        } else if (info.activityInfo.packageName == "com.google.android.gm.lite") {
                            intent.setPackage("com.google.android.gm.lite")
                            break
                        }
                    }

                    // NEW_TASK and CLEAR_TOP are added to this first intent only; the fallback
                    // intents below start without them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(intent)

                } catch (ex: Exception) {

                    // The fallback rebuilds the intent without a package. If nothing resolves it,
                    // a bare mailto: URI with comma-joined recipients is tried, and a failure
                    // there ends in the outer catch.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra(Intent.EXTRA_EMAIL, recipients)

                    if (!TextUtils.isEmpty(emailSubject))
                        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)

                    if (!TextUtils.isEmpty(emailText))
                        intent.putExtra(Intent.EXTRA_TEXT, emailText)

                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)

                    } else {
                        val uri = "mailto:" + TextUtils.join(",", recipients)
                        val rawIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(uri))
                        activity.startActivity(rawIntent)
                    }
                }
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * The remote is_check_emulator flag is checked first, so isEmulator, and the score it caches,
     * run only when the check is on.
     */
    @JvmStatic
    fun shouldBlockEmulator(): Boolean {
        var shouldBlock = false
        try {
            if (RemoteConfig.getInstance().getBoolean("is_check_emulator") && isEmulator()) shouldBlock = true
        } catch (ignored: Exception) {
        }
        return shouldBlock
    }

    /**
     * Example: 16 dp at density 2.625 gives 42.0, so 42; 3 dp at density 1.5 gives 4.5, so 4.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        try {
            // The result is truncated toward zero.
            // Failures give 0.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

        } catch (ignored: Exception) {
        }

        return 0
    }

    /**
     * Read counterpart of setFeedRefreshed; false when the flag was never set or after
     * refreshDefaultFeeds resets it.
     */
    @JvmStatic
    fun isFeedRefreshed(context: Context, feedId: Int): Boolean {
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .getBoolean("is_feed_refreshed_$feedId", false)
    }

    /**
     * Places text on the clipboard as plain text labelled TEXT; a missing clipboard service or any
     * error leaves the clipboard unchanged.
     */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {

        try {

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

            if (clipboard != null) {

                val clip = ClipData.newPlainText(
                    "TEXT",
                    text
                )

                clipboard.setPrimaryClip(clip)
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * LIGHT, FLAMINGO, LIME, BANANA and ORANGE count as light; tintMenuIcon and getThemeColor use
     * this to choose theme_accent instead of white.
     */
    @JvmStatic
    fun isLightTheme(context: Context): Boolean {
        val theme = getThemeName(context)
        return theme == "LIGHT" || theme == "FLAMINGO"
                || theme == "LIME" || theme == "BANANA"
                || theme == "ORANGE"
    }

    /**
     * Convert a list of strings to MyItems JSON
     *
     * @param list the input strings
     * @return the output JSON, or null when there is nothing to convert
     */
    fun toItemsJson(list: List<String>?): String? {

        // Example: [" US", "", "gb "] gives items ["US", "gb"]. Entries are trimmed but keep their
        // case. A list whose entries are all empty gives null, which isCountryRestricted treats as
        // no list.
        if (list != null && !list.isEmpty()) {
            val builder = GsonBuilder()
            builder.serializeNulls()
            val gson = builder.create()
            val blackList = MyItems()
            blackList.items = ArrayList()

            for (country in list) {
                if (!TextUtils.isEmpty(country)) blackList.items!!.add(country.trim { it <= ' ' })
            }

            if (!blackList.items!!.isEmpty()) return gson.toJson(blackList)
        }

        return null
    }

    /**
     * Counts a package as installed only when it has a launch intent that resolves to a default
     * activity, so installed apps without a launcher entry give false; errors also give false.
     */
    @JvmStatic
    fun isAppInstalled(activity: Activity, packageName: String): Boolean {

        try {
            val pm = activity.packageManager
            val launchIntent = pm.getLaunchIntentForPackage(packageName)
                ?: return false // package not found

            val activities = pm.queryIntentActivities(
                launchIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            return !activities.isEmpty()

        } catch (ignored: Exception) {
            return false
        }

    }

    /**
     * Packs share data into the keys the share helpers read. subjectEncoded is parsed as HTML and
     * reduced to its text: "A &amp; B <b>now</b>" becomes "A & B now". If parsing fails, the raw
     * string is kept. onOpenListener is stored as shareCustomUri and onScriptListener as
     * shareCustomScheme.
     */
    @JvmStatic
    fun createShareBundle(postId: String?,
                          subjectEncoded: String,
                          description: String?,
                          imageUrl: String?,
                          onOpenListener: String?,
                          onScriptListener: String?): Bundle {
        var title = subjectEncoded

        try {
            title = Parser.htmlParser().parseInput(subjectEncoded, "").text()
        } catch (ignored: Exception) {
        }

        val bundle = Bundle()
        bundle.putString("post_id", postId)
        bundle.putString("shareSubject", title)
        bundle.putString("shareBody", description)
        bundle.putString("shareImage", imageUrl)
        bundle.putString("shareCustomUri", onOpenListener)
        bundle.putString("shareCustomScheme", onScriptListener)

        return bundle
    }

    /**
     * This blocks only when the remote "is_check_root" flag is on and checks.RootDetector.isRooted() returns true. Any
     * exception leaves it false.
     */
    @JvmStatic
    fun shouldBlockRoot(): Boolean {
        var shouldBlock = false
        try {
            if (RemoteConfig.getInstance().getBoolean("is_check_root") && checks.RootDetector.isRooted()) shouldBlock = true
        } catch (ignored: Exception) {
        }
        return shouldBlock
    }

    /**
     * Opens MyWebViewActivity for a result with request code 1066, passing the bundle and the
     * caller's simple class name. If that fails, the bundle's b_url opens in a Custom Tab.
     */
    @JvmStatic
    fun openWebView(activity: FragmentActivity, bundle: Bundle) {
        try {
            val intent = Intent()
            intent.putExtra("i_bundle", bundle)
            intent.putExtra("activity_name", activity.javaClass.simpleName)
            intent.setClass(activity, MyWebViewActivity::class.java)
            activity.startActivityForResult(intent, 1066)

        } catch (ignored: Exception) {
            openCustomTab(activity, bundle.getString("b_url"))
        }
    }

    /**
     * Reads true until a value is stored; syncModuleFeeds compares this with the remote flag and
     * saves any difference.
     */
    fun isSafeCountry(context: Context): Boolean {
        return getPreferences(context).getBoolean("is_safe_country", true)
    }

    @JvmStatic
    fun shareLink(activity: Activity, bundle: Bundle, packageName: String?) {
        try {

            // Direct package sharing is used only when ShareDialog reports ShareLinkContent unsupported by both
            // of its checks. Otherwise the shareBody text is parsed as the link.
            if (!ShareDialog.canShow(ShareLinkContent::class.java)
            ) shareToPackage(activity, bundle, packageName)
            else {
                val shareLink = bundle.getString("shareBody", "")
                val builder = ShareLinkContent.Builder()
                builder.setContentUrl(Uri.parse(shareLink))
                val content = builder.build()
                ShareDialog(activity).show(content)
            }

        } catch (ignored: Exception) {
            // Any failure on either path ends in the system share chooser with the same bundle.
            startShareChooser(activity, bundle)
        }
    }

    /**
     * True only when no subscription is stored and the remote show_native_entry_grid flag is on.
     */
    fun shouldShowNativeEntryGrid(context: Context): Boolean {
        return !context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .getBoolean("has_subscription", false)
                && RemoteConfig.getInstance().getBoolean("show_native_entry_grid")
    }

    /**
     * Compacts counts only for English locales: "999" stays "999", "1234" gives "1.2K", "15300"
     * gives "15K" and "2000000" gives "2M". Other languages go to decimalFormat. A count that is
     * not a whole number fails to parse, and the failure from the final fallback is thrown to the
     * caller.
     */
    @JvmStatic
    fun formatCount(decimalFormat: DecimalFormat, count: String): String {

        var outputString: String
        var language: String

        try {
            // An empty language falls back to en, so the compact path is used.
            language = Locale.getDefault().language.trim { it <= ' ' }
            if (TextUtils.isEmpty(language)) language = "en" // en is English

        } catch (e: Exception) {
            language = "en" // en is English
        }

        try {
            if (language.lowercase(Locale.US).startsWith("en")) {

                val number = java.lang.Long.parseLong(count)

                if (number < COUNT_THRESHOLDS[0]) {
                    outputString = java.lang.Long.toString(number)

                } else if (number < COUNT_THRESHOLDS[1]) {
                    outputString = formatCompactNumber(number, COUNT_THRESHOLDS[0], "K")

                } else if (number < COUNT_THRESHOLDS[2]) {
                    outputString = formatCompactNumber(number, COUNT_THRESHOLDS[1], "M")

                } else if (number < COUNT_THRESHOLDS[3]) {
                    outputString = formatCompactNumber(number, COUNT_THRESHOLDS[2], "B")

                } else {
                    outputString = formatCompactNumber(number, COUNT_THRESHOLDS[3], "T")
                }

                if (!TextUtils.isEmpty(outputString))
                    return outputString

            }

        } catch (ignored: Exception) {
        }

        // Reached for non-English locales and after any failure above; Long.valueOf throws
        // NumberFormatException for text that is not a number.
        return decimalFormat.format(java.lang.Long.valueOf(count))
    }

    fun isStretchInstagramBlockquote(): Boolean {
        return RemoteConfig.getInstance().getBoolean("is_stretch_instagram_blockquote")
    }

    /**
     * Same blank-to-literal fallback as getFacebookBannerId, for the admob_banner_id key.
     */
    @JvmStatic
    fun getAdmobBannerId(): String {
        val id = RemoteConfig.getInstance().getString("admob_banner_id")
        return if (TextUtils.isEmpty(id.trim())) "YOUR_ADMOB_BANNER_ID" else id
    }

    fun isStretchTiktokBlockquote(): Boolean {
        return RemoteConfig.getInstance().getBoolean("is_stretch_tiktok_blockquote")
    }

    /**
     * Same blank-to-literal fallback as getFacebookBannerId, for the admob_banner_rectangle_id
     * key.
     */
    @JvmStatic
    fun getAdmobBannerRectangleId(): String {
        val id = RemoteConfig.getInstance().getString("admob_banner_rectangle_id")
        return if (TextUtils.isEmpty(id.trim())) "YOUR_ADMOB_BANNER_RECTANGLE_ID" else id
    }

    /**
     * Tablet layout when the smallest width is at least 600 dp, or when it is smaller but the
     * is_tablet boolean resource is true. If the configuration cannot be read, the resource alone
     * decides, and false is returned if that fails too. Example: 411 dp with is_tablet false gives
     * false.
     */
    @JvmStatic
    fun isTabletLayout(context: Context): Boolean {
        var isTabletLayout = false

        val smallestScreenWidth = try {
            context.resources.configuration.smallestScreenWidthDp
        } catch (e: Exception) {
            try {
                isTabletLayout = context.resources.getBoolean(R.bool.is_tablet)
            } catch (ignored: Exception) {
            }
            return isTabletLayout
        }

        if (smallestScreenWidth < 600) {
            var sw600Layout = false
            try {
                sw600Layout = context.resources.getBoolean(R.bool.is_tablet)
            } catch (ignored: Exception) {
            }
            if (!sw600Layout) return isTabletLayout
        }

        return true
    }

    /**
     * Same blank-to-literal fallback as getFacebookBannerId, for the admob_interstitial_id key.
     */
    @JvmStatic
    fun getAdmobInterstitialId(): String {
        val id = RemoteConfig.getInstance().getString("admob_interstitial_id")
        return if (TextUtils.isEmpty(id.trim())) "YOUR_ADMOB_INTERSTITIAL_ID" else id
    }

    @JvmStatic
    fun isUseCustomWebview(): Boolean {
        return RemoteConfig.getInstance().getBoolean("is_use_custom_webview")
    }

    /**
     * Unlike the other ad id getters, this checks emptiness without trimming, so a value of only
     * spaces is returned as is.
     */
    @JvmStatic
    fun getAdmobNativeId(): String {
        val id = RemoteConfig.getInstance().getString("admob_native_id")
        return if (TextUtils.isEmpty(id)) "YOUR_ADMOB_NATIVE_ID" else id
    }

    /**
     * Checks only when the remote is_check_vpn flag is on, and reports whether the active network
     * uses VPN transport. With no active network the capabilities are null, the !! throws, and the
     * result is false.
     */
    @JvmStatic
    fun isVpnActive(context: Context): Boolean {

        try {

            if (RemoteConfig.getInstance().getBoolean("is_check_vpn")) {

                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

                if (connectivityManager != null) {
                    return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)!!
                        .hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }

        } catch (ignored: Exception) {
        }

        return false
    }

    /**
     * Returns the remote api_android_developer_key, or the fixed literal when it is blank after
     * trimming.
     */
    @JvmStatic
    fun getYoutubeApiKey(): String {
        val key = RemoteConfig.getInstance().getString("api_android_developer_key")
        return if (TextUtils.isEmpty(key.trim())) "YOUR_API_KEY" else key
    }

    /**
     * Decides from app_new_update_dialog_json whether the app's installer is allowed. No JSON,
     * unparsable JSON, checking turned off or an empty installer list give true. With checking on,
     * an installer in the list gives true and any other gives false. An unknown installer also
     * gives false, because the method then returns !checkInstaller.
     */
    @JvmStatic
    fun isInstalledFromAllowedSource(context: Context): Boolean {
        var checkInstaller = false
        try {

            val json = RemoteConfig.getInstance().getString("app_new_update_dialog_json")
            if (TextUtils.isEmpty(json)) return true

            val newUpdate = Gson().fromJson(json, AppUpdate::class.java)
            val allowedInstallers = newUpdate.installers

            checkInstaller = newUpdate.isCheckInstaller
                    && allowedInstallers != null && !allowedInstallers.isEmpty()

            if (checkInstaller) {

                var installer = ""

                try {

                    val packageName = context.packageName
                    val packageManager = context.packageManager
                    var installSourceInfo: InstallSourceInfo? = null

                    // getInstallSourceInfo exists from API 30. On older devices, or when it
                    // reports no installing package, getInstallerPackageName is asked instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        installSourceInfo = packageManager.getInstallSourceInfo(packageName)

                    val installingPackageName = installSourceInfo?.installingPackageName

                    if (installSourceInfo != null && !TextUtils.isEmpty(installingPackageName)) {
                        // Android 11 and above
                        installer = installingPackageName!!

                    } else {
                        val storeName = packageManager.getInstallerPackageName(packageName)

                        if (TextUtils.isEmpty(storeName)) installer = ""
                        else installer = storeName!!
                    }

                } catch (ignored: Exception) {
                    installer = ""
                }

                if (!TextUtils.isEmpty(installer)) return allowedInstallers.contains(installer)
            }

        } catch (ignored: Exception) {
            return true
        }

        return !checkInstaller
    }

    /**
     * Remote app_package_name, or the fixed package when blank; addShareAction builds its store
     * link from this value.
     */
    @JvmStatic
    fun getAppPackageName(): String {
        var packageName = RemoteConfig.getInstance().getString("app_package_name")
        if (TextUtils.isEmpty(packageName.trim())) packageName = "com.newsapp.zambia"
        return packageName
    }

    /**
     * True when url matches the strict YouTube link pattern, or merely contains youtube or
     * youtu.be in that exact case. So a page path containing youtube-tips counts. A null url gives
     * false.
     */
    fun isYoutubeUrl(url: String?): Boolean {
        var isValid = false
        try {

            val pattern = Pattern.compile(
                "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*",
                Pattern.CASE_INSENSITIVE
            )

            isValid = pattern.matcher(url).matches()

        } catch (ignored: Exception) {
        }

        return if (isValid || !TextUtils.isEmpty(url) && (url!!.contains("youtube") || url.contains("youtu.be"))) true else false
    }

    /**
     * Theme name stored under theme_app, GREEN when unset; the theme helpers here compare it
     * against upper-case names such as DARK, NIGHT and LIGHT.
     */
    @JvmStatic
    fun getThemeName(context: Context): String? {
        return getPreferences(context).getString("theme_app", "GREEN")
    }

    /**
     * Joins the non-empty items with no separator, e.g. ["ab", "", "cd"] gives "abcd"; no usable
     * items or bad JSON give an empty string.
     */
    @JvmStatic
    fun concatItems(json: String): String {
        try {

            val items = Gson().fromJson(json, MyItems::class.java)

            if (items != null
                && items.items != null
                && !items.items.isEmpty()
            ) {

                val sb = StringBuilder()

                for (item in items.items) {
                    if (!TextUtils.isEmpty(item)) sb.append(item)
                }

                if (!TextUtils.isEmpty(sb.toString())) return sb.toString()
            }

        } catch (ignored: Exception) {
        }

        return ""
    }

    fun getUnsafeWordsJson(): String {
        return RemoteConfig.getInstance().getString("app_unsafe_words_json")
    }

    /**
     * Keeps one truncated decimal, and only below 10. With divideBy 1000 and suffix K: 1250 gives
     * truncated 12, so 1.2K; 1999 gives 1.9K, not 2.0K; 10500 gives 105, so 10K. A zero decimal is
     * left out, so 2000 gives 2K. divideBy must be at least 10, or divideBy / 10 is 0 and the
     * division throws.
     */
    fun formatCompactNumber(count: Long, divideBy: Long, suffix: String): String {
        val truncated = count / (divideBy / 10)
        val roundedNumber = truncated / 10
        val decimal = truncated % 10

        return if (decimal != 0L && roundedNumber < 10L) {
            "$roundedNumber.$decimal$suffix"
        } else {
            "$roundedNumber$suffix"
        }
    }

    /**
     * Reads a whole asset as UTF-8, sizing the buffer from available() and filling it with one
     * read call; a missing asset or any read error returns null.
     */
    fun readAssetFile(context: Context, fileName: String): String? {
        var content: String? = null
        try {

            val stream = context.assets.open(fileName)

            val size = stream.available()

            val buffer = ByteArray(size)

            stream.read(buffer)

            stream.close()

            content = String(buffer, Charsets.UTF_8)

            if (TextUtils.isEmpty(content))
                content = String(buffer, Charset.forName("UTF-8"))

        } catch (ignored: Exception) {
        }

        return content
    }

    /**
     * overridePendingTransition applies to the transition just requested, so call this right after
     * startActivity or finish. A null activity is skipped through the caught !!.
     */
    @JvmStatic
    fun applyFadeTransition(activity: Activity?) {
        try {
            activity!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Picks a random key from blogger_api_keys_json on each call, so requests are spread over the
     * listed keys. No keys or bad JSON give an empty string, which buildBloggerSearchUrl still
     * sends as key=.
     */
    fun getBloggerApiKey(): String {

        var result = ""

        try {

            val json = RemoteConfig.getInstance().getString("blogger_api_keys_json")
            val apiKeys = Gson().fromJson(json, APIKeys::class.java)

            if (apiKeys != null
                && apiKeys.keys != null
                && apiKeys.keys.size > 0
            ) result = apiKeys.keys[Random().nextInt(apiKeys.keys.size)]

        } catch (ignored: Exception) {
        }

        return result
    }

    /**
     * intent: URIs are parsed into an Intent. The BROWSABLE category is added and any explicit
     * component and selector are cleared, so only activities that accept browsable implicit
     * intents can receive it. Any other scheme, or any failure such as no matching activity, goes
     * to openUrlInBrowser with the raw string.
     */
    @JvmStatic
    fun openUrl(activity: Activity, url: String?) {
        try {
            if (url!!.startsWith("intent:")) {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                activity.startActivity(intent)

            } else openUrlInBrowser(activity, url)

        } catch (e: Exception) {
            openUrlInBrowser(activity, url)
        }
    }

    /**
     * Builds the settings bundle for full-content fetching from app_full_feed_content_json, using
     * the first entry whose url appears inside urlCurrent, ignoring case. Example: an entry url
     * /news/ matches a current URL containing /NEWS/. With no match, is_enabled is false but the
     * other keys are still filled. Zero or negative counts fall back to 10 entries and 3 fetched
     * at once. Empty or unparsable JSON gives null.
     */
    fun getFullFeedBundle(urlCurrent: String): Bundle? {

        try {

            val json = RemoteConfig.getInstance().getString("app_full_feed_content_json")
            if (TextUtils.isEmpty(json)) return null

            val allFeeds = Gson().fromJson(json, BruteForce::class.java) ?: return null

            val theirUrl = BruteFeed()

            for (feed in allFeeds.bruteFeeds) {
                if (urlCurrent.lowercase(Locale.US).contains(feed.url.lowercase(Locale.US))) {
                    theirUrl.url = feed.url
                    theirUrl.cssQuery = feed.cssQuery
                    theirUrl.remove = feed.remove
                    theirUrl.urlProtocol = feed.urlProtocol
                    theirUrl.urlRemove = feed.urlRemove
                    break
                }
            }

            val newFeed = Bundle()
            newFeed.putBoolean(
                "is_enabled",
                allFeeds.isEnabled && !TextUtils.isEmpty(theirUrl.url)
            )
            newFeed.putInt(
                "num_entries",
                if (allFeeds.numEntries <= 0) 10 else allFeeds.numEntries
            )
            newFeed.putInt(
                "num_fetch_at_once",
                if (allFeeds.numFetchAtOnce <= 0) 3 else allFeeds.numFetchAtOnce
            )
            newFeed.putString("css_query", theirUrl.cssQuery)
            newFeed.putString("remove_css_query", theirUrl.remove)
            newFeed.putString("url_protocol", theirUrl.urlProtocol)
            newFeed.putStringArrayList("url_remove", theirUrl.urlRemove)

            return newFeed

        } catch (ignored: Exception) {
        }

        return null
    }

    /**
     * Opens uri in a Custom Tabs browser, choosing one on first use and caching it in
     * cachedBrowserPackage. None is chosen when no handler of a plain http link exports the Custom
     * Tabs service, and the only one when there is one. With several, the default browser is
     * chosen if allowed, else the first present of the four listed packages. With no package
     * chosen, the URL goes to openUrl.
     */
    fun openCustomTabUrl(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri) {

        var packageName: String? = cachedBrowserPackage

        if (packageName == null) {

            try {
                val packageManager = activity.packageManager
                // The http link is only a probe that shows which apps handle ordinary web links
                // and which one is the default.
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
                val defaultBrowserPackage: String
                val defaultBrowserInfo = packageManager.resolveActivity(viewIntent, 0)

                defaultBrowserPackage = defaultBrowserInfo?.activityInfo?.packageName ?: ""

                // Browsers that support custom tabs
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
                val browsersList = packageManager.queryIntentActivities(intent, 0)
                val customBrowsersList: MutableList<String> = ArrayList()

                for (browserInfo in browsersList) {
                    val testBrowserIntent = Intent()
                    testBrowserIntent.action = "android.support.customtabs.action.CustomTabsService"
                    testBrowserIntent.setPackage(browserInfo.activityInfo.packageName)
                    // A browser qualifies when it exports a service for the Custom Tabs connection
                    // action.
                    if (packageManager.resolveService(testBrowserIntent, 0) != null) {
                        customBrowsersList.add(browserInfo.activityInfo.packageName)
                    }
                }

                if (customBrowsersList.isEmpty()) {
                    cachedBrowserPackage = null

                } else if (customBrowsersList.size == 1) {
                    cachedBrowserPackage = customBrowsersList[0]

                } else {

                    var preferredAppAvailable = false

                    if (!TextUtils.isEmpty(defaultBrowserPackage)) {
                        var hasSpecializedHandler = false
                        try {
                            // A handler declaring data authorities and paths is not a plain browser
                            val intentX = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
                            // GET_RESOLVED_FILTER fills
                            // resolveInfo.filter so the filter's data authorities and paths can be
                            // inspected.
                            val info = activity.packageManager.queryIntentActivities(intentX, PackageManager.GET_RESOLVED_FILTER)

                            if (info.size != 0) {
                                for (resolveInfo in info) {
                                    val filter = resolveInfo.filter ?: continue
                                    if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
                                    if (resolveInfo.activityInfo == null) continue
                                    hasSpecializedHandler = true
                                    break
                                }
                            }

                        } catch (e: RuntimeException) {
                            e.printStackTrace()
                        }

                        // The default browser is preferred only when it supports Custom Tabs and
                        // no http handler declares both data authorities and paths; one such
                        // handler anywhere in the list turns the preference off.
                        if (!hasSpecializedHandler) preferredAppAvailable = customBrowsersList.contains(defaultBrowserPackage)
                    }

                    if (preferredAppAvailable) {
                        // Use the default browser
                        cachedBrowserPackage = defaultBrowserPackage

                    } else {
                        // Otherwise prefer chrome, beta, dev, then the gms chrome package
                        if (customBrowsersList.contains("com.android.chrome")) {
                            cachedBrowserPackage = "com.android.chrome"

                        } else if (customBrowsersList.contains("com.chrome.beta")) {
                            cachedBrowserPackage = "com.chrome.beta"

                        } else if (customBrowsersList.contains("com.chrome.dev")) {
                            cachedBrowserPackage = "com.chrome.dev"

                        } else if (customBrowsersList.contains("com.google.android.apps.chrome")) {
                            // If several browsers qualify but none of the four listed packages is
                            // among them, nothing is cached, and the next call scans again.
                            cachedBrowserPackage = "com.google.android.apps.chrome"
                        }
                    }
                }

            } catch (ignored: Exception) {
            }

            packageName = cachedBrowserPackage
        }

        // openUrl gets the URI as a string, so an intent: link still goes through its intent
        // handling.
        if (packageName == null) openUrl(activity, uri.toString())
        else {
            // The built Custom Tabs intent is pinned to the chosen package, given the target uri
            // and started without options. A failure here is not caught in this method and reaches
            // the caller.
            val intent = customTabsIntent.intent as Intent
            intent.setPackage(packageName)
            intent.data = uri
            intent.data = uri
            ContextCompat.startActivity(activity, intent, null)
        }
    }

    @JvmStatic
    fun getContactEmail(): String {
        return RemoteConfig.getInstance().getString("contact_email")
    }

    /**
     * Last step of the link fallback chain: a plain ACTION_VIEW of url. A null url or a missing
     * handler is ignored.
     */
    @JvmStatic
    fun openUrlInBrowser(activity: Activity, url: String?) {
        try {

            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url!!))
            activity.startActivity(browserIntent)

        } catch (ignored: Exception) {
        }
    }

    /**
     * Ads show unless has_subscription is stored as true.
     */
    @JvmStatic
    fun shouldShowAds(context: Context): Boolean {
        return !getPreferences(context).getBoolean("has_subscription", false)
    }

    @JvmStatic
    fun isIndicatorHidden(context: Context): Boolean {
        return getPreferences(context).getBoolean("is_indicator_hidden", false)
    }

    /** Banners keep no state in AppUtils, so nothing needs preparing before they are posted again. */
    @JvmStatic
    fun prepareBannerAds() {
    }
}
