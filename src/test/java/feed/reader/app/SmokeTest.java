package feed.reader.app;

import static org.junit.Assert.assertEquals;
import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void loads() {
        assertEquals("Feed Reader", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(0x7f010000, R.anim.abc_fade_in);
        assertEquals(0x7f040000, R.attr.actionBarSize);
        RuntimeEnvironment.getApplication().setTheme(R.style.Theme_AppCompat);
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.abc_action_bar_title_item, null);
        System.out.println("VIEW " + v);
        android.util.TypedValue tv = new android.util.TypedValue();
        RuntimeEnvironment.getApplication().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        System.out.println("ABS " + tv);
    }
}
