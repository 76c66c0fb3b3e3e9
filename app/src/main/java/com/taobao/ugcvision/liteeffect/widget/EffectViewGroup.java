/*
 * Wraps each child in a chain of effect view groups before adding it to this frame layout.
 * registerEffect records which GPUViewGroup class to use for each effect type, and addView builds
 * one fresh wrapper per registered type, nesting the child inside all of them. The wrappers from
 * the latest addView are kept per type so the blur-level setters can reach them. Effects must
 * therefore be registered before the children they should wrap are added.
 */
package com.taobao.ugcvision.liteeffect.widget;

import android.util.ArrayMap;

import com.taobao.gpuviewx.support.gaussian.GaussianBlurViewGroup;
import com.taobao.gpuviewx.support.radial.RadialBlurViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.GPUViewGroup;
import com.taobao.ugcvision.liteeffect.script.ae.effect.Effect;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 特效容器
 * 子View会根据Effect类型，从GPUViewGroup转为对应的Effect GPUViewGroup
 */
public class EffectViewGroup extends GPUFrameLayout {

    /**
     * Effect type to the wrapper class; each class needs a public constructor taking one boolean,
     * which addView calls reflectively.
     */
    private final ArrayMap<Effect.EffectType, Class<? extends GPUViewGroup>> mEffectRegister = new ArrayMap<>();
    /**
     * Holds only the wrapper created most recently for each type, so a later addView replaces the
     * entry from an earlier one.
     */
    private final ArrayMap<Effect.EffectType, GPUViewGroup> mEffectViewGroup = new ArrayMap<>();

    public EffectViewGroup() {
        super();
    }

    public EffectViewGroup(boolean asRoot) {
        super(asRoot);
    }

    /**
     * Putting the same type again replaces the earlier class; only the exact class of this
     * instance is rejected.
     */
    public void registerEffect(Effect.EffectType type, Class<? extends GPUViewGroup> effectViewGroupClass) {
        if (effectViewGroupClass == getClass())
            throw new IllegalStateException("You can not register EffectViewGroup as an effect ViewGroup");
        mEffectRegister.put(type, effectViewGroupClass);
    }

    public void setGaussianBlurLevel(float level) {
        // The instanceof test also covers an absent entry, since null fails it, so the call is
        // ignored until a matching wrapper exists.
        if (mEffectViewGroup.get(Effect.EffectType.GaussianBlur2) instanceof GaussianBlurViewGroup) {
            ((GaussianBlurViewGroup) mEffectViewGroup.get(Effect.EffectType.GaussianBlur2)).setGaussianBlurLevel(level);
        }
    }

    public void setRadialBlurLevel(int level) {
        if (mEffectViewGroup.get(Effect.EffectType.RadialBlur) instanceof RadialBlurViewGroup) {
            ((RadialBlurViewGroup) mEffectViewGroup.get(Effect.EffectType.RadialBlur)).setRadialBlurLevel(level);
        }
    }

    @Override
    public void addView(GPUView element, GPUViewGroup.LayoutParameter params, int index) {
        // Each pass wraps the current element, so with types A then B in the map's iteration order
        // the result is B containing A containing the child.
        for (Map.Entry<Effect.EffectType, Class<? extends GPUViewGroup>> entry : mEffectRegister.entrySet()) {
            try {
                GPUViewGroup effectView = entry.getValue().getConstructor(boolean.class).newInstance(true);
                // The -1, -1 sizes are passed to every inner wrapper, while the caller's params go
                // only to the outermost view.
                effectView.addView(element, new GPUFrameLayout.LayoutParameter(-1, -1));
                element = effectView;
                mEffectViewGroup.put(entry.getKey(), effectView);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        super.addView(element, params, index);
    }

    @Override
    public void addView(GPUView element, GPUViewGroup.LayoutParameter params) {
        // An index of -1 is passed on unchanged to the three-argument addView and then to the
        // superclass.
        this.addView(element, params, -1);
    }
}
