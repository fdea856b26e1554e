// Stand-in for an R8-merged utility class (shrunk into a gms measurement name): e() is Kotlin's
// ResultKt.createFailure; f() is the Facebook SDK's suggested-events feature extractor, which gives the
// dense features of a view hierarchy, or null while no feature rules are loaded (none are, here).
package com.google.android.gms.internal.measurement;

import org.json.JSONObject;

public final class d1_2 {
    private d1_2() {}

    public static Object e(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    public static float[] f(String appName, JSONObject viewHierarchy) {
        return null;
    }
}
