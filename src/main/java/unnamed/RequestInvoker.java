package unnamed;

/**
 * 用来安排http请求的接口
 */
public interface RequestInvoker {

    /**
     * 执行一个表单请求
     */
    <T> ResultCallback.Cancellable execute(HttpRequest request, ResultCallback<T> listener);


    /**
     * 执行一个表单请求
     */
    <T> ResultCallback.Cancellable executeAsync(HttpRequest request, ResultCallback<T> listener);

    /**
     * 同步执行一个http请求
     */
    <T> T call(HttpRequest request, Class<T> type) throws Throwable;


    /**
     * 同步执行http请求
     * @param request 请求
     * @param type 结果类型
     * @return 调用结果
     * @throws Throwable 异常
     */
    <T> T callSync(HttpRequest request, Class<T> type) throws Throwable;
    /**
     * 执行http请求
     */
    <T> ResultCallback.Cancellable schedule(HttpRequest request, ResultCallback<T> listener);

    /**
     * 同步执行http请求
     * @param request 请求
     * @param listener 处理器
     * @return 调用结果
     * @throws Throwable 异常
     */
    <T> T invoke(HttpRequest request, ResultCallback<T> listener) throws Throwable;
}
