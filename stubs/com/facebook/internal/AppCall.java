// Stand-in for a Facebook SDK internal holder (shrunk name) read by ThreadPoolHolder.supply(): two slots.
package com.facebook.internal;

public class a_2 {
    public Object c;
    public Object d;
}
