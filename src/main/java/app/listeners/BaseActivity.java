package app.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import feed.reader.app.ui.activities.MainActivity;
import utils.AppUtils;

/**
 * Base of the app's screens: the toolbar as action bar, that action bar, and the way back to the
 * home screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The concrete screen's class. */
    public abstract Class<?> getActivityClass();

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar getActionBarWrapper() {
        return getSupportActionBar();
    }

    /** Opens the home screen on top of a cleared task stack and closes this screen. */
    public void openHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP, screens above an existing home screen are closed rather than a second
        // home screen being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        // Runs after startActivity and finish, so the transition applies to the switch just
        // requested.
        AppUtils.applyFadeTransition(activity);
    }
}
