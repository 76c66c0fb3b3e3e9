/*
 * Finds animators still running on the main thread while the app is in the background, and turns
 * them into AnimatorInfo records. check filters on API level and background state. It then runs on
 * the main thread, where getRunningAnimatorList reads AnimationHandler's private callback list by
 * reflection and keeps up to 50 running Animators. extractAnimatorInfoList passes each one to a
 * set, object or value extractor based on its type. Separately, hasBackgroundAnimator and
 * isBackgroundAnimator scan sampled thread stacks for an AnimationHandler.doAnimationFrame frame.
 * The reflected handler Class is cached in a static field after a successful lookup.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Detects animators that are still running while the application is in the background.
 *
 */
public class BackgroundAnimatorDetector {
    /**
     * Cap on collected animators; once the list holds 50, later callbacks are ignored even if they
     * are running.
     */
    private static final int RESULT_MAX_COUNT = 50;
    /**
     * Filled by getAnimatorHandlerClass; it stays null after a failed lookup, so the next call
     * tries again.
     */
    private static  Class<?> sAnimatorHandlerClass;

    /**
     * Returns true at the first thread whose stack shows an animation frame; a null or empty map
     * gives false.
     */
    public static boolean hasBackgroundAnimator(Map<Thread, SelnoRelInfo> threadMap) {
        if (ACUtils.isEmpty(threadMap)) {
            return false;
        }

        for (SelnoRelInfo threadInfo : threadMap.values()) {
            if (isBackgroundAnimator(threadInfo)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isBackgroundAnimator(SelnoRelInfo threadInfo) {
        if (threadInfo == null) {
            return false;
        }

        AnnotatedStackTraceElement[] stackTraceElements = threadInfo.getStackTraceElements();
        if (ACUtils.isEmpty(stackTraceElements)) {
            return false;
        }

        for (AnnotatedStackTraceElement annotatedStackTraceElement : stackTraceElements) {
            if (annotatedStackTraceElement == null) {
                continue;
            }

            StackTraceElement stackTraceElement = annotatedStackTraceElement.getStackTraceElement();
            if (stackTraceElement == null) {
                continue;
            }

            // Matches on the element's string form, so the frame is found whatever file name and
            // line number follow the method name.
            if (String.valueOf(stackTraceElement).contains("android.animation.AnimationHandler.doAnimationFrame")) {
                return true;
            }
        }

        return false;
    }


    /**
     * check hands over either an empty list on the calling thread or the extracted list from the
     * main thread.
     */
    public interface ICallback {
        void onFinish(List<AnimatorInfo> animatorInfos);
    }

    /**
     * Check the running animators when the application is in the background.
     *
     * @param callback receives the extracted animator info list
     */
    public static void check(final ICallback callback) {
        if (callback == null) {
            return;
        }

        //Android 7.0以下 AnimationHandler无法获取: mAnimationCallbacks为空
        if (Build.VERSION.SDK_INT < 24) {
            // Here the callback fires at once on the caller's thread, not through the main-thread
            // path below.
            callback.onFinish(Collections.<AnimatorInfo>emptyList());
            return;
        }

        //非后台无需触发检测
        if (!ACAppUtil.isAppBackgroundCompat() && !ACUtils.isTest()) {
            callback.onFinish(Collections.<AnimatorInfo>emptyList());
            return;
        }

        //反射-系统type: android.animation.AnimationHandler，在主线程中获取动画信息
        ACUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // AnimationHandler.getInstance returns a per-thread instance, so reading and
                // extraction must run on the main thread to see that thread's animators.
                List<AnimatorInfo> animatorInfos = extractAnimatorInfoList(getRunningAnimatorList());
                callback.onFinish(animatorInfos);
            }
        });
    }

