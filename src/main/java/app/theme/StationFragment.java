/*
 * Each fragment gets its station and id from its arguments. The shared record of what plays lives
 * in preferences under radio_playing_station_id and radio_is_playing: it is read in onCreate and
 * written by savePlaybackState. Because every StationFragment reads the same keys, they agree on
 * which station plays. The button's icon depends both on isPlaying and on whether this fragment's
 * id matches the stored one.
 */
package app.theme;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import feed.reader.app.R;
import radio.PlayerService;
import radio.RadioStation;
import utils.AppUtils;

/**
 * One radio station in RadioPlayerActivity: its name and artwork, a play/stop button and a share
 * button (PlayerClickListener kinds 1 and 0). Which station plays is kept in the preferences.
 */
public class StationFragment extends Fragment {

    public RadioStation station;
    public int stationId;
    /**
     * -1 means no station plays, the same default used when the preference is absent.
     */
    public int playingStationId = -1;
    public boolean isPlaying;
    public PlayerService playerService = new PlayerService();
    public ImageView playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        stationId = args.getInt("stationID", 0);
        station = (RadioStation) args.getSerializable("station");
        playingStationId = AppUtils.getPreferences(requireContext()).getInt("radio_playing_station_id", -1);
        isPlaying = AppUtils.getPreferences(requireContext()).getBoolean("radio_is_playing", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station, container, false);
        TextView nameView = view.findViewById(R.id.station_name);
        ImageView imageView = view.findViewById(R.id.station_image);
        playButton = view.findViewById(R.id.station_play_button);
        View shareButton = view.findViewById(R.id.station_share_button);
        if (station != null) {
            nameView.setText(station.name);
            // The play drawable shows only while Glide is still loading the artwork.
            Glide.with(this).load(station.imageUrl).placeholder(R.drawable.play).into(imageView);
        }
        playButton.setOnClickListener(new PlayerClickListener(this, 1));
        shareButton.setOnClickListener(new PlayerClickListener(this, 0));
        // The icon can only be set once playButton exists, since it is null before onCreateView,
        // and updatePlaybackViews checks for that.
        updatePlaybackViews(requireContext());
        return view;
    }

    /** Stores whether this station now plays. */
    public void savePlaybackState(Context context) {
        // Stopping stores -1 instead of the id, so no station matches afterwards. For example,
        // stationId 3 playing stores 3/true, and stopped it stores -1/false.
        playingStationId = isPlaying ? stationId : -1;
        AppUtils.getPreferences(context).edit()
                .putInt("radio_playing_station_id", playingStationId)
                .putBoolean("radio_is_playing", isPlaying)
                .apply();
    }

    /** Shows stop while this station plays, play otherwise. */
    public void updatePlaybackViews(Context context) {
        if (playButton != null) {
            // Pause shows only when this station is the stored playing one. For example, with
            // isPlaying true, playingStationId 5 and stationId 3, the button shows play.
            boolean playingHere = isPlaying && stationId == playingStationId;
            playButton.setImageResource(playingHere ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }
}
