/*
 * Copies a byte count between a wrapped FileChannel at a given file offset and a DataBuffer,
 * looping because one channel transfer call may move fewer bytes than requested.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.FileChannel;

public final class ChannelTransfer {
    final private FileChannel channel;

    public ChannelTransfer(FileChannel channel) {
        this.channel = channel;
    }

    /**
     * Each pass moves offset forward and count down by the bytes moved, so 100 bytes sent as 60
     * then 40 end at offset + 100.
     */
    public void transferTo(long offset, DataBuffer sink, long count) throws IOException {
        if(count < 0L) {
            throw new IndexOutOfBoundsException();
        } else {
            while(count > 0L) {
                long transferred = channel.transferTo(offset, count, sink);
                offset += transferred;
                count -= transferred;
            }
        }
    }

    public void transferFrom(long offset, DataBuffer source, long count) throws IOException {
        // Besides being non-negative, count may not exceed source.size(); a count of 0 returns
        // without calling the channel.
        if(count >= 0L && count <= source.size()) {
            while(count > 0L) {
                long transferred = channel.transferFrom(source, offset, count);
                offset += transferred;
                count -= transferred;
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
