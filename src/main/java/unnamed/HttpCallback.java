/*
 * Extends the result callback with onResult, which receives the typed result.
 */
package unnamed;

/**
 * 回调类。
 */
public interface HttpCallback<ResultType> extends ResultCallback<ResultType> {
    void onResult(ResultType result);
}
