// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to WorkManager's WorkProgressDao, WorkProgress and WorkSpec.
package records

typealias ProgressDao = androidx.work.impl.model.WorkProgressDao
typealias ProgressRecord = androidx.work.impl.model.WorkProgress
typealias WorkRecord = androidx.work.impl.model.WorkSpec
