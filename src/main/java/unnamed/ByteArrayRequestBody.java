/*
 * Request body backed by a byte array: it reports the array's length, decodes it as UTF-8 for a
 * string view, and writes it to a stream in one call.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Http 数据包的内容主体
 */
public class ByteArrayRequestBody implements RequestBody {

    private String contentType = "application/octet-stream;charset=utf-8";
    private String charset = "UTF-8";
    private byte[] content;

    public ByteArrayRequestBody(byte[] byteArr) throws UnsupportedEncodingException {
        this.content = byteArr;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public byte[] getContent() {
        return this.content;
    }

    @Override
    public String getContentString() {
        return new String(content, Charset.forName(charset));
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    @Override
    public String getContentType() {
        // An empty or null type falls back to a JSON type with the charset, not to the
        // octet-stream default.
        if (TextUtils.isEmpty(contentType))
            return "application/json;charset=" + charset;
        return contentType;
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        // The stream is flushed but not closed, so the caller keeps ownership; a null content
        // array throws here and in getContentLength.
        outStream.write(content);
        outStream.flush();
    }
}
