// Stand-in for Facebook SDK internals (not served) that R8 merged into TaskRunner kind 4: Validate.sdkInitialized().
package work;

public final class SdkCheck {
    private SdkCheck() {}

    public static void ensureInitialized() {
        // The real check throws FacebookSdkNotInitializedException; this stub throws
        // IllegalStateException.
        if (com.facebook.FacebookSdk.applicationContext == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
