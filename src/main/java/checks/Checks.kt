// The shrunk name of the Preconditions class (gms / Guava checkNotNull) in R8-merged library code
// (app.support.EventBuffer); Guava's is on the classpath.
package checks

typealias Checks = com.google.common.base.Preconditions
