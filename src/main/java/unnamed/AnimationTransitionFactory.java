/*
 * Chooses, for each loaded resource, between an animated transition and NoTransition. The
 * animation comes either from a resource id or from a given Animation instance, and both are
 * wrapped in an AnimationFactory. build() creates a single AnimationTransition from that factory
 * on first need and reuses it afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;

public class AnimationTransitionFactory<R> implements RequestBuilderBase<R> {
    private final AnimationTransition.AnimationFactory animationFactory;
    /**
     * Created on the first call that is neither from the memory cache nor for a non-first
     * resource, then returned by every later such call, so all those loads share one object.
     */
    private Transition<R> transition;

    public AnimationTransitionFactory(int animationId) {
        this(new ResourceAnimationFactory(animationId));
    }

    public AnimationTransitionFactory(Animation animation) {
        this(new InstanceAnimationFactory(animation));
    }

    public AnimationTransitionFactory(AnimationTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    /**
     * 非内存缓存且为首个资源时返回（缓存的）动画过渡，否则返回无过渡
     *
     * @param dataSource      获取展示图片的来源
     * @param isFirstResource 是否为首个资源
     */
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        if (dataSource != DataSource.MEMORY_CACHE && isFirstResource) {
            if (this.transition == null) {
                this.transition = new AnimationTransition<>(this.animationFactory);
            }
            return this.transition;
        }
        return NoTransition.get();
    }

    public static class InstanceAnimationFactory implements AnimationTransition.AnimationFactory {
        private final Animation animation;

        public InstanceAnimationFactory(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation create(Context context) {
            // Hands out the same Animation object on every call and ignores the context.
            return this.animation;
        }
    }

    public static class ResourceAnimationFactory implements AnimationTransition.AnimationFactory {
        private final int resourceId;

        public ResourceAnimationFactory(int resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public Animation create(Context context) {
            // Inflates a new Animation from resources on every call, using the caller's context.
            return AnimationUtils.loadAnimation(context, this.resourceId);
        }
    }
}
