/*
 * Share dialog features that all request the same feed dialog action, each reporting its own
 * constant as the minimum version it needs.
 */
package app.ui;

public enum ShareFeature implements com.facebook.internal.DialogFeature {
	SHARE_DIALOG(20130618),
	PHOTOS(20140204),
	VIDEO(20141028),
	MULTIMEDIA(20160327),
	HASHTAG(20160327),
	LINK_SHARE_QUOTES(20160327);

	public final int version;

	private ShareFeature(int i) {
		this.version = i;
	}

	@Override
	public final String getAction() {
		return "com.facebook.platform.action.request.FEED_DIALOG";
	}

	@Override
	public final int getMinVersion() {
		return this.version;
	}
}
