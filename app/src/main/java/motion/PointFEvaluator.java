package motion;

import android.animation.TypeEvaluator;

import flyanim.FlyKeyframe;

/**
 * Evaluator for the fly animation: between two keyframes it moves along the end keyframe's path
 * (straight or curved) and blends the width and height by the same fraction.
 */
public class PointFEvaluator implements TypeEvaluator<FlyKeyframe> {

    @Override
    public FlyKeyframe evaluate(float fraction, FlyKeyframe startValue, FlyKeyframe endValue) {
        return startValue.towards(endValue, fraction);
    }
}
