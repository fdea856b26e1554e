// Stand-in for a Google Mobile Ads internal that R8 placed under a Glide package name (shrunk name p): k() releases a pending cache request.
package com.bumptech.glide.manager;

public class p {
    public boolean released;

    public static void k(p request) {
        if (request != null) {
            request.released = true;
        }
    }
}
