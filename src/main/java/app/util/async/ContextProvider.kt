// javax.inject.Provider under the shrunk name that TelemetryReporter (datatransport's Uploader factory)
// uses; app.inject.ContextProvider stands in for it.
package app.util.async

@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ContextProvider<T> = app.inject.ContextProvider
