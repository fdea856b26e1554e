// Stand-in for OneSignal SDK internals (not served) called by merged library code: a client type (shrunk name) that EventBuffer can hold.
package com.onesignal;

public class m_2 {
}
