package app.theme;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.fragment.app.m_2;

import alerts.AlertBuilder;
import utils.AppUtils;

public class ThemePickerDialogFragment extends m_2 {

    @Override
    public final Dialog o0() {
        // The grid is built in code instead of being inflated from a layout.
        GridView gridView = new GridView(f0());
        gridView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        gridView.setHorizontalSpacing(AppUtils.dpToPx(f0(), 16.0F));
        gridView.setVerticalSpacing(AppUtils.dpToPx(f0(), 16.0F));
        gridView.setColumnWidth(AppUtils.dpToPx(f0(), 56.0F));

        int padding = AppUtils.dpToPx(f0(), 22.0F);
        gridView.setPadding(padding, padding, padding, padding);
        // With clipping off, cells can draw into the padding while scrolling.
        gridView.setClipToPadding(false);

        // A transparent selector hides the press highlight on cells.
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);

        // Set number of columns to auto-fit
        gridView.setNumColumns(GridView.AUTO_FIT);

        gridView.setAdapter(new ThemeGridAdapter(f0()));
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));

        AlertBuilder builder = new AlertBuilder(f0());
        builder.setView(gridView);
        builder.setTitle(A(2131952027));

        return builder.create();
    }
}
