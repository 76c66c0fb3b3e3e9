package com.alibaba.triver.container;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * This class defines a model for container animations.
 */
public class ContainerAnimModel implements Serializable {
    static {
Dog.watch(4, "com.taobao.android:triver");
}

    /**
     * Holds animation values for the background and foreground screens on entering and leaving.
     * Every field defaults to 0 until set.
     */
    public int backgroundEnterAnim;
    public int backgroundExitAnim;

    public int frontEnterAnim;
    public int frontExitAnim;
}
