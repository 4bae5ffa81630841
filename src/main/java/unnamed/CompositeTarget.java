/*
 * Deprecated; joins Glide's Target with lifecycle callbacks, adding no methods.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;

@Deprecated
public interface CompositeTarget extends Target, LifecycleListener {
}
