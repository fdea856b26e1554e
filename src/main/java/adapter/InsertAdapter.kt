// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to WorkManager's WorkProgressDao, whose insert R8 inlined (its insertion adapter).
package adapter

typealias InsertAdapter = androidx.work.impl.model.WorkProgressDao
