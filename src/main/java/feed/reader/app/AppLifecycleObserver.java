package feed.reader.app;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Tracks whether the app is in the foreground (some activity started) and whether it has been in
 * the background since it started; registered on the process lifecycle with {@link #register()}.
 */
public final class AppLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * volatile so a read on any thread sees the latest value without locking.
     */
    public static volatile boolean isForeground;
    public static volatile boolean wasInBackground;

    /**
     * Call once; every call adds another observer.
     */
    public static void register() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // ProcessLifecycleOwner reports onStart when the first activity starts and onStop shortly
        // after the last one stops.
        isForeground = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        isForeground = false;
        // Never reset to false, so it stays set for the rest of the process.
        wasInBackground = true;
    }
}
