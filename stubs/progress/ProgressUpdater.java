// Stand-in for AndroidX internals that are package-private in the served library, copied by R8 into TaskRunner: WorkManager's WorkProgressUpdater (its TAG and database are package-private).
package progress;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

public class ProgressUpdater {
    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
    public final WorkDatabase database;

    public ProgressUpdater(WorkDatabase database) {
        this.database = database;
    }
}
