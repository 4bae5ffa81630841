package unnamed;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

/**
 * A {@link Future} interface for tracking the result of an async operation.
 *
 * @param <R> The type of the resource that will eventually be available.
 */
public interface ResultFuture<R> extends Future<R>, Target<R> {

}
