/*
 * One item-selection listener serves four widget kinds, picked by mode, with target cast to the
 * matching type. Station mode records the chosen position on RadioPlayerActivity and swaps in a
 * new StationFragment that carries that index and station. Popup mode shows the list selection
 * again. Search mode forwards the position to AppCompatWidgetAccess. Any other mode writes the
 * chosen entry value into a DropDownPreference.
 */
package app.listeners;

import feed.reader.app.R;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.preference.DropDownPreference;

import feed.reader.app.ui.activities.RadioPlayerActivity;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.AppCompatWidgetAccess;
import app.theme.StationFragment;
import radio.RadioStation;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    // 0: station spinner, 1: popup list, 2: search view, other: drop-down preference
    public final int mode;
    /**
     * Cast according to mode in onItemSelected, so a mismatched pair fails with ClassCastException
     * on the first selection.
     */
    public final Object target;

    public ItemSelectedListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                RadioPlayerActivity radioPlayerActivity = (RadioPlayerActivity) obj;
                // The adapter position is stored and then used directly as the index into
                // stations, so the list and the spinner must share order.
                radioPlayerActivity.selectedPosition = i;
                StationFragment stationFragment;
                RadioStation radioStation;
                radioStation = (RadioStation) radioPlayerActivity.stations.get(radioPlayerActivity.selectedPosition);
                FragmentManager supportFragmentManager = radioPlayerActivity.getSupportFragmentManager();
                supportFragmentManager.getClass();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                int i2 = radioPlayerActivity.selectedPosition;
                stationFragment = new StationFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("stationID", i2);
                bundle.putSerializable("station", radioStation);
                stationFragment.setArguments(bundle);
                // replace removes whatever fragment sits in R.id.container. commit schedules the
                // transaction rather than running it at once.
                transaction.replace(R.id.container, stationFragment, null);
                transaction.commit();
                return;
            case 1:
                // -1 is AdapterView.INVALID_POSITION. For any real position, the popup list's
                // selection highlight is un-hidden; a missing list view is skipped.
                if (i != -1) {
                    android.widget.ListView popupListView = ((ListPopupWindow) obj).getListView();
                    if (popupListView != null) {
                        AppCompatWidgetAccess.setListSelectionHidden(popupListView, false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The position goes to the search view as given, including -1.
                AppCompatWidgetAccess.onItemSelected((SearchView) obj, i);
                return;
            default:
                // Negative positions are ignored. setValue runs only when the chosen entry value
                // differs from the stored one, so picking the current entry again changes nothing.
                if (i >= 0) {
                    DropDownPreference dropDownPreference = (DropDownPreference) obj;
                    String charSequence = dropDownPreference.getEntryValues()[i].toString();
                    if (!charSequence.equals(dropDownPreference.getValue())) {
                        dropDownPreference.getClass();
                        dropDownPreference.setValue(charSequence);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // No mode reacts when the selection is cleared.
        int i = this.mode;
    }

    private void ignoreStationSelection(AdapterView adapterView) {}

    private void ignorePopupSelection(AdapterView adapterView) {}

    private void ignoreSearchSelection(AdapterView adapterView) {}

    private void ignorePreferenceSelection(AdapterView adapterView) {}
}
