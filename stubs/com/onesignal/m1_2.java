// Stand-in for OneSignal SDK internals (not served) called by merged library code: a payload callback type (shrunk name).
package com.onesignal;

public interface m1_2 {
}
