package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an {@link HttpRequest} on a worker thread. The callback (may be null) gets onStart at once on
 * the calling thread, {@link HttpCallback#onResult} on the worker, then onSuccess on the main
 * thread, or onError on the main thread when anything fails. The result follows the callback's
 * type: File saves the body to the request's save path, String is the body, a class (or list
 * element class) with {@link ParseWith} goes through its parser, any other type through JsonBuilder.
 */
public class HttpClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void execute(final HttpRequest request, final ResultCallback<T> callback) {
        if (callback != null) {
            callback.onStart();
        }
        executor.execute(() -> {
            try {
                @SuppressWarnings("unchecked")
                final T result = (T) load(request, callback == null ? String.class : resultType(callback.getClass()));
                if (callback instanceof HttpCallback) {
                    ((HttpCallback<T>) callback).onResult(result);
                }
                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(result));
                }
            } catch (final Throwable e) {
                if (callback != null) {
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    public static <T> void send(HttpRequest request, HttpCallback<T> callback) {
        execute(request, callback);
    }

    public static void download(HttpRequest request, ResultCallback<File> callback) {
        execute(request, callback);
    }

    /** The T that the callback's class gives its ResultCallback (interface or class) directly. */
    private static Type resultType(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) {
            List<Type> parents = new ArrayList<>(Arrays.asList(type.getGenericInterfaces()));
            parents.add(type.getGenericSuperclass());
            for (Type parent : parents) {
                if (parent instanceof ParameterizedType
                        && ResultCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) parent).getRawType())
                        && !(((ParameterizedType) parent).getActualTypeArguments()[0] instanceof TypeVariable)) {
                    return ((ParameterizedType) parent).getActualTypeArguments()[0];
                }
            }
        }
        return String.class;
    }

    private static Object load(HttpRequest request, Type type) throws Throwable {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                if (type == File.class) {
                    // Written beside the target first, so a broken download never sits at the path.
                    File file = new File(request.getSavePath());
                    File temp = new File(file.getPath() + ".tmp");
                    file.getParentFile().mkdirs();
                    Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return file;
                }
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (type == String.class) {
                    return body;
                }
                Class<?> parserClass = type instanceof Class ? (Class<?>) type : (Class<?>) ((ParameterizedType) type).getRawType();
                if (Collection.class.isAssignableFrom(parserClass) && type instanceof ParameterizedType) {
                    Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
                    parserClass = item instanceof Class ? (Class<?>) item : parserClass;
                }
                ParseWith parseWith = parserClass.getAnnotation(ParseWith.class);
                if (parseWith != null) {
                    return parseWith.parser().getDeclaredConstructor().newInstance().parse(type, parserClass, request.getCacheKey(), body);
                }
                return new JsonBuilder().fromJson(body, type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
