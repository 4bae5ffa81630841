/*
 * Declares start, error and success callbacks for one typed result, plus a cancellation handle.
 */
package unnamed;

public interface ResultCallback<ResultType> {
	void onStart();

	/** 出现异常 */
	void onError(Throwable ex);

	void onSuccess(ResultType result);

	public interface Cancellable {
		void cancel();

		boolean isCancelled();
	}
}
