package feed.reader.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.NoneActivity;
import tasks.StartupTask;
import utils.AppUtils;

/**
 * The launcher. A device or install that fails one of the integrity checks goes to NoneActivity,
 * which shows the matching blocking dialog; otherwise the home screen opens.
 */
public class StartActivity extends AppCompatActivity {

    /** How many times the launcher has started in this process. */
    public static int launchCount;

    /** Opens the home screen. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted before the checks, so blocked starts are counted too.
        launchCount++;
        // The checks run in this order and stop at the first failing one.
        if (!AppUtils.isInstalledFromAllowedSource(this) || AppUtils.shouldBlockEmulator()
                || AppUtils.shouldBlockRoot() || AppUtils.isVpnActive(this)) {
            Intent intent = new Intent(this, NoneActivity.class);
            // CLEAR_TASK with NEW_TASK empties the task, so Back cannot reach any screen behind
            // NoneActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            new StartupTask(this, 3).run();
        }
        // Runs on both paths, so the launcher never stays in the back stack.
        finish();
        AppUtils.applyFadeTransition(this);
    }
}
