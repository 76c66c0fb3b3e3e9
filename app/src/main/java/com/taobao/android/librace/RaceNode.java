/*
 * Wraps one native render-tree node behind a long handle and forwards every setter, getter, update
 * and draw to a private native method that takes that handle first. New nodes come from
 * createChild on a valid parent, which asks native code for a fresh handle. Tree queries
 * (getParent, getChildren, getChildById) turn the handles they get back into new RaceNode wrappers
 * through createWithHandle, and each wrapper carries the same engine handle as the node that made
 * it. Most public methods call checkState before they touch the handle. A node is ended with
 * removeAndRelease, which detaches it from its parent before the native side is freed.
 */
package com.taobao.android.librace;

import android.graphics.PointF;
import android.util.Log;


import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * {@code RaceNode}类是race引擎的执行节点，节点之间构成父子树结构。
 * <p>
 * 节点可以设置输入纹理或I420数据、输出纹理、位置、缩放、旋转以及渲染管线等参数，并执行update和draw。
 * <p>
 * 如果需要释放节点，请执行{@code removeAndRelease}。
 */

public class RaceNode extends BaseHandle {
    public static final String TAG = "RaceNode";


    /**
     * This constructor sets only the engine handle; createWithHandle supplies the node handle
     * afterwards through setHandle.
     */
    public RaceNode(long engineHandle) {
        this.mEngineHandle = engineHandle;
    }

    /**
     * 创建普通子节点
     */
    public RaceNode createChild() {
        // Passing null makes the native call receive 0 as the reference handle.
        return createChild(null);
    }

    /**
     * 创建子节点，可传入一个引用节点
     */
    public RaceNode createChild(RaceNode reference) {
        // An invalid parent yields null instead of throwing, so callers must null-check the
        // result.
        if (!isValid()) {
            return null;
        }
        // A reference that is null or no longer valid is sent as 0, so a stale reference quietly
        // produces a plain child.
        long referHandle = 0;
        if (reference != null && reference.isValid()) {
            referHandle = reference.getHandle();
        }
        long subCoveh = nCreate(mEngineHandle, getHandle(), referHandle);
        // A handle of 0 or below from native code comes back as null through createWithHandle.
        return createWithHandle(subCoveh);
    }

    public RaceNode getParent() {
        // A root node, or any non-positive handle from native code, gives null here.
        long parentHandle = nGetParent(mHandle);
        return createWithHandle(parentHandle);
    }

    public ArrayList<RaceNode> getChildren() {
        // Every call builds new wrapper objects, so two calls return different Java objects for
        // the same native node; a non-positive handle in the array becomes a null entry in the
        // list.
        long[] childHandle = nGetChildren(mHandle);
        ArrayList<RaceNode> allChildren = new ArrayList<>();
        for (int i = 0; i < childHandle.length; i++) {
            allChildren.add(createWithHandle(childHandle[i]));
        }
        return allChildren;
    }

    public RaceNode getFirstChild() {
        // The whole child array is fetched just to read index 0; an empty array gives null.
        long[] childHandle = nGetChildren(mHandle);
        if (childHandle.length == 0) {
            return null;
        }
        return createWithHandle(childHandle[0]);
    }

    public RaceNode getLastChild() {
        long[] childHandle = nGetChildren(mHandle);
        if (childHandle.length == 0) {
            return null;
        }
        // For three children the last index read is 3 - 1 = 2.
        return createWithHandle(childHandle[childHandle.length - 1]);
    }

    public RaceNode getChildById(int id) {
        return getChildById(id, false);
    }

    /**
     * 按id查找子节点
     */

    public RaceNode getChildById(int id, boolean showFailLog) {
        // The showFailLog flag is only passed through to native code; a non-positive handle from
        // it becomes null.
        long childHandle = nGetChildById(mHandle, id, showFailLog);
        return createWithHandle(childHandle);
    }

    public void setInputTexture(int textureId, int width, int height, boolean isOes) {
        checkState();
        nSetInputTexture(mHandle, textureId, width, height, isOes);
    }


    public void setInputTexture(Texture2D inputTexture) {
        checkState();
        // Unpacks the Texture2D into id, width, height and OES flag, the same values the int
        // overload takes.
        nSetInputTexture(mHandle, inputTexture.getTextureId(), inputTexture.getSize().x, inputTexture.getSize().y, inputTexture.isOes());
    }

