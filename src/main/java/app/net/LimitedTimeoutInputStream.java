/*
 * Wraps a stream in a 32768-byte buffer and limits both how many bytes the bulk read may return
 * and how long reading may go on. The constructor fixes the byte budget and the start time. Each
 * read then checks for a thread interrupt, checks the elapsed time against timeoutNanos, and trims
 * the request to the remaining budget. mark and reset save and restore that budget along with the
 * buffer position, so bytes read again after a reset are charged again from the marked amount.
 */
package app.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import com.google.common.base.Preconditions;

/**
 * Input stream wrapper to support length and time limits.
 */
public final class LimitedTimeoutInputStream extends BufferedInputStream {

    /**
     * A maxBytes of zero turns the byte cap off, and the same zero in timeoutNanos turns the time
     * limit off.
     */
    public static final int NO_LIMIT = 0;

    public final boolean limited;
    public final int maxBytes;
    public int remainingBytes;
    public long timeoutNanos = 0;
    public long startNanos;
    public boolean interrupted;
    public int markRemainingBytes;

    public LimitedTimeoutInputStream(InputStream in, int maxBytes) {
        super(in, 32768);
        Preconditions.checkArgument(maxBytes >= 0);
        this.maxBytes = maxBytes;
        this.remainingBytes = maxBytes;
        this.limited = (maxBytes != NO_LIMIT);
        this.startNanos = System.nanoTime();
    }

    @Override
    public int read(byte[] data, int offset, int byteCount) throws IOException {
        // Once interrupted, or once a capped stream has spent its budget, every later read reports
        // end of stream.
        if (interrupted || (limited && remainingBytes <= 0)) {
            return -1;
        }
        // Thread.interrupted clears the thread's flag, so the field keeps the result for later
        // reads.
        if (Thread.interrupted()) {
            interrupted = true;
            return -1;
        }
        if (timeoutNanos != NO_LIMIT) {
            long elapsedNanos = (System.nanoTime() - startNanos);
            if (elapsedNanos > timeoutNanos) {
                throw new SocketTimeoutException("Read timeout");
            }
        }
        int result;
        try {
            // For example, with 100 bytes left and a request for 4096, only 100 are asked for.
            if (limited && (byteCount > remainingBytes)) {
                byteCount = remainingBytes;
            }
            result = super.read(data, offset, byteCount);
            remainingBytes -= result;
        } catch (SocketTimeoutException ignored) {
            result = 0;
        }
        return result;
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        markRemainingBytes = remainingBytes;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        remainingBytes = markRemainingBytes;
    }
}
