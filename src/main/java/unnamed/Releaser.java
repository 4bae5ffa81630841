package unnamed;

import androidx.annotation.NonNull;

/**
 * Internal class to assert non-reuse problems for object that shouldn't be used once 'released',
 * for example pooled objects.
 *
 * Default implementation has minimal overhead, for debugging and verification set
 * {@link #DEBUG_ENABLED} to true.
 */
public abstract class Releaser {
	private static final boolean DEBUG_ENABLED = false;

	@NonNull
	public static Releaser get() {
		// The flag is a compile-time constant, so only one branch is ever taken and no debug stack
		// is kept by default.
		return DEBUG_ENABLED ? new DebugReleaser() : new DefaultReleaser();
	}

	public abstract void setReleased(boolean isReleased);

	public abstract void throwIfReleased();

	/**
	 * The private constructor limits subclasses to the two nested classes.
	 */
	private Releaser() {
	}

	/**
	 * Default implementation, avoid overhead in release build.
	 */
	public static class DefaultReleaser extends Releaser {
		/**
		 * volatile so a release on one thread is seen by throwIfReleased on another.
		 */
		private volatile boolean released;

		@Override
		public void setReleased(boolean isReleased) {
			released = isReleased;
		}

		@Override
		public void throwIfReleased() {
			if (released) {
				throw new IllegalStateException("Already released");
			}
		}
	}

	/**
	 * Debug version, saves stack trace in {@link #setReleased(boolean)}.
	 */
	public static class DebugReleaser extends Releaser {
		private volatile RuntimeException releaseStack;

		@Override
		public void setReleased(boolean isReleased) {
			if (isReleased) {
				// The exception is created, not thrown, to record where release happened; it
				// becomes the cause of the later failure.
				releaseStack = new RuntimeException("Released");
			} else {
				releaseStack = null;
			}
		}

		@Override
		public void throwIfReleased() {
			if (releaseStack != null) {
				throw new IllegalStateException("Already released", releaseStack);
			}
		}
	}
}
