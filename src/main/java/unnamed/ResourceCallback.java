package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * A callback that will be notified when a resource is loaded or if it fails to load.
 */
public interface ResourceCallback {

    /**
     * Receives the failure that ended the load.
     */
    void onLoadFailed(GlideException e);

    /**
     * dataSource tells where the resource came from, such as a cache or a remote fetch.
     */
    void onResourceReady(Resource<?> resource, DataSource dataSource);

    /**
     * Returns an object to use when synchronizing on issues related to this callback.
     */
    Object getLock();
}
