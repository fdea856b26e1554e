// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// ShareHashtag.
package model;

public class Hashtag {
    public final String tag;

    public Hashtag(String tag) {
        this.tag = tag;
    }
}
