// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: GraphResponse (b = its JSON body, c = its error).
package com.facebook;

import org.json.JSONObject;

public class w_2 {
    public final JSONObject b;
    public final j_2 c;

    public w_2(JSONObject body, j_2 error) {
        this.b = body;
        this.c = error;
    }
}
