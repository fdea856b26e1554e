// The shrunk name of androidx.paging's LoadType in the R8-merged legacy page fetcher (TelemetryReporter).
package app.paging

typealias LoadType = androidx.paging.LoadType
