// The shrunk names under which R8-merged library code in app.support.TaskRunner refers to OkHttp's
// url and headers. The Headers constructor is not public, so HeaderList(namesAndValues)
// builds the headers the public way; Url.parse is HttpUrl's toHttpUrl().
package http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Headers.Companion.headersOf


/**
 * Names and values alternate; headersOf throws on an odd count.
 */
fun HeaderList(namesAndValues: Array<String>): okhttp3.Headers = headersOf(*namesAndValues)

object Url {
    // Throws IllegalArgumentException for a malformed URL.
    fun parse(url: String): HttpUrl = url.toHttpUrl()
}
