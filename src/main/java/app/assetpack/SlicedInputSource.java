package app.assetpack;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sliced input source that represents a sub-range of an existing sized input source.
 */
public final class SlicedInputSource extends SizedInputSource {

    private final SizedInputSource source;
    private final long start;
    private final long end;

    /**
     * Creates a sliced input source for a given range.
     *
     * @param source the parent input source
     * @param offset the relative offset within the parent
     * @param length the length of the slice
     */
    public SlicedInputSource(SizedInputSource source, long offset, long length) {
        this.source = source;
        this.start = clampOffset(offset);
        // The end is computed from the already clamped start. For a parent of 100 bytes, offset 90
        // and length 20 give start 90 and end 100, so size() is 10.
        this.end = clampOffset(this.start + length);
    }

    /**
     * Keeps a value within the parent's range. For a parent of 100 bytes, -5 becomes 0 and 130
     * becomes 100.
     */
    private long clampOffset(long value) {
        if (value < 0) {
            return 0L;
        }
        return value > this.source.size() ? this.source.size() : value;
    }

    @Override
    public long size() {
        return this.end - this.start;
    }

    @Override
    protected InputStream openStream(long internalOffset, long length) throws IOException {
        // Reads from the requested offset relative to the slice start.
        long adjustedStart = Math.min(clampOffset(this.start + internalOffset), this.end);
        // The length is clamped to the slice's end. With a slice from 90 to 100 and length 50,
        // 10 bytes are read.
        long adjustedEnd = Math.min(clampOffset(adjustedStart + length), this.end);
        return this.source.openStream(adjustedStart, adjustedEnd - adjustedStart);
    }

    @Override
    public void close() throws IOException {
        // The parent source is not closed here.
    }
}
