// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// ShareLinkContent and its Builder.
package model;

import android.net.Uri;

public class LinkContent {
    public final Uri link;
    public final Hashtag hashtag;
    public final String title;
    public final String description;
    public final Uri picture;
    public final String quote;

    LinkContent(Builder builder) {
        this.link = builder.link;
        // Null in this stub; the real builder also sets hashtag and quote.
        this.hashtag = null;
        this.title = null;
        this.description = null;
        this.picture = null;
        this.quote = null;
    }

    public static class Builder {
        Uri link;

        public Builder setContentUrl(Uri contentUrl) {
            this.link = contentUrl;
            return this;
        }

        public LinkContent build() {
            return new LinkContent(this);
        }
    }
}
