// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to WorkManager's SettableFuture.
package future

typealias SettableResult = androidx.work.impl.utils.futures.SettableFuture<Any?>
