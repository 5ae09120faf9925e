package app.assetpack;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract base class for input sources with a known size.
 */
public abstract class SizedInputSource implements Closeable {

    /** Returns the size of the input source in bytes. */
    public abstract long size();

    /**
     * Opens the input stream at a specific offset with a given length.
     *
     * @param offset the starting byte offset
     * @param length the number of bytes to read
     * @return an InputStream for the specified range
     * @throws IOException if reading fails
     */
    protected abstract InputStream openStream(long offset, long length) throws IOException;
}
