// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to OkHttp's RealCall: the call that the client makes for a request.
package call

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * This only creates the call; nothing is sent until the call is executed or enqueued.
 */
fun HttpCall(client: OkHttpClient, request: Request): Call = client.newCall(request)
