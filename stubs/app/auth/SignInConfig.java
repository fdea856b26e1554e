// Stand-in for Google Play services SignInOptions (not served): the DEFAULT options.
package app.auth;

public final class SignInConfig {
    public static final SignInConfig DEFAULT = new SignInConfig();
}
