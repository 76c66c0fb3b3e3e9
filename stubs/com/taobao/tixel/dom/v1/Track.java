// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.Track: a track of the project document (name, extras, trim
// points, shard mask); the app's AbstractTrack implements it. (The tree's com.taobao.tixel.dom.nle.Track is the same
// track seen from the editor; the stand-in cannot name it, since stubs/ compiles alone.)
package com.taobao.tixel.dom.v1;

public interface Track extends com.taobao.tixel.dom.Node {
    String getName();

    void setName(String name);

    java.util.Map<String, String> getExtras();

    void setExtras(java.util.Map<String, String> extras);

    float getInPoint();

    void setInPoint(float timePoint);

    float getOutPoint();

    void setOutPoint(float timePoint);

    int getShardMask();

    void setShardMask(int mask);

    /** Property access by id; answers whether the track handled the id. */
    boolean getProperty(int name, com.taobao.tixel.dom.value.UnitFloat value);

    boolean setObjectProperty(int name, Object value);

    boolean setIntegerProperty(int name, int value);

    boolean setFloatProperty(int name, float value);

    boolean setUnitFloatProperty(int name, float value, int unit);
}
