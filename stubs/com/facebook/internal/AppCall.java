// Stand-in for a Facebook SDK internal (not served): an AppCall, read by ThreadPoolHolder.supply() as a holder of two slots.
package com.facebook.internal;

public class AppCall {
    public Object c;
    public Object d;
}