    /**
     * 设置输入区域
     */
    public void setInputRect(int left, int top, int right, int bottom) {
        checkState();
        nSetInputRect(mHandle, left, top, right, bottom);
    }

    public void setInputI420Buffer(ByteBuffer[] buffers, int[] strides, int width, int height) {
        checkState();
        // With three planes and three strides the call goes through; two buffers with three
        // strides, an empty array, or a zero width or height is logged and ignored.
        if (buffers.length != strides.length || buffers.length == 0 || width * height == 0) {
            Log.e(TAG, "i420 buffer error");
            return;
        }
        nSetInputI420Buffer(mHandle, buffers, strides, width, height);
    }

    public void setInputI420Buffer(ByteBuffer buffer, int width, int height) {
        checkState();
        // An empty buffer is dropped without any log, unlike the array overload.
        if (buffer.capacity() == 0) {
            return;
        }
        nSetInputI420Buffer1(mHandle, buffer, width, height);
    }

    public void setInputFlip(int flipType) {
        checkState();
        nSetInputFlip(mHandle, flipType);
    }

    public void setInputRotationType(int rotationType) {
        checkState();
        nSetInputRotation(mHandle, rotationType);
    }

    public void setOutputTexture(int textureId, int width, int height) {
        checkState();
        nSetOutputTexture(mHandle, textureId, width, height);
    }

    /**
     * Java bytes are signed, so a full 255 channel must be passed as (byte) 255, which is -1.
     */
    public void setOutputClearColor(byte r, byte g, byte b, byte a) {
        checkState();
        nSetOutputClearColor(mHandle, r, g, b, a);
    }

    public void setNeedRenderOut(boolean b) {
        checkState();
        nSetNeedRenderOut(mHandle, b);
    }

    /**
     * 从父节点移除并释放
     */
    public void removeAndRelease() {
        // Detaches while the handle is still held, then release frees the native node.
        nRemoveFromParent(mHandle);
        this.release();
    }

