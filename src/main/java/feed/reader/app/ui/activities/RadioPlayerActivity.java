/*
 * Loads radio stations off the main thread and shows them in a spinner. onCreate reads the
 * starting position from STATION_ID, then a single-thread executor walks every stored module,
 * keeps those with sub_module_radio and metadata, and parses that metadata as RadioStation JSON.
 * showStations runs back on the UI thread, fills the spinner with the list and selects the
 * starting position when it is in range.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.feed.db.FeedQueries;
import app.listeners.BaseActivity;
import app.listeners.ItemSelectedListener;
import entity.MavModule;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import radio.RadioStation;
import utils.AppUtils;

/**
 * The radio player: a spinner of the radio modules' stations; the selected one is shown in a
 * StationFragment (ItemSelectedListener mode 0). Opened with SHOW_PLAYER and STATION_ID from the
 * "now playing" notification.
 */
public class RadioPlayerActivity extends BaseActivity {

    /**
     * Replaced by showStations; empty until the background load finishes.
     */
    public ArrayList<RadioStation> stations = new ArrayList<>();
    public int selectedPosition;

    @Override
    public Class<?> getActivityClass() {
        return RadioPlayerActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.setAppTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Without the extra the first station, position 0, is chosen.
        selectedPosition = getIntent().getIntExtra("STATION_ID", 0);
        FeedQueries feedQueries = ((MyApplication) getApplication()).getFeedQueries();
        Executors.newSingleThreadExecutor().execute(() -> {
            ArrayList<RadioStation> list = new ArrayList<>();
            for (MavModule module : feedQueries.getAllModules()) {
                if ("sub_module_radio".equals(module.subModule) && module.metadata != null) {
                    // A module whose metadata is not valid station JSON is skipped, and the rest
                    // still load.
                    try {
                        RadioStation station = new Gson().fromJson(module.metadata, RadioStation.class);
                        if (station != null) {
                            // A station without its own name falls back to the module title.
                            if (station.name == null) {
                                station.name = module.title;
                            }
                            list.add(station);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Views may only be touched on the UI thread, so the result is handed back there.
            runOnUiThread(() -> showStations(list));
        });
    }

    void showStations(ArrayList<RadioStation> list) {
        // The screen may have closed while the modules were loading.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        stations = list;
        Spinner spinner = findViewById(R.id.station_spinner);
        ArrayAdapter<RadioStation> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stations);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new ItemSelectedListener(0, this));
        // An out-of-range position, e.g. 5 with three stations, leaves the spinner on its first
        // item.
        if (selectedPosition >= 0 && selectedPosition < stations.size()) {
            spinner.setSelection(selectedPosition);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
