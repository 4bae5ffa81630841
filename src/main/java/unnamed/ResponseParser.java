package unnamed;

import java.lang.reflect.Type;

/**
 * Parses a response body for a result class annotated with {@link ParseWith}.
 */
public interface ResponseParser {
    /**
     * Any failure may come out as a Throwable, so callers must catch Throwable, not only
     * Exception.
     */
    Object parse(Type result, Class<?> parserClass, String key, String jsonStr) throws Throwable;
}
