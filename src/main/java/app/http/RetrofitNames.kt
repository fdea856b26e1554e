// The shrunk names under which R8-merged Retrofit callbacks and call adapters refer to Retrofit's types.
package app.http

typealias AdHost = retrofit2.Callback<Any>
typealias ApiCall = retrofit2.Call<Any>
typealias HttpCall = retrofit2.Call<Any>
typealias ApiResponse = retrofit2.Response<Any>
typealias Invocation = retrofit2.Invocation
typealias ResponseAdapter = retrofit2.CallAdapter<Any, Any>