    /**
     * 获取主线程正在执行的动画列表
     */
    @SuppressWarnings("unchecked")
    static List<Animator> getRunningAnimatorList() {
        Class animationHandler = getAnimatorHandlerClass();
        if (animationHandler != null) {

            // A null result, such as a failed reflective call, or a count of zero or less gives an
            // empty list.
            Integer animationCount = (Integer) ReflectUtils.invokeWithoutThrow(animationHandler, "getAnimationCount", null);
            if (animationCount == null || animationCount <= 0) {
                ACLog.e("Animation count = " + animationCount);
                return Collections.emptyList();
            }
            Object instance = ReflectUtils.invokeWithoutThrow(animationHandler, "getInstance", null);
            if (instance == null) {
                ACLog.e("AnimationHandler instance is null");
                return Collections.emptyList();
            }

            //非公开的私有变量
            List<Object> animationCallbacks =
                    (List<Object>) ReflectUtils.getWithoutThrow(animationHandler, "mAnimationCallbacks", instance);
            // Entries that are not Animators, including null slots, are skipped below because
            // instanceof is false for them.
            if (ACUtils.isEmpty(animationCallbacks)) {
                ACLog.e("AnimationHandler's mAnimationCallbacks is empty");
                return Collections.emptyList();
            }

            List<Animator> runningAnimatorList = new ArrayList<>();
            // Filter the first RESULT_MAX_COUNT running animator.
            for (Object o : animationCallbacks) {
                if (!(o instanceof Animator)) {
                    continue;
                }

                Animator animation = (Animator) o;
                if (animation.isRunning()) {
                    runningAnimatorList.add(animation);
                }

                // The check runs on every Animator entry, so the loop stops right after the 50th
                // running animator is added.
                if (runningAnimatorList.size() >= RESULT_MAX_COUNT) {
                    break;
                }
            }

            return runningAnimatorList;
        } else {
            ACLog.e("AnimationHandler class find fail");
        }

        return Collections.emptyList();
    }

    /**
     * Resolves the hidden AnimationHandler class under the class lock; on ClassNotFoundException
     * it logs and returns null.
     */
    private static Class<?> getAnimatorHandlerClass() {
        if (sAnimatorHandlerClass == null) {
            synchronized (BackgroundAnimatorDetector.class) {
                if (sAnimatorHandlerClass == null) {
                    try {
                        sAnimatorHandlerClass = Class.forName("android.animation.AnimationHandler");
                    } catch (ClassNotFoundException e) {
                        ACLog.e(e.getLocalizedMessage());
                    }

                }
            }
        }

        return sAnimatorHandlerClass;
    }

    /**
     * Null entries and animators of an unhandled type, for which extractAnimatorInfo returns null,
     * are dropped, so the result can be shorter than the input.
     */
    static List<AnimatorInfo> extractAnimatorInfoList(List<Animator> animatorList) {
        if (ACUtils.isEmpty(animatorList)) {
            return Collections.emptyList();
        }

        List<AnimatorInfo> animatorInfoList = new ArrayList<>();
        for (Animator animator : animatorList) {
            if (animator == null) {
                continue;
            }

            AnimatorInfo animatorInfo = extractAnimatorInfo(animator);
            if (animatorInfo != null) {
                animatorInfoList.add(animatorInfo);
            }
        }

        return animatorInfoList;
    }

    static AnimatorInfo extractAnimatorInfo(Animator animator) {
        AnimatorInfo animatorInfo = null;
        // ObjectAnimator extends ValueAnimator, so it must be tested before ValueAnimator. Any
        // other Animator subclass yields null.
        if (animator instanceof AnimatorSet) {
            animatorInfo = extractAnimatorSetInfo((AnimatorSet) animator);
        } else if (animator instanceof ObjectAnimator) {
            animatorInfo = extractObjectAnimatorInfo((ObjectAnimator) animator);
        } else if (animator instanceof ValueAnimator) {
            animatorInfo = extractValueAnimatorInfo((ValueAnimator) animator);
        }

        if (animatorInfo != null) {
            // Records the runtime class, so a custom ValueAnimator subclass is reported under its
            // own name even though it was extracted as a value animator.
            animatorInfo.setAnimatorClass(animator.getClass().getName());
        }

        return animatorInfo;
    }

    static AnimatorInfo extractObjectAnimatorInfo(ObjectAnimator objectAnimator) {
        ObjectAnimatorInfo objectAnimatorInfo = new ObjectAnimatorInfo();
        // The view path is only set when getAnimatorView finds a View; otherwise only the target's
        // string form is stored.
        objectAnimatorInfo.setTarget(ACUtils.getSafeString(objectAnimator.getTarget()));
        View view = getAnimatorView(objectAnimator);
        if (view != null) {
            objectAnimatorInfo.setViewPath(ACUtils.getViewPath(view));
        }
        updateValueAnimatorInfo(objectAnimator, objectAnimatorInfo);

        return objectAnimatorInfo;
    }

    static AnimatorInfo extractValueAnimatorInfo(ValueAnimator valueAnimator) {
        ValueAnimatorInfo valueAnimatorInfo = new ValueAnimatorInfo();
        updateValueAnimatorInfo(valueAnimator, valueAnimatorInfo);

        return valueAnimatorInfo;
    }

