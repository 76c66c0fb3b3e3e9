package com.alibaba.wireless.mvvm.anim.ease.manager;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import com.alibaba.wireless.mvvm.anim.listener.AnimationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画外部调用api
 */
public class EaseAnimatorApi {
    private static final long DURATION = 800L;
    private static final long NO_DELAY = 0;

    private BaseEaseAnimate animator;
    private View target;
    private long duration;
    private long delay;
    private Interpolator interpolator;
    private List<AnimationAdapter> callbacks;


    public static final class EaseManager{
    	private BaseEaseAnimate animator;
    	private View target;

        private EaseManager(BaseEaseAnimate animator, View target){
            this.target = target;
            this.animator = animator;
        }

        /**
         * 判断当前动画是否已经开始
         * @return 如果开始，返回true；否则为false
         */
        public boolean isStarted(){
            // Delegates to the same animator instance that play returned, so state reflects the
            // last play.
            return animator.isStarted();
        }

        /**
         * 判断当前动画是否正在进行中
         * @return 如果是，则返回true，否则为false
         */
        public boolean isRunning(){
            return animator.isRunning();
        }

        /**
         * 停止当前动画
         * @param reset 是否重置属性
         */
        public void stop(boolean reset){
            // Cancel comes first; with reset true, reset is then applied to the stored target
            // view.
            animator.cancel();
            if(reset){
            	animator.reset(target);
            }
        }
    }

    /**
     * 动画api链式调用主体
     */
    public static final class AnimationComposer {
        private BaseEaseAnimate animator;
        private List<AnimationAdapter> callbacks = new ArrayList<AnimationAdapter>();

        private View target;
        /**
         * Defaults to 800 ms, matching BaseEaseAnimate.DURATION.
         */
        private long duration = DURATION;
        private long delay = NO_DELAY;
        private Interpolator interpolator;


        private AnimationComposer(BaseEaseAnimate animator){
            this.animator = animator;
        }

        private AnimationComposer(EaseType type){
            this.animator = type.getAnimator();
        }

        /**
         * 设置动画运行的时间.默认时长是800毫秒
         * @param duration 动画时长
         * @return 链式调用主体
         */
        public AnimationComposer duration(long duration){
            this.duration = duration;
            return this;
        }
        
        /**
         * 设置动画的延迟时间.默认时长是0，没有延迟时间
         * @param delay 动画执行延迟时间
         * @return 链式调用主体
         */
        public AnimationComposer delay(long delay){
            // Negative delays are clamped to 0, e.g. -200 becomes 0.
            this.delay = Math.max(0, delay);
            return this;
        }
        
        /**
         * 设置动效时间缓冲器，确保动效平滑
         * @param interpolator 缓冲器对象
         * @return 链式调用主体
         */
        public AnimationComposer interpolate(Interpolator interpolator){
            this.interpolator = interpolator;
            return this;
        }
        
        /**
         * 添加动画回调接口
         * @param listener 回调监听器
         * @return 链式调用主题
         */
        public AnimationComposer listener(AnimationAdapter listener){
            // Null listeners are skipped so play never adds a null listener.
            if(listener != null){
                callbacks.add(listener);
            }
            return this;
        }

        /**
         * 根据指定的控件播放动画
         * @param target 播放动画目标控件
         * @return 动画总管理类
         */
        public EaseManager play(View target){
            this.target = target;
            // Building the EaseAnimatorApi starts the animation at once; the returned manager only
            // queries or stops it.
            return new EaseManager(new EaseAnimatorApi(this).play(), this.target);
        }
    }
    
    /**
     * 根据参数配置创建一个动画客户端消费类
     * @param composer 参数配置类
     */
    private EaseAnimatorApi(AnimationComposer composer){
        this.animator = composer.animator;
        this.duration = composer.duration;
        this.delay = composer.delay;
        this.interpolator = composer.interpolator;
        // The list is shared with the composer, not copied.
        this.callbacks = composer.callbacks;
        this.target = composer.target;
    }
    
    /**
     * 创建一个链式调用主题对象,根据特定的缓冲器设置
     * @param easeType 缓冲器枚举设置
     * @return 链式调用主体
     */
    public static AnimationComposer type(EaseType easeType){
        return new AnimationComposer(easeType);
    }
    
    /**
     * 创建一个链式调用的主体对象,根据自定义的缓冲器设置
     * @param ease 自定义缓冲器对象
     * @return 链式调用主体
     */
    public static AnimationComposer type(BaseEaseAnimate ease){
        return new AnimationComposer(ease);
    }
    
    /**
     * 自动根据配置的效果播放动画
     * @return 返回一个动画缓冲器对象
     */
    private BaseEaseAnimate play(){
        if(this.animator == null){
            return null;
        }
        // Target is set first so prepare builds animators before duration, interpolator and delay
        // are applied.
        this.animator.setTarget(target);
        this.animator.setDuration(duration).setInterpolator(interpolator).setStartDelay(delay);
        if(callbacks.size() >0){
            // Listeners are added on each play, so replaying the same animator adds them again.
            for(Animator.AnimatorListener listener : callbacks){
                this.animator.addAnimatorListener(listener);
            }
        }
        this.animator.animate();
        return this.animator;
    }
}
