/*
 * Supplies the cells of the theme picker grid, one per entry of ThemeColors.themeCodes(24). Each
 * cell shows a round color swatch for its theme and, for the theme currently in use, a tinted
 * check icon. Cells are recycled through a ThemeViewHolder stored as the view's tag, so that the
 * views are looked up only when a cell is inflated.
 */
package app.theme;

import feed.reader.app.R;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.onesignal.ThemeCodes;

import androidx.core.content.ContextCompat;
import support.ThemeColors;
import utils.AppUtils;

public final class ThemeGridAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;

    public ThemeGridAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // The array is fetched again on each call, and getView indexes the same array by position,
        // so both must keep the same length and order.
        return ThemeColors.themeCodes(24).length;
    }

    @Override
    public final Object getItem(int position) {
        // No item object is exposed; callers map a position to a theme code themselves.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int themeCode = ThemeColors.themeCodes(24)[position];
        ThemeViewHolder themeViewHolder;
        // A fresh cell is inflated and its views cached in the tag; a recycled cell reuses the
        // cached views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_theme, parent, false);
            themeViewHolder = new ThemeViewHolder();
            themeViewHolder.colorView = convertView.findViewById(R.id.theme_color);
            themeViewHolder.iconView = (ImageView) convertView.findViewById(R.id.theme_check);
            convertView.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) convertView.getTag();
        }
        // A new drawable per bind keeps cells from sharing one Paint color.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());

        ImageView imageView = themeViewHolder.iconView;
        if (imageView != null) {
            // The check appears only when the saved theme name matches this cell's theme name;
            // otherwise it is hidden, so a recycled cell does not keep a stale check.
            if (AppUtils.getThemeName(context).equals(ThemeCodes.name(themeCode))) {
                themeViewHolder.iconView.setVisibility(View.VISIBLE);
                // On a light theme the check is tinted with the accent color; on any other theme
                // it is tinted white.
                if (AppUtils.isLightTheme(context)) {
                    themeViewHolder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.theme_accent));
                } else {
                    themeViewHolder.iconView.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                }
            } else {
                themeViewHolder.iconView.setVisibility(View.GONE);
            }
        }
        View view = themeViewHolder.colorView;
        if (view != null) {
            // The swatch normally uses the theme's dark primary color, but the LIGHT and BLACK
            // themes use dedicated swatch colors instead.
            int color = ContextCompat.getColor(context, ThemeCodes.primaryDarkColor(themeCode));
            if ("LIGHT".equals(ThemeCodes.name(themeCode))) {
                color = ContextCompat.getColor(context, R.color.theme_swatch_light);
            }
            if ("BLACK".equals(ThemeCodes.name(themeCode))) {
                color = ContextCompat.getColor(context, R.color.theme_swatch_black);
            }
            shapeDrawable.getPaint().setColor(color);

            view.setBackground(shapeDrawable);
        }
        return convertView;
    }
}
