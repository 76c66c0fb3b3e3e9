/*
 * A serializable paint that carries one Factor, which is read and replaced through its accessors.
 */
package com.taobao.tixel.dom.v1.canvas;

import java.io.Serializable;

public interface Paint2D extends Serializable {

    Factor getFactor();

    void setFactor(Factor f);
}
