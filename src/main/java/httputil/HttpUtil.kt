// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to okhttp3.internal Util's empty byte array and duration check.
package httputil

import java.util.concurrent.TimeUnit

object HttpUtil {
    @JvmField
    val EMPTY_BYTES: ByteArray = okhttp3.internal.EMPTY_BYTE_ARRAY

    /**
     * Returns milliseconds. Throws on negative, too large, or nonzero-but-under-one-millisecond
     * values.
     */
    fun checkDuration(duration: Long, unit: TimeUnit): Int = okhttp3.internal.checkDuration("timeout", duration, unit)
}