    private static void updateValueAnimatorInfo(ValueAnimator valueAnimator, ValueAnimatorInfo valueAnimatorInfo) {
        valueAnimatorInfo.setPropertyList(getPropertyList(valueAnimator));
        valueAnimatorInfo.setListenerList(getListenerList(valueAnimator));
        valueAnimatorInfo.setDuration(valueAnimator.getDuration());
        valueAnimatorInfo.setRepeatMode(valueAnimator.getRepeatMode());
        valueAnimatorInfo.setRepeatCount(valueAnimator.getRepeatCount());
        valueAnimatorInfo.setInterpolator(ACUtils.getSafeString(valueAnimator.getInterpolator()));
    }

    static AnimatorInfo extractAnimatorSetInfo(AnimatorSet animatorSet) {
        AnimatorSetInfo animatorSetInfo = new AnimatorSetInfo();
        ValueAnimator firstValueAnimator = getFirstValueAnimator(animatorSet);
        // If the set has no ValueAnimator, extractAnimatorInfo gets null, matches no type and
        // returns null, so the first info stays null.
        animatorSetInfo.setFirstAnimatorInfo(extractAnimatorInfo(firstValueAnimator));

        return animatorSetInfo;
    }


    /**
     * Depth-first in child order, descending into nested sets. For example, children [emptySet,
     * set{objectAnimator}] return objectAnimator, since an ObjectAnimator is also a ValueAnimator.
     */
    static ValueAnimator getFirstValueAnimator(AnimatorSet animatorSet) {
        if (animatorSet == null) {
            return null;
        }

        ArrayList<Animator> nodes = animatorSet.getChildAnimations();
        if (ACUtils.isEmpty(nodes)) {
            return null;
        }

        for (Animator node : nodes) {
            if (node == null) {
                continue;
            }

            if (node instanceof ValueAnimator) {
                return (ValueAnimator) node;
            }

            if (node instanceof AnimatorSet) {
                ValueAnimator valueAnimator = getFirstValueAnimator((AnimatorSet) node);
                if (valueAnimator != null) {
                    return valueAnimator;
                }
            }
        }

        return null;
    }

    /**
     * Reads the private mUpdateListeners field by reflection and records only listener class
     * names. A null result gives an empty list.
     */
    private static List<String> getListenerList(ValueAnimator valueAnimator) {
        @SuppressWarnings("unchecked")
        ArrayList<Object> updateListeners =
                (ArrayList<Object>) ReflectUtils.getWithoutThrow(ValueAnimator.class, "mUpdateListeners", valueAnimator);
        if (ACUtils.isEmpty(updateListeners)) {
            return Collections.emptyList();
        }

        List<String> listenerList = new ArrayList<>();
        for (Object object : updateListeners) {
            if (object == null) {
                continue;
            }

            listenerList.add(object.getClass().getName());
        }

        return listenerList;
    }

    /**
     * Builds one AnimatorProperty per non-null holder; a null or empty values array gives an empty
     * list.
     */
    static List<AnimatorProperty> getPropertyList(ValueAnimator valueAnimator) {
        PropertyValuesHolder[] propertyValuesHolders = valueAnimator.getValues();
        if (ACUtils.isEmpty(propertyValuesHolders)) {
            return Collections.emptyList();
        }

        List<AnimatorProperty> propertyList = new ArrayList<>();
        for (PropertyValuesHolder propertyValuesHolder : propertyValuesHolders) {
            if (propertyValuesHolder == null) {
                continue;
            }

            String message = propertyValuesHolder.toString();
            String clazz = propertyValuesHolder.getClass().getSimpleName();

            AnimatorProperty animatorProperty = new AnimatorProperty(message, clazz);
            propertyList.add(animatorProperty);
        }

        return propertyList;
    }

    /**
     * A Drawable target is mapped to the View set as its callback; any other target, or a Drawable
     * without a View callback, gives null.
     */
    static View getAnimatorView(ObjectAnimator objectAnimator) {
        Object target = objectAnimator.getTarget();
        if (target instanceof Drawable) {
            Drawable.Callback animatorView = ((Drawable) target).getCallback();
            if (animatorView instanceof View) {
                return (View) animatorView;
            }
        } else if (target instanceof View) {
            return (View) target;
        }

        return null;
    }
}
