// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.AbstractElement: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.impl;

public class AbstractElement {
    private java.lang.Object mExtras;
    private float mInPoint;
    private com.taobao.tixel.dom.Metadata<? extends java.lang.Object> mMetadata;
    private java.lang.Object mName;
    private float mOutPoint;
    private int mShardMask;
    private float mStartTime;
    public AbstractElement() { }
    public float getAlpha() { return 0f; }
    public float getAnchorPointX() { return 0f; }
    public float getAnchorPointY() { return 0f; }
    public java.lang.Object getExtras() { return mExtras; }
    public float getHeight() { return 0f; }
    public float getInPoint() { return mInPoint; }
    public com.taobao.tixel.dom.Reference<? extends java.lang.Object> getMask() { return null; }
    public com.taobao.tixel.dom.Metadata<? extends java.lang.Object> getMetadata() { return mMetadata; }
    public com.taobao.tixel.dom.Metadata<? extends java.lang.Object> getMetadata(com.taobao.tixel.dom.v1.AudioTrack p0) { return null; }
    public com.taobao.tixel.dom.Metadata<? extends java.lang.Object> getMetadata(java.lang.Object p0) { return null; }
    public java.lang.Object getName() { return mName; }
    public float getOutPoint() { return mOutPoint; }
    public boolean getProperty(int p0, com.taobao.tixel.dom.value.UnitFloat p1) { return false; }
    public int getShardMask() { return mShardMask; }
    public float getStartTime() { return mStartTime; }
    public float getWidth() { return 0f; }
    public float getX() { return 0f; }
    public float getY() { return 0f; }
    public void setExtras(java.lang.Object p0) { this.mExtras = p0; }
    public boolean setFloatProperty(int p0, float p1) { return false; }
    public void setInPoint(float p0) { this.mInPoint = p0; }
    public void setMetadata(com.taobao.tixel.dom.Metadata<? extends java.lang.Object> p0) { this.mMetadata = p0; }
    public void setName(java.lang.Object p0) { this.mName = p0; }
    public boolean setObjectProperty(int p0, java.lang.Object p1) { return false; }
    public void setOutPoint(float p0) { this.mOutPoint = p0; }
    public void setShardMask(int p0) { this.mShardMask = p0; }
    public void setStartTime(float p0) { this.mStartTime = p0; }
    public boolean setUnitFloatProperty(int p0, float p1, int p2) { return false; }
}
