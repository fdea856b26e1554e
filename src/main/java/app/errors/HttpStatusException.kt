// The shrunk name of Retrofit's HttpException (an unsuccessful response) in R8-merged Retrofit code.
package app.errors

typealias HttpStatusException = retrofit2.HttpException
