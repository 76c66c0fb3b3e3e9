package ease;

import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;

/**
 * Fluent starter for an ease animation: pick the type, set the duration, start it on a view.
 */
public final class EaseAnimator {

    private final EaseType type;
    private long duration = BaseEaseAnimate.DURATION;

    private EaseAnimator(EaseType type) {
        this.type = type;
    }

    public static EaseAnimator of(EaseType type) {
        return new EaseAnimator(type);
    }

    public EaseAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Prepares a fresh animation of the chosen type on the target and starts it. The type Null has
     * no animation; then nothing runs and null is returned.
     */
    public BaseEaseAnimate start(View target) {
        BaseEaseAnimate animate = type.getAnimator();
        if (animate == null) {
            return null;
        }
        animate.setDuration(duration);
        animate.setTarget(target);
        animate.animate();
        return animate;
    }
}
