/*
 * A window onto another RandomAccessSource, with both ends clamped to that source's length.
 * Closing the window leaves the underlying source open.
 */
package app.oblanex;

import java.io.IOException;
import java.io.InputStream;

public final class SubRangeSource extends RandomAccessSource {
    public final RandomAccessSource source;
    public final long start;
    public final long end;

    public SubRangeSource(RandomAccessSource source, long startOffset, long length) {
        this.source = source;
        // source is assigned first because clampOffset reads source.length(). Example: source
        // length 100, startOffset 30 and length 50 give start 30 and end 80.
        this.start = clampOffset(startOffset);
        this.end = clampOffset(this.start + length);
    }

    @Override
    public final long length() {
        return this.end - this.start;
    }

    @Override
    public final void close() {
    }

    @Override
    public final InputStream openStream(long offset, long length) throws IOException {
        // Requests are clamped to the window. With start 30 and end 80, openStream(40, 20) opens
        // the source at 70 for 10 bytes.
        long start = Math.min(this.start + offset, this.end);
        long end = Math.min(start + length, this.end);
        return this.source.openStream(start, end - start);
    }

    public final long clampOffset(long offset) {
        if (offset < 0) {
            return 0;
        }
        return offset > source.length() ? source.length() : offset;
    }
}
