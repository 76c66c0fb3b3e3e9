/*
 * Abstract TypeEvaluator over State; subclasses must implement evaluate(fraction, startValue,
 * endValue) to produce intermediate State values.
 */
package com.alibaba.wireless.detail.anim;

import android.animation.TypeEvaluator;

public abstract class AnimEvaluator implements TypeEvaluator<State> {
}
