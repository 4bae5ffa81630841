/*
 * Pairs a full-size image request with a thumbnail request under one shared lock and presents them
 * as a single Request to an optional parent coordinator. setRequests must run before begin, clear,
 * pause or isAnyResourceSet, which use both requests. Each child reports back through
 * onRequestSuccess or onRequestFailed, which record its state. Only the full request's outcome is
 * passed to the parent, and its success clears an unfinished thumbnail. The pair's isRunning,
 * isComplete and isCleared reflect the full request's state alone.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * 封装大图以及缩略图的请求
 */

public class PairedRequestCoordinator implements RequestCoordinator, Request {
    // 外部传入的请求锁
    private final Object lock;
    // 上级协调器，可能为空
    @Nullable
    private final RequestCoordinator parent;
    /**
     * Assigned only through setRequests. isEquivalentTo reads these fields without taking the
     * lock.
     */
    private volatile Request fullRequest;
    private volatile Request thumbRequest;
    @GuardedBy("requestLock")
    private RequestCoordinator.RequestState fullState;// 主图请求状态
    @GuardedBy("requestLock")
    private RequestCoordinator.RequestState thumbState;// 缩略图请求状态

    /**
     * True only while begin() runs; the finally block in begin() and clear() both reset it.
     */
    @GuardedBy("requestLock")
    private boolean inBegin;

    public PairedRequestCoordinator(Object lock, @Nullable RequestCoordinator parent) {
        // Both states start as CLEARED, so isCleared() is true until begin runs.
        this.thumbState = fullState = RequestState.CLEARED;
        this.lock = lock;
        this.parent = parent;
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyCleared() {
        // With no parent, every permission check passes.
        return parent == null || parent.canNotifyCleared(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyStatusChanged() {
        return parent == null || parent.canNotifyStatusChanged(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanSetImage() {
        return parent == null || parent.canSetImage(this);
    }

    /**
     * 请求失败：缩略图失败只记录状态，主图失败时通知上级
     */
    @Override
    public void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // Any request other than the full one counts as the thumbnail. Its failure is recorded
            // but not reported, so the parent only ever hears of the full request's failure.
            if (!request.equals(this.fullRequest)) {
                this.thumbState = RequestState.FAILED;
                return;
            }

            this.fullState = RequestState.FAILED;
            if (this.parent != null) {
                this.parent.onRequestFailed(this);
            }
        }

    }

    /**
     * 当前的缩略图和主图是否有展示的图片
     */
    @Override
    public boolean isAnyResourceSet() {
        synchronized (this.lock) {
            // True when either child currently shows a resource.
            return this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }
    }

    /**
     * 仅主图请求且尚无已设置的资源时返回true
     */
    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (this.lock) {
            // Only the full request may report status changes, and only while neither child shows
            // a resource. For example, once the thumbnail is displayed, the full request's status
            // changes are not passed on.
            return this.parentCanNotifyStatusChanged() && request.equals(this.fullRequest) && !this.isAnyResourceSet();
        }
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            this.inBegin = false;
            this.thumbState = this.fullState = RequestState.CLEARED;
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        if (other instanceof PairedRequestCoordinator) {
            PairedRequestCoordinator otherRequest = (PairedRequestCoordinator) other;
            // Compares the pairs slot by slot without the lock. A slot matches when it is null on
            // both sides or when its child requests are equivalent.
            boolean mainEquals = this.fullRequest == null ? otherRequest.fullRequest == null : this.fullRequest.isEquivalentTo(otherRequest.fullRequest);
            boolean thumbEquals = this.thumbRequest == null ? otherRequest.thumbRequest == null : this.thumbRequest.isEquivalentTo(otherRequest.thumbRequest);
            return mainEquals && thumbEquals;
        }

        return false;
    }

    /**
     * 主图请求，或主图尚未加载成功时返回true
     */
    @Override
    public boolean canSetImage(Request request) {
        synchronized (this.lock) {
            // The full request may always set its image, subject to the parent. The thumbnail may
            // set its image only until the full request has succeeded.
            return parentCanSetImage()
                    && (request.equals(fullRequest) || fullState != RequestState.SUCCESS);
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (this.lock) {
            return this.fullState == RequestState.CLEARED;
        }
    }

    /**
     * 主图加载完成时，缩略图如果没完成的话，就回收（不继续执行）
     */
    @Override
    public void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // This check is on the thumbnail, unlike onRequestFailed(); any other request is taken as the main
            // one.
            if (request.equals(this.thumbRequest)) {
                this.thumbState = RequestState.SUCCESS;
                return;
            }

            this.fullState = RequestState.SUCCESS;
            if (this.parent != null) {
                this.parent.onRequestSuccess(this);
            }

            // Once the main image succeeds, the thumbnail is cleared whenever thumbState.isComplete() is
            // false.
            if (!this.thumbState.isComplete()) {
                this.thumbRequest.clear();
            }
        }

    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (this.lock) {
            // Walks up through the parents to the topmost coordinator, or returns this one when
            // there is no parent.
            return this.parent != null ? this.parent.getRoot() : this;
        }
    }

    /**
     * 两个请求都启动，就放到这里执行即可
     */
    @Override
    public void begin() {
        synchronized (this.lock) {
            this.inBegin = true;

            try {
                // The thumbnail starts only while the full request has not succeeded, and is not
                // started again if it is already running.
                if (this.fullState != RequestState.SUCCESS) {
                    if (this.thumbState != RequestState.RUNNING) {
                        this.thumbState = RequestState.RUNNING;
                        this.thumbRequest.begin();
                    }
                }

                // If thumbRequest.begin() leads to clear() on this coordinator on the same thread,
                // the reentrant lock lets it through and inBegin becomes false. In that case the
                // full request is not started.
                if (this.inBegin && this.fullState != RequestState.RUNNING) {
                    this.fullState = RequestState.RUNNING;
                    this.fullRequest.begin();
                }
            } finally {
                this.inBegin = false;
            }
        }

    }

    @Override
    public boolean isComplete() {
        synchronized (this.lock) {
            return this.fullState == RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (this.lock) {
            return this.fullState == RequestState.RUNNING;
        }
    }

    /**
     * 主图请求且主图未暂停时返回true
     */
    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (this.lock) {
            // Only the full request may notify a clear, and not while it is paused.
            return this.parentCanNotifyCleared() && request.equals(this.fullRequest) && this.fullState != RequestState.PAUSED;
        }
    }

    /**
     * 初始化时统一设置
     */
    public void setRequests(Request fullRequest, Request thumbRequest) {
        // Takes no lock, so it should run before begin and before other threads use the
        // coordinator.
        this.fullRequest = fullRequest;
        this.thumbRequest = thumbRequest;
    }

    @Override
    public void pause() {
        synchronized (this.lock) {
            // A request is paused only while its state's isComplete() is false.
            if (!this.thumbState.isComplete()) {
                this.thumbState = RequestState.PAUSED;
                this.thumbRequest.pause();
            }

            if (!this.fullState.isComplete()) {
                this.fullState = RequestState.PAUSED;
                this.fullRequest.pause();
            }

        }
    }
}
