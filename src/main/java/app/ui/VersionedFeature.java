/*
 * Final subclass that passes its integer straight to NumberedBase's constructor.
 */
package app.ui;

import common.NumberedBase;

public final class VersionedFeature extends NumberedBase {
	public VersionedFeature(int i) {
		super(i);
	}
}
