// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to WorkManager's Data and Logger.
package work

typealias ProgressData = androidx.work.Data
typealias WorkLogger = androidx.work.Logger
