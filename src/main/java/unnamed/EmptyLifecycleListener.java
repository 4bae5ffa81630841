/*
 * Implements Glide's LifecycleListener with empty bodies, so start, stop and destroy events passed
 * to it have no effect.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * A lifecycle listener that does nothing.
 */
public class EmptyLifecycleListener implements LifecycleListener {

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
