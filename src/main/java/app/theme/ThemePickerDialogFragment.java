/*
 * Builds the theme picker dialog in code: an auto-fitting GridView filled by ThemeGridAdapter and
 * wired to ThemeItemClickListener, placed inside a titled AlertDialog. Both the adapter and the
 * listener index the same theme code array.
 */
package app.theme;

import feed.reader.app.R;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import utils.AppUtils;

public class ThemePickerDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The grid is built in code instead of being inflated from a layout.
        GridView gridView = new GridView(requireContext());
        // The grid fills the dialog's content area.
        gridView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        // Spacing, column width and padding are converted from dp, so the layout keeps its size
        // across screen densities.
        gridView.setHorizontalSpacing(AppUtils.dpToPx(requireContext(), 16.0F));
        gridView.setVerticalSpacing(AppUtils.dpToPx(requireContext(), 16.0F));
        gridView.setColumnWidth(AppUtils.dpToPx(requireContext(), 56.0F));

        int padding = AppUtils.dpToPx(requireContext(), 22.0F);
        gridView.setPadding(padding, padding, padding, padding);
        // With clipping off, cells can draw into the 22 dp padding while the grid scrolls.
        gridView.setClipToPadding(false);

        // A transparent selector hides the default press highlight behind the swatches.
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);

        // Set number of columns to auto-fit
        gridView.setNumColumns(GridView.AUTO_FIT);

        // With AUTO_FIT, the column count is the number of 56 dp columns, with 16 dp gaps between
        // them, that fit in the available width.
        gridView.setAdapter(new ThemeGridAdapter(requireContext()));
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(gridView);
        builder.setTitle(getString(R.string.title_choose_theme));

        return builder.create();
    }
}
