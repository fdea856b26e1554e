package radio;

import java.io.Serializable;

/**
 * A radio station of a radio module (its module's metadata JSON): name, stream URL, artwork and
 * the page shared for it.
 */
public class RadioStation implements Serializable {
    public String name;
    public String streamUri;
    public String imageUrl;
    public String link;

    @Override
    public String toString() {
        // A station without a name prints as empty text, never as "null".
        return name != null ? name : "";
    }
}
