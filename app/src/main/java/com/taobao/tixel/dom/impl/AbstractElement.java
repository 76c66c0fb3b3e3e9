// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.AbstractElement: base of the document's elements
// (tracks, drawings). It is a node of the document tree through the tree's DefaultNode (parent, sibling and child links,
// append, insert, remove, replace, clone, iteration over the children), so it sits beside the tree classes it builds on
// here rather than in stubs/. The property setters answer false (property not handled) for the subclasses to override;
// the common track values (name, extras, trim points, start time, shard mask) are kept.
package com.taobao.tixel.dom.impl;

public class AbstractElement extends DefaultNode implements com.taobao.tixel.dom.Element {
    private String mName;
    private java.util.Map<String, String> mExtras;
    private float mInPoint;
    private float mOutPoint;
    private float mStartTime;
    private int mShardMask = ~0;

    public AbstractElement() { }

    public String getName() { return mName; }
    public void setName(String name) { this.mName = name; }
    public java.util.Map<String, String> getExtras() { return mExtras; }
    public void setExtras(java.util.Map<String, String> extras) { this.mExtras = extras; }
    public float getInPoint() { return mInPoint; }
    public void setInPoint(float inPoint) { this.mInPoint = inPoint; }
    public float getOutPoint() { return mOutPoint; }
    public void setOutPoint(float outPoint) { this.mOutPoint = outPoint; }
    public float getStartTime() { return mStartTime; }
    public void setStartTime(float startTime) { this.mStartTime = startTime; }
    public int getShardMask() { return mShardMask; }
    public void setShardMask(int mask) { this.mShardMask = mask; }

    /** Geometry of a drawn element; the base element has none. */
    public float getX() { return 0f; }
    public float getY() { return 0f; }
    public float getWidth() { return 0f; }
    public float getHeight() { return 0f; }
    public float getAlpha() { return 1f; }
    public float getAnchorPointX() { return 0f; }
    public float getAnchorPointY() { return 0f; }

    /** Property access by id: the base element handles none (false), subclasses handle theirs. */
    public boolean getProperty(int name, com.taobao.tixel.dom.value.UnitFloat value) { return false; }
    public boolean setFloatProperty(int name, float value) { return false; }
    public boolean setIntegerProperty(int name, int value) { return false; }
    public boolean setObjectProperty(int name, Object value) { return false; }
    public boolean setUnitFloatProperty(int name, float value, int unit) { return false; }
}
