// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: GraphRequest.Callback (a = onCompleted).
package com.facebook;

public interface q_2 {
    void a(w_2 response);
}
