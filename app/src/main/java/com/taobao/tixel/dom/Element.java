/*
 * Property access on a node by integer id; each method returns a boolean, and the getter fills a
 * caller-supplied UnitFloat.
 */
package com.taobao.tixel.dom;

import com.taobao.tixel.dom.value.UnitFloat;

public interface Element extends Node {

    boolean getProperty(int name, UnitFloat value);

    boolean setObjectProperty(int name, Object value);

    boolean setIntegerProperty(int name, int value);

    boolean setFloatProperty(int name, float value);

    boolean setUnitFloatProperty(int name, float value, int unit);
}
