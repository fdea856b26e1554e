/*
 * Names share modes; share logging receives NATIVE, WEB or FEED.
 */
package share;

public enum ShareMode {
    AUTOMATIC,
    NATIVE,
    WEB,
    FEED;

    private ShareMode() {
    }
}
