// datatransport's Clock under the second shrunk name that TelemetryReporter uses (app.clock.Clock stands in for it).
package app.time

typealias Clock = app.clock.Clock
