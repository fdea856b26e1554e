/*
 * Holds the component name for the work library's SystemJobService, built once at construction
 * from the application's package.
 */
package app.jobs;

import androidx.work.Logger;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
	public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");

	public final ComponentName componentName;

	public SystemJobInfoConverter(Context context) {
		// Only the application context is used to build the component name, not the context that
		// was passed in.
		Context c = context.getApplicationContext();
		componentName = new ComponentName(c, SystemJobService.class);
	}
}
