// Stand-in for datatransport transport-runtime's EventStore (type only; EntryDao kind 5).
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
}
