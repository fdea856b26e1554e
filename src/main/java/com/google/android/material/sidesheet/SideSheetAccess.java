/*
 * Static pass-throughs that read a SideSheetBehavior's parent width, child width and inner margin
 * from inside its package, so callers elsewhere can use these package-private sizes.
 */
package com.google.android.material.sidesheet;

/**
 * Reaches the package-private SideSheetBehavior sizes that R8 inlined into
 * app.dispatch.CallbackHolder (RightSheetDelegate.getExpandedOffset).
 */
public final class SideSheetAccess {
    private SideSheetAccess() {}

    public static int parentWidth(SideSheetBehavior<?> behavior) {
        return behavior.getParentWidth();
    }

    public static int childWidth(SideSheetBehavior<?> behavior) {
        return behavior.getChildWidth();
    }

    public static int innerMargin(SideSheetBehavior<?> behavior) {
        return behavior.getInnerMargin();
    }
}
