// The shrunk name of KotlinNullPointerException, thrown by R8-merged Retrofit await() code.
package app.result

typealias MissingValueException = KotlinNullPointerException
