// Stand-in for datatransport transport-runtime's BackendRegistry (type only; EntryDao kind 5).
package com.google.android.datatransport.runtime.backends;

public interface BackendRegistry {
}
