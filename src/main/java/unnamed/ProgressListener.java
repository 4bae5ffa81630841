/*
 * Result callback that also gets current/total progress and a start flag.
 */
package unnamed;

public interface ProgressListener<ResultType> extends ResultCallback<ResultType>
{
    void onProgress(long current, long total, boolean start);
}
