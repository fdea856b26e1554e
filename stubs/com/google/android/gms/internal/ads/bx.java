// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: AccessTokenManager.RefreshResult (R8 placed it under a gms-ads name): a = expiresAt, b = accessToken, c = dataAccessExpirationTime, d = graphDomain.
package com.google.android.gms.internal.ads;

public class bx {
    public int a;
    public String b;
    public long c;
    public String d;
}
