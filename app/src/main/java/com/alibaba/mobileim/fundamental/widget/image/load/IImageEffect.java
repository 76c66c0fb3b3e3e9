package com.alibaba.mobileim.fundamental.widget.image.load;

/**
 * An effect to apply to a loaded image (LoadParmas.effectList), such as RoundedCornersImageEffect.
 * It only carries its settings; the loader that consumes it applies them.
 */
public interface IImageEffect {
}
