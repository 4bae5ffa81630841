/*
 * Keeps reusable stream wrappers in a static pool: obtain takes one from the pool or creates one
 * and points it at the given stream, and release clears it and returns it to the pool. Reads and
 * skips pass through to the wrapped stream, while available, close and reset still throw. The
 * expected order is obtain, read, check getException, then release.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

// Wraps a stream and records IOExceptions instead of throwing them; see getException().
public class PooledInputStream extends InputStream {
    /**
     * Shared by all threads; every access locks on the queue itself.
     */
    private static final Queue<PooledInputStream> pool = Util.createQueue(0);
    private InputStream stream;
    private IOException exception;

    public static void clearPool() {
        // Locks once per removed element, so other threads can interleave, and returns as soon as
        // it sees the pool empty.
        while (true) {
            synchronized (pool) {
                if (pool.isEmpty()) {
                    return;
                }
                pool.remove();
            }
        }
    }

    @NonNull
    public static PooledInputStream obtain(@NonNull InputStream inputStream) {
        PooledInputStream pooledIS;
        synchronized (pool) {
            pooledIS = pool.poll();
        }
        if (pooledIS == null) {
            pooledIS = new PooledInputStream();
        }
        pooledIS.setStream(inputStream);
        return pooledIS;
    }

    @Override
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Nullable
    public IOException getException() {
        return this.exception;
    }

    /**
     * The instance must not be used after this: stream is null, so any delegating call throws
     * NullPointerException.
     */
    public void release() {
        this.exception = null;
        this.stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    public void setStream(@NonNull InputStream inputStream) {
        this.stream = inputStream;
    }

    @Override
    public void mark(int readLimit) {
        this.stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return this.stream.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            // A failed read looks like end of stream (-1), so callers must check getException to
            // tell the two apart.
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return this.stream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            // Returns 0 on failure, the same result as skipping nothing.
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return this.stream.read(buffer, offset, length);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }
}
