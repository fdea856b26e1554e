/*
 * Single-method contract that returns a version string for a given Android Context.
 */
package app.versions;

import android.content.Context;

public interface VersionProvider {
  String getVersion(Context context);
}
