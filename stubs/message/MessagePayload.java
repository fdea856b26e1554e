// Stand-in for OneSignal SDK internals (not served) called by merged library code: an in-app message payload, only its extra.
package message;

public class MessagePayload {
    public Object extra;
}
