/*
 * Checks whether a piece of link content can be shared, and builds the AppCall for it, along one
 * of five paths chosen by kind. Kinds 0, 2 and 3 validate the content and set up a native call
 * that wraps the AppCall and the content. Kind 1 and any other value validate the content, copy
 * its fields into a Bundle and set up a web call, using the feed or the share action. Validators
 * live in static fields of ShareContentValidation. Each is created on first use and then reused by
 * every instance, and kinds 0 and 2 share one of them. Kinds 1, 2 and the default also log the
 * share with a ShareMode before building the call.
 */
package share;

import app.telemetry.BundleUtils;

import app.ui.VersionedFeature;

import model.Hashtag;
import model.LinkContent;

import android.os.Bundle;

import com.facebook.appevents.ShareContentValidation;
import com.facebook.internal.AppCall;
import com.google.android.gms.internal.ads.Kl;
import com.google.android.gms.internal.measurement.h1_2;

import app.database.statements.DefaultTask;

import present.DialogSetup;

import validation.ContentValidator;

/** Share handler; {@link #kind} selects which share path it checks and prepares. */
public final class ShareContentBuilder {
    /**
     * Kinds 0 to 3 select fixed paths; any other value takes the web share path in both canShow
     * and createAppCall.
     */
    public final int kind;
    public final ShareDialogHost dialog;

    public ShareContentBuilder(ShareDialogHost shareDialog, int i) {
        this.kind = i;
        this.dialog = shareDialog;
    }

    /**
     * Kinds 0 and 3 always answer false and kind 1 always answers true. Kind 2 and the default ask
     * the host's native or web check for the content's class.
     */
    public final boolean canShow(LinkContent content) {
        boolean canShow = true;
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return ShareDialogHost.canShowNative(content.getClass());
            case 3:
                return false;
            default:
                if (!ShareDialogHost.canShowWeb(content.getClass())) {
                    canShow = false;
                }
                return canShow;
        }
    }

    public final AppCall createAppCall(LinkContent content) {
        switch (this.kind) {
            case 0: {
                // Built lazily and stored statically, so later calls of kind 0 or 2 reuse this
                // same validator.
                if (ShareContentValidation.defaultValidator == null) {
                    ShareContentValidation.defaultValidator = new ContentValidator(14);
                }
                // Validation runs before the AppCall is created.
                ShareContentValidation.validate(content, ShareContentValidation.defaultValidator);
                AppCall appCall = this.dialog.newAppCall();
                // The feature passed here is the one the host picks for the content's class.
                DialogSetup.setupNativeCall(appCall, new DefaultTask(appCall, 5, content), ShareDialogHost.featureFor(content.getClass()));
                return appCall;
            }
            case 1: {
                ShareDialogHost host = this.dialog;
                // Logged as FEED with the host's activity, which may be null, before the call is
                // created.
                ShareDialogHost.logShare(host, host.activity == null ? null : host.activity, content, ShareMode.FEED);
                AppCall appCall = host.newAppCall();
                if (ShareContentValidation.webShareValidator == null) {
                    ShareContentValidation.webShareValidator = new VersionedFeature(14);
                }
                ShareContentValidation.validate(content, ShareContentValidation.webShareValidator);
                // Each field of the content goes under its own feed key; hashtag is added only
                // when the content has one.
                Bundle bundle = new Bundle();
                BundleUtils.putNonEmptyString("name", bundle, content.title);
                BundleUtils.putNonEmptyString("description", bundle, content.description);
                BundleUtils.putNonEmptyString("link", bundle, BundleUtils.uriToString(content.link));
                BundleUtils.putNonEmptyString("picture", bundle, BundleUtils.uriToString(content.picture));
                BundleUtils.putNonEmptyString("quote", bundle, content.quote);
                Hashtag hashtag = content.hashtag;
                if (hashtag != null) {
                    BundleUtils.putNonEmptyString("hashtag", bundle, hashtag.tag);
                }
                // Sets up the web call with the "feed" action and the filled bundle.
                DialogSetup.setupWebCall(appCall, "feed", bundle);
                return appCall;
            }
            case 2: {
                ShareDialogHost host = this.dialog;
                // Same steps as kind 0, except that the share is logged as NATIVE first and a
                // different task wraps the call.
                ShareDialogHost.logShare(host, host.activity == null ? null : host.activity, content, ShareMode.NATIVE);
                if (ShareContentValidation.defaultValidator == null) {
                    ShareContentValidation.defaultValidator = new ContentValidator(14);
                }
                ShareContentValidation.validate(content, ShareContentValidation.defaultValidator);
                AppCall appCall = host.newAppCall();
                DialogSetup.setupNativeCall(appCall, new Kl(appCall, 5, content), ShareDialogHost.featureFor(content.getClass()));
                return appCall;
            }
            case 3: {
                // Story content has its own static validator, separate from the default and web
                // ones.
                if (ShareContentValidation.storyValidator == null) {
                    ShareContentValidation.storyValidator = new VersionedFeature(14);
                }
                ShareContentValidation.validate(content, ShareContentValidation.storyValidator);
                AppCall appCall = this.dialog.newAppCall();
                DialogSetup.setupNativeCall(appCall, new h1_2(appCall, 5, content), ShareDialogHost.featureFor(content.getClass()));
                return appCall;
            }
            default: {
                ShareDialogHost host = this.dialog;
                // The default web share is logged as WEB and sends only hashtag, href and quote,
                // using the "share" action.
                ShareDialogHost.logShare(host, host.activity == null ? null : host.activity, content, ShareMode.WEB);
                AppCall appCall = host.newAppCall();
                if (ShareContentValidation.webShareValidator == null) {
                    ShareContentValidation.webShareValidator = new VersionedFeature(14);
                }
                ShareContentValidation.validate(content, ShareContentValidation.webShareValidator);
                Bundle bundle = new Bundle();
                Hashtag hashtag = content.hashtag;
                if (hashtag != null) {
                    BundleUtils.putNonEmptyString("hashtag", bundle, hashtag.tag);
                }
                // Here the link goes through putUri under "href", unlike the feed path, which
                // stores it as a "link" string.
                BundleUtils.putUri(bundle, "href", content.link);
                BundleUtils.putNonEmptyString("quote", bundle, content.quote);
                DialogSetup.setupWebCall(appCall, "share", bundle);
                return appCall;
            }
        }
    }
}
