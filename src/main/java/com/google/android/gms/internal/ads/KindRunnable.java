package com.google.android.gms.internal.ads;

import android.os.StrictMode;

import java.util.List;

import app.threads.NamedThreadFactory;
import search.SuggestionListener;

/**
 * A Runnable merged for several roles; kind selects what run() does with first and second.
 * Kind 24: the body of a Glide pool thread (NamedThreadFactory, the task). Kind 25: hands the
 * suggestions (a List of String) to a SuggestionListener. Kind 6: the ad SDK's report of an
 * app-open ad load failure (EntryDao), which has nothing to do here.
 */
public final class KindRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /** The flag only tells this constructor apart and is not stored. */
    public KindRunnable(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public KindRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 24: {
                NamedThreadFactory factory = (NamedThreadFactory) first;
                // The "daemon" flag is the pool's prevent-network-operations setting.
                if (factory.daemon) {
                    // penaltyDeath ends the process on any network access from this thread. The
                    // policy is set before the task and stays for the rest of the thread's life.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) second).run();
                } catch (Throwable t) {
                    factory.priority.handle(t);
                }
                return;
            }
            case 25:
                ((SuggestionListener) first).onSuggestions((List<String>) second);
                return;
            // Kind 6 and any other kind do nothing.
            default:
        }
    }
}
