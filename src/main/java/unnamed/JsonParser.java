package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

///使用 JsonParser 解析 Json 字符串
public final class JsonParser {
    /**
     * Parses the specified JSON string into a parse tree
     *
     * @param json JSON string to parse
     * @return a parse tree of {@link JsonElement}s corresponding to the specified JSON
     * @throws JsonSyntaxException if the specified string is not valid json
     */
    public JsonElement parseString(String json) throws JsonSyntaxException {
        return parseReader(new StringReader(json));
    }

    /**
     * Parses the specified reader into a parse tree
     *
     * @param reader data reader to parse
     * @return a parse tree of {@link JsonElement}s corresponding to the specified JSON
     * @throws JsonIOException     if there is an IOException
     * @throws JsonSyntaxException if json is not valid or if non-whitespace content remains after the JSON
     */
    public JsonElement parseReader(Reader reader) throws JsonIOException, JsonSyntaxException {
        try {
            JsonReader jsonReader = new JsonReader(reader);
            JsonElement element = parseJsonReader(jsonReader);
            // Any token after the first value fails with a syntax error, except when that value is
            // JSON null.
            if (!element.isJsonNull()) {
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            }
            return element;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
    public JsonElement parseJsonReader(JsonReader reader) throws JsonIOException, JsonSyntaxException {
        // The finally block restores this saved setting even when parsing throws, so the caller's
        // reader keeps its own mode afterwards.
        boolean lenient = reader.isLenient();
        // 解析期间临时切换为宽松模式，结束后恢复
        reader.setLenient(true);
        try {
            return Streams.parse(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setLenient(lenient);
        }
    }
}
