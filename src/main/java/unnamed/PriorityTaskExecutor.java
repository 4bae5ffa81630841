/*
 * Runs tasks on a thread pool whose waiting queue is ordered by task priority, with ties broken by
 * submission order, first-in-first-out or last-in-first-out as chosen at construction. execute
 * stamps each PriorityRunnable with a number from a counter shared by all instances, and the
 * chosen comparator reads that stamp when the queue orders waiting tasks.
 */
package unnamed;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityTaskExecutor implements Executor {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 256;
    private static final int KEEP_ALIVE_SECONDS = 1;

    private final ThreadPoolExecutor executor;

    private static final AtomicLong sTaskSequence = new AtomicLong(0);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, "xTID#" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Lower priority ordinal sorts first, so it leaves the queue first; equal priorities compare
     * by stamp. Example: stamps 7 and 9 give 7 - 9 = -2, so the task stamped 7 runs first.
     * Anything that is not a PriorityRunnable compares equal to everything.
     */
    private static final Comparator<Runnable> FIFO_ORDER = new Comparator<Runnable>() {
        @Override
        public int compare(final Runnable lhs, final Runnable rhs) {
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                final PriorityRunnable lhsp = (PriorityRunnable) lhs;
                final PriorityRunnable rhsp = (PriorityRunnable) rhs;
                final int diffPriority = lhsp.priority.ordinal() - rhsp.priority.ordinal();
                return 0 == diffPriority ? (int) (lhsp.enqueueTime - rhsp.enqueueTime) : diffPriority;
            }
            return 0;
        }
    };

    /**
     * Same as FIFO_ORDER but with the stamp difference reversed: of stamps 7 and 9, the task
     * stamped 9 runs first.
     */
    private static final Comparator<Runnable> LIFO_ORDER = new Comparator<Runnable>() {
        @Override
        public int compare(final Runnable lhs, final Runnable rhs) {
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                final PriorityRunnable lhsp = (PriorityRunnable) lhs;
                final PriorityRunnable rhsp = (PriorityRunnable) rhs;
                final int diffPriority = lhsp.priority.ordinal() - rhsp.priority.ordinal();
                return 0 == diffPriority ? (int) (rhsp.enqueueTime - lhsp.enqueueTime) : diffPriority;
            }
            return 0;
        }
    };

    public PriorityTaskExecutor(final boolean fifo) {
        this(CORE_POOL_SIZE, fifo);
    }

    public PriorityTaskExecutor(final int corePoolSize, final boolean fifo) {
        final PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(
            MAX_POOL_SIZE, fifo ? FIFO_ORDER : LIFO_ORDER);

        // Waiting tasks go into the priority queue, which is unbounded, so once corePoolSize
        // threads are busy new tasks wait there in comparator order; MAX_POOL_SIZE is also passed
        // to the queue as its starting capacity.
        this.executor = new ThreadPoolExecutor(corePoolSize, MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            queue, THREAD_FACTORY);
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * True once active threads reach the core size, the point from which new tasks start waiting
     * in the queue.
     */
    public boolean isBusy() {
        return executor.getActiveCount() >= executor.getCorePoolSize();
    }

    public void setCorePoolSize(final int poolSize) {
        if (poolSize > 0) {
            executor.setCorePoolSize(poolSize);
        }
    }

    @Override
    public void execute(final Runnable command) {
        // Tasks submitted straight to getExecutor() skip this stamp and keep whatever enqueueTime
        // they already had.
        if (command instanceof PriorityRunnable) {
            ((PriorityRunnable) command).enqueueTime = sTaskSequence.getAndIncrement();
        }

        executor.execute(command);
    }
}
