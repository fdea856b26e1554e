/*
 * Shows a themed bottom sheet of share buttons and builds the dynamic link that is sent when a
 * share target is chosen. onCreate picks the dark or light dialog theme and copies post, video,
 * subject, body and report settings from the arguments. onCreateView hides rows whose conditions
 * fail and gives each button its click listener. share stores the subject and body from the
 * extras, then shareDynamicLink builds a long link URI from those extras and remote config values,
 * wraps it with the app's API key in a request, and runs it. The result goes to ShareLinkSender,
 * and failures go to ErrorLogger.
 */
package app.theme;

import feed.reader.app.R;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import actions.ActionClickListener;
import androidx.fragment.app.ShareLinkSender;
import callbacks.ErrorLogger;
import config.RemoteConfig;
import core.AppOptions;
import linkimpl.DynamicLinkClient;
import linkimpl.DynamicLinkRequest;
import links.DynamicLinksHolder;
import share.ShareTarget;
import support.ThemeColors;
import app.text.Strings;
import utils.AppUtils;

public class ShareDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public String postId;
    public String videoId;
    public String shareSubject;
    public String shareBody;
    public boolean showReportButton;

    public static ShareDialogFragment newInstance(Bundle args) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 0 keeps the default dialog style; only the theme changes between dark and light.
        int style = 0;
        int theme;
        if (AppUtils.isDarkTheme(requireActivity())) {
            theme = R.style.ShareDialogTheme_Dark;
        } else {
            theme = R.style.ShareDialogTheme_Light;
        }

        // Applies the dialog style and theme directly to the fragment's fields
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to " + style + ", " + theme);
        }
        // The first call sets the style with no theme, and the second applies the chosen theme
        // only when its id is nonzero.
        setStyle(style, 0);
        if (theme != 0) {
            setStyle(style, theme);
        }

        // post_id defaults to null while the other strings default to empty, so later
        // TextUtils.isEmpty checks treat a missing value and an empty one alike.
        postId = requireArguments().getString("post_id", null);
        shareSubject = requireArguments().getString("shareSubject", "");
        shareBody = requireArguments().getString("shareBody", "");
        videoId = requireArguments().getString("videoId", "");
        // When the argument is absent, the report row may show, subject to the email check below.
        showReportButton = requireArguments().getBoolean("show_report_button", true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_share, container, false);

        FrameLayout whatsappButton = (FrameLayout) view.findViewById(R.id.share_whatsapp);
        FrameLayout facebookButton = (FrameLayout) view.findViewById(R.id.share_facebook);
        LinearLayout telegramRow = (LinearLayout) view.findViewById(R.id.telegram_row);
        FrameLayout telegramButton = (FrameLayout) view.findViewById(R.id.share_telegram);
        LinearLayout twitterRow = (LinearLayout) view.findViewById(R.id.twitter_row);
        FrameLayout twitterButton = (FrameLayout) view.findViewById(R.id.share_twitter);
        FrameLayout messageButton = (FrameLayout) view.findViewById(R.id.share_message);
        LinearLayout pakuaShareLayout = (LinearLayout) view.findViewById(R.id.download_row);
        FrameLayout pakuaShareButton = (FrameLayout) view.findViewById(R.id.share_download);
        FrameLayout copyButton = (FrameLayout) view.findViewById(R.id.share_copy);
        LinearLayout reportRow = (LinearLayout) view.findViewById(R.id.report_row);
        FrameLayout reportButton = (FrameLayout) view.findViewById(R.id.share_report);
        FrameLayout moreButton = (FrameLayout) view.findViewById(R.id.share_more);

        // The URL must hold a %s placeholder for the row to appear.
        String apiPakuaUrl = RemoteConfig.getInstance().getString("api_youtube_pakua_url");

        // For example, a videoId of "abc" with a URL containing %s shows the row, while a videoId
        // containing "live_stream", an empty videoId, or a URL without %s hides it.
        boolean showPakua = !TextUtils.isEmpty(apiPakuaUrl)
                && apiPakuaUrl.contains("%s")
                && !TextUtils.isEmpty(videoId)
                && !videoId.contains("live_stream");
        pakuaShareLayout.setVisibility(showPakua ? View.VISIBLE : View.GONE);

        String email = AppUtils.getContactEmail();
        // Reporting needs both the argument flag and a non-empty contact email.
        reportRow.setVisibility(showReportButton && !TextUtils.isEmpty(email) ? View.VISIBLE : View.GONE);

        // Each button's listener gets a distinct index, so the listener can tell the buttons
        // apart.
        whatsappButton.setOnClickListener(new OptionClickListener(this, 0));
        facebookButton.setOnClickListener(new OptionClickListener(this, 1));
        telegramButton.setOnClickListener(new OptionClickListener(this, 2));
        twitterButton.setOnClickListener(new OptionClickListener(this, 3));

        // When the row for ShareTarget.TWITTER is showing but that app is missing and the
        // ShareTarget.TELEGRAM app is installed, that row is swapped for the Telegram row.
        if (twitterRow.getVisibility() == View.VISIBLE) {
            String twitterApp = ShareTarget.TWITTER.packageName;

            if(!AppUtils.isAppInstalled(requireActivity(), twitterApp) &&
                    AppUtils.isAppInstalled(requireActivity(), ShareTarget.TELEGRAM.packageName)){
                twitterRow.setVisibility(View.GONE);
                telegramRow.setVisibility(View.VISIBLE);
            }
        }
        messageButton.setOnClickListener(new OptionClickListener(this, 4));
        // This listener also receives the URL and the visibility flag computed above.
        pakuaShareButton.setOnClickListener(new ActionClickListener(1, this, apiPakuaUrl, showPakua));
        copyButton.setOnClickListener(new OptionClickListener(this, 5));
        reportButton.setOnClickListener(new OptionClickListener(this, 6));
        moreButton.setOnClickListener(new OptionClickListener(this, 7));

        return view;
    }

    public final void share(Activity activity, Bundle extras, ShareTarget shareTarget) {
        // These fields keep the last shared values; shareDynamicLink reads the same keys again
        // from the extras.
        shareSubject = extras.getString("shareSubject", "");
        shareBody = extras.getString("shareBody", "");

        shareDynamicLink(activity, extras, shareTarget);
    }

    public final void shareDynamicLink(Activity activity, Bundle extras, ShareTarget shareTarget) {
        String shareSubject2 = extras.getString("shareSubject", "");
        String shareBody = extras.getString("shareBody", "");
        String si = extras.getString("shareImage", "");

        String customUri = extras.getString("shareCustomUri", "");
        String customScheme = extras.getString("shareCustomScheme", "");

        // The remote config domain becomes the host, and the share body is carried as the link
        // parameter.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(RemoteConfig.getInstance().getString("app_dynamic_link_domain"))
                .path("/")
                .appendQueryParameter("link", shareBody);

        // The subject and image are added only as a pair; if either is empty, neither is sent.
        if (!TextUtils.isEmpty(shareSubject2) && !TextUtils.isEmpty(si)) {
            try {
                // HTML in the subject is reduced to its plain text; if parsing fails, the raw
                // subject is kept.
                shareSubject2 = org.jsoup.parser.Parser.htmlParser().parseInput(shareSubject2, "").text();

            } catch (Exception ignored) {
            }

            builder.appendQueryParameter("st", shareSubject2);
            builder.appendQueryParameter("si", si);
        }

        // The custom deep link is added only when both its URI and its scheme are given.
        if (!TextUtils.isEmpty(customUri) && !TextUtils.isEmpty(customScheme)) {

            customScheme = Strings.concat(customScheme, ":",
                    (customUri.startsWith("https://") ? "//https:" : "//http:"));

            Uri od_al = Uri.parse(customUri);

            // A blank or whitespace-only remote config value falls back to the parameter name
            // "al".
            String deepLinkKey = RemoteConfig.getInstance().getString("app_dynamic_link_afl");

            if (TextUtils.isEmpty(deepLinkKey.trim())) {
                deepLinkKey = "al";
            }

            StringBuilder afl = ThemeColors.builderOf(customScheme)
                    .append(od_al.getEncodedSchemeSpecificPart());

            builder.appendQueryParameter(deepLinkKey, afl.toString());
        }

        // The package name and the fixed value 8 are always appended, after any optional
        // parameters.
        builder.appendQueryParameter("apn", AppUtils.getAppPackageName());
        builder.appendQueryParameter("amv", Integer.toString(8));


        Uri dynamicLink = builder.build();


        DynamicLinkClient dynamicLinkClient = (DynamicLinkClient) DynamicLinksHolder.getInstance();

        Bundle options = new Bundle();

        Bundle parcel = new Bundle();

        AppOptions appOptions = dynamicLinkClient.app;
        // The app options are checked before their API key is read.
        appOptions.verifyState();
        String apiKey = appOptions.options.apiKey;

        parcel.putString("apiKey", apiKey);
        // The parameters bundle is sent empty.
        parcel.putBundle("parameters", options);
        parcel.putParcelable("dynamicLink", dynamicLink);

        // A null API key stops the share with an IllegalArgumentException before any request is
        // made.
        if ((parcel.getString("apiKey") == null)) {
            throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
        }

        int suffix = 2;
        parcel.putInt("suffix", suffix);

        Uri uri = parcel.getParcelable("dynamicLink");
        // No domainUriPrefix is ever set here, so this check passes only because the built
        // dynamicLink is present.
        if (TextUtils.isEmpty(parcel.getString("domainUriPrefix")) && (uri == null)) {
            throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
        }

        DynamicLinkRequest dynamicLinkRequest = new DynamicLinkRequest(parcel);

        // Failures are logged through ErrorLogger, and completion, with or without success, goes
        // to ShareLinkSender with this fragment, the long link, the target and the activity.
        dynamicLinkClient.api.execute(1, dynamicLinkRequest)
                .addOnFailureListener(activity, new ErrorLogger(14))
                .addOnCompleteListener(activity, new ShareLinkSender(this, dynamicLink, shareTarget, activity));
    }

}
