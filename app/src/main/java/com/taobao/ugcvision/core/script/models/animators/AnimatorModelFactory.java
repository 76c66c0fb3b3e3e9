/*
 * Builds an empty animator model from a type name.
 */
package com.taobao.ugcvision.core.script.models.animators;

public final class AnimatorModelFactory {

    public static class UnSupportAnimatorException extends RuntimeException {
        public UnSupportAnimatorException(String type) {
            super(type + " is not support.");
        }
    }

    /**
     * Only "float", "int" and "path" are accepted, compared by calling equals on the literal so a
     * null type does not fail early; anything else, null included, throws
     * UnSupportAnimatorException, e.g. "null is not support."
     */
    public static BaseAnimatorModel createAnimatorModel(String type) {
        BaseAnimatorModel animatorModel;
        if ("float".equals(type)) {
            animatorModel = new FloatAnimatorModel();
        } else if ("int".equals(type)) {
            animatorModel = new IntegerAnimatorModel();
        } else if ("path".equals(type)) {
            animatorModel = new PathAnimatorModel();
        } else {
            throw new UnSupportAnimatorException(type);
        }
        return animatorModel;
    }
}
