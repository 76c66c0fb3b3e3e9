// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.value.UnitFloat: a float with its unit type (the document's
// unit codes, e.g. 4 relative to the view box width, 5 to its height); set copies another one.
package com.taobao.tixel.dom.value;

public class UnitFloat {
    public float value;
    public int type;

    public UnitFloat set(UnitFloat other) {
        this.value = other.value;
        this.type = other.type;
        return this;
    }
}
