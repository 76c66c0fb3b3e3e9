package com.alibaba.wireless.image.fresco.view;

/**
 * One diagnostic path as the image views see it: phases started, details noted, then finished or
 * cancelled. DPathAdapter forwards to it.
 */
public interface DPathBrige {

    void startPhase(String phase);

    void d(String key, String value);

    void finish(boolean success);

    void cancel();
}
