// Stand-in for datatransport transport-runtime's WorkScheduler (type only; EntryDao kind 5).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkScheduler {
}
