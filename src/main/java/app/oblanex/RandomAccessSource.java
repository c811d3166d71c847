/*
 * A closeable byte source of known length that can open a stream over any offset and length range.
 */
package app.oblanex;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class RandomAccessSource implements Closeable {
    public abstract long length();

    public abstract InputStream openStream(long offset, long length) throws IOException;
}