    @Override
    public void release() {
        // nRelease runs only while isValid holds; super.release is called either way.
        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    /**
     * 设置位置
     */
    public void setPosition(float x, float y) {
        checkState();
        nSetPosition(mHandle, x, y);
    }

    /**
     * 获取位置
     */
    public PointF getPosition() {
        checkState();
        // The native side writes three floats; only the first two become x and y and the third is
        // dropped.
        float[] tem = new float[3];
        nGetPosition(mHandle, tem);
        return new PointF(tem[0], tem[1]);
    }

    /**
     * 设置是否可见
     */
    public void setVisiable(boolean isVisiable) {
        checkState();
        nSetVisiable(mHandle, isVisiable);
    }

    public void setActive(boolean isActive) {
        checkState();
        nSetActive(mHandle, isActive);
    }

    public void setPtsEnable(boolean enable) {
        checkState();
        nSetPtsEnable(mHandle, enable);
    }

    public void setFollowEnable(boolean enable) {
        checkState();
        nSetFollowEnable(mHandle, enable);
    }

    /**
     * 更新节点
     */
    public void update(float dt) {
        checkState();
        nUpdate(mHandle, dt);
    }

    /**
     * 绘制节点
     */
    public void draw() {
        checkState();
        // The native draw always receives true for its parents flag.
        nDraw(mHandle, true);
    }

    /**
     * 设置缩放
     */
    public void setScale(float sx, float sy) {
        checkState();
        nSetScale(mHandle, sx, sy);
    }

    /**
     * 获取缩放
     */
    public PointF getScale() {
        checkState();
        // Same three-float layout as getPosition; only the x and y scale are kept.
        float[] tem = new float[3];
        nGetScale(mHandle, tem);
        return new PointF(tem[0], tem[1]);
    }

    /**
     * 设置旋转
     */
    public void setRotation(float rotation) {
        checkState();
        nSetRotation(mHandle, rotation);
    }

    /**
     * 获取旋转
     */
    public float getRotation() {
        checkState();
        return nGetRotation(mHandle);
    }

    /**
     * 设置时间范围
     */
    public void setPtsRange(long minus, long max) {
        checkState();
        nSetPtsRange(mHandle, minus, max);
    }

    /**
     * 获取id
     */
    public int getId() {
        checkState();
        return nGetId(mHandle);
    }

    /**
     * 设置id
     */
    public void setId(int id) {
        checkState();
        nSetId(mHandle, id);
    }

    /**
     * 获取zorder
     */
    public int getZorder() {
        checkState();
        return nGetZorder(mHandle);
    }

    /**
     * 设置zorder
     */
    public void setZorder(int zorder) {
        checkState();
        nSetZorder(mHandle, zorder);
    }

    /**
     * 设置oes矩阵
     */
    public void setOesMatrix(float[] matrix) {
        checkState();
        nSetOesMatrix(mHandle, matrix);
    }

    /**
     * <p>
     * 设置渲染管线的代码，用户自定义。<br/>
     *
     * @param vertex:   顶点
     * @param fragment: 片元
     */
    public void setRenderPipelineCode(String vertex, String fragment) {
        checkState();
        nSetRenderPipelineCode(mHandle, vertex, fragment);
    }

    public void setBlendFunc(int blendFunc) {
        checkState();
        nSetBlendFunc(mHandle, blendFunc);
    }

    public void setTexture(Texture2D texture, int slot) {
        checkState();
        int textureId = texture.getTextureId();
        boolean isOes = texture.isOes();
        android.graphics.Point size = texture.getSize();
        // Forwards the texture's id, size and OES flag together with the slot index it is bound
        // to.
        nSetTexture(mHandle, textureId, size.x, size.y, isOes, slot);
    }

    private RaceNode createWithHandle(long otherHandle) {
        RaceNode raceNode = null;
        // Only positive handles are wrapped; 0 or a negative value returns null, and that is where
        // the null results of createChild, getParent and getChildById come from.
        if (otherHandle > 0) {
            raceNode = new RaceNode(mEngineHandle);
            raceNode.setHandle(otherHandle);
        }
        return raceNode;
    }

    private native long nCreate(long engineHandle, long parentHandle, long referHandle);

    private native long nGetParent(long handle);

    private native long[] nGetChildren(long handle);

    private native long nGetChildById(long handle, int nodeId, boolean showFailLog);

    private native void nSetPosition(long handle, float x, float y);

    private native void nGetPosition(long handle, float[] point);

    private native void nSetVisiable(long handle, boolean visiable);

    private native void nSetActive(long handle, boolean implement);

    private native void nSetPtsEnable(long handle, boolean ptsEnable);

    private native void nSetFollowEnable(long handle, boolean enable);

    private native void nUpdate(long handle, float dt);

    private native void nDraw(long handle, boolean parents);

    private native void nSetScale(long handle, float sx, float sy);

    private native void nSetInputTexture(long handle, int textureName, int width, int height, boolean isOes);

    private native void nSetInputI420Buffer(long handle, ByteBuffer[] buffers, int[] strides, int width, int height);

    private native void nSetInputI420Buffer1(long handle, ByteBuffer buffers, int width, int height);

    private native void nSetInputFlip(long handle, int flip);

    private native void nSetInputRect(long handle, int left, int top, int right, int bottom);

    private native void nSetInputRotation(long handle, int rotation);

    private native void nSetOutputTexture(long handle, int textureName, int width, int height);

    private native void nSetOutputClearColor(long handle, byte r, byte g, byte b, byte alpha);

    private native void nSetNeedRenderOut(long handle, boolean needRenderOut);

    private native void nRemoveFromParent(long handle);

    private native void nRelease(long handle);

    private native void nGetScale(long handle, float[] scale);

    private native void nSetRotation(long handle, float rotation);

    private native float nGetRotation(long handle);

    private native void nSetPtsRange(long handle, long minus, long max);

    private native int nGetId(long handle);

    private native void nSetId(long handle, int id);

    private native int nGetZorder(long handle);

    private native void nSetZorder(long handle, int zorder);

    private native void nSetOesMatrix(long handle, float[] martrix);

    private native void nSetRenderPipelineCode(long handle, String vertex, String fragment);

    private native void nSetBlendFunc(long handle, int blendFunc);

    private native void nSetTexture(long handle, int raceTextureId, int width, int height, boolean isOes, int slot);
}
