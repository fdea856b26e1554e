// The shrunk names under which R8-merged library code (Retrofit's await() callbacks, paging's legacy
// fetcher) refers to kotlinx coroutines types.
package app.coroutines

typealias ResultSink = kotlinx.coroutines.CancellableContinuation<Any?>
typealias ResultSinkImpl = kotlinx.coroutines.CancellableContinuation<Any?>
typealias TaskScope = kotlinx.coroutines.CoroutineScope
typealias TaskDispatcher = kotlinx.coroutines.CoroutineDispatcher
