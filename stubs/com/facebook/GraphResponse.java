// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; only the members called: GraphResponse (its JSON body and its error).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public final JSONObject jsonObject;
    public final FacebookRequestError error;

    public GraphResponse(JSONObject body, FacebookRequestError error) {
        this.jsonObject = body;
        this.error = error;
    }
}
