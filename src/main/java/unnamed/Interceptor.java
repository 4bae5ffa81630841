/*
 * Interceptor contract: intercept may receive a null chain and may return a null request.
 */
package unnamed;

import java.io.IOException;

import javax.annotation.Nullable;

public interface Interceptor {
  /** Shared no-op instance. */
  Interceptor NO_OP = Interceptors.NO_OP;
  @Nullable
  Request intercept(@Nullable Chain chain, Options options) throws IOException;
}
