// The shrunk name of OkHttp's Response (the raw response under a Retrofit one) in R8-merged code.
package app.response

typealias RawResponse = okhttp3.Response
