// Stand-in for Glide's DirectResourceLoader.ResourceOpener, which is package-private in Glide 4.16 (open a resource id, close it, its data class).
package app.loader;

import android.content.res.Resources;

import java.io.IOException;

public interface RawResourceOpener {
    Object getDrawable(Resources resources, int resourceId, Resources.Theme theme);

    void close(Object data) throws IOException;

    Class getDataClass();
}
