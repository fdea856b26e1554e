/*
 * Caches the swatch view and check icon of one grid cell.
 */
package app.theme;

import android.view.View;
import android.widget.ImageView;

public final class ThemeViewHolder {
    public View colorView;
    public ImageView iconView;
}
