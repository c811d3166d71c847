package app.http.headers

import okhttp3.Headers
import java.io.EOFException
import okio.BufferedSource

class HeadersReader(val source: BufferedSource) {
    /** Number of header bytes that may still be read.  */
    var headerLimit: Long = 256 * 1024L
    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        // Holds names and values alternately, two entries per header.
        val result: kotlin.collections.MutableList<String> = ArrayList(20)
        var line: String
        // The first empty line ends the headers.
        while (readLine().also { line = it }.isNotEmpty()) {
            // Searching from 1 skips a leading colon: ":a: b" gives name ":a", value "b"; ":b"
            // gives name "", value "b".
            val index = line.indexOf(':', 1)
            if (index != -1) {
                result.add(line.substring(0, index))
                result.add(
                    line.substring(index + 1)
                        .trim())
            } else if (line.startsWith(":")) {
                // A line starting with a colon is a header with an empty name.
                result.add("")
                result.add(line.substring(1).trim())
            } else {
                // A line without a colon becomes a value with an empty name.
                result.add("")
                result.add(line.trim())
            }
        }
        return Headers.headersOf(*result.toTypedArray<String>())
    }

    /** Reads a single line and counts it against the remaining limit.  */
    @Throws(EOFException::class)
    fun readLine(): String {
        val line = source.readUtf8LineStrict(headerLimit)
        // Later lines get only what earlier lines left.
        headerLimit -= line.length
        return line
    }
}
