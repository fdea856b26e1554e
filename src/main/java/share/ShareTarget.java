package share;

/**
 * Where the share sheet sends a link: an app by its package, the message app, the clipboard, a
 * report mail, or the system chooser (no package).
 */
public enum ShareTarget {
    WHATSAPP("com.whatsapp"),
    FACEBOOK("com.facebook.katana"),
    TELEGRAM("org.telegram.messenger"),
    TWITTER("com.twitter.android"),
    /**
     * A null packageName means no single app; these four are handled by the share code itself.
     */
    MESSAGE(null),
    COPY(null),
    REPORT(null),
    ANDROID(null);

    public final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }
}
