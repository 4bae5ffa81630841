/*
 * Lets Glide decode GIFs from an InputStream by reading the whole stream into a byte array and
 * passing it, wrapped as a ByteBuffer, to a buffer-based GIF decoder given at construction.
 * handles checks the header with the given parsers and byte pool, and accepts only GIF data while
 * animation is allowed in the options. A failed read gives a null resource instead of an
 * exception.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    private static final String TAG = "StreamGifDecoder";
    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    private final ArrayPool byteArrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        byte[] data = readStream(source);
        // A null array from a failed read becomes a null resource, and the wrapped decoder is not
        // called.
        return data == null ? null : this.gifDecoder.decode(ByteBuffer.wrap(data), width, height, options);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // With animation disabled, this decoder declines the stream.
        if (options.get(GifOptions.DISABLE_ANIMATION)) {
            return false;
        } else {
            ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(this.parsers, source, this.byteArrayPool);
            return type == ImageHeaderParser.ImageType.GIF;
        }
    }

    private static byte[] readStream(InputStream is) {
        // Reads in chunks of at most 16384 bytes; for example, a 40,000-byte stream might arrive
        // as 16384, 16384 and 7232.
        int DEFAULT_BUFFER_SIZE = 16384;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);

        try {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

            int n;
            while (true) {
                n = is.read(buffer);
                if (n == -1) {
                    break;
                }

                baos.write(buffer, 0, n);
            }

            baos.flush();
        } catch (IOException e) {
            // Logs only when WARN is enabled for this tag, then drops everything read so far.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }

            return null;
        }

        return baos.toByteArray();
    }
}
