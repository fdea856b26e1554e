// Stand-in for datatransport transport-runtime's SynchronizationGuard (type only; EntryDao kind 5).
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
}
