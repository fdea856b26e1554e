// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to OkHttp's Request, whose full constructor is not public: the same request built with Request.Builder.
package request

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody

fun HttpRequest(url: HttpUrl, method: String, headers: Headers, body: RequestBody?, tags: Map<Class<*>, Any>): Request {
    // method() checks the method against the body: a GET with a body, or a POST without one,
    // throws here.
    val builder = Request.Builder().url(url).headers(headers).method(method, body)
    // Each tag keeps its class key, so request.tag(type) finds it afterwards.
    for ((type, tag) in tags) {
        @Suppress("UNCHECKED_CAST")
        builder.tag(type as Class<Any>, tag)
    }
    return builder.build()
}
