// The shrunk name of Guava's ListenableFuture in R8-merged Google Mobile Ads code (TelemetryReporter).
package app.util.future

typealias ListenableFuture = com.google.common.util.concurrent.ListenableFuture<*>
