/*
 * Chains several capture filters so that each one draws from the previous filter's output texture,
 * and the last filter's texture is the group's result. Init, size, close, destroy and face points
 * go to every child in list order; mirroring goes only to the first child. The group has no
 * framebuffer or GL program of its own.
 */
package com.taobao.android.alimedia.filter;

import com.taobao.android.alimedia.face.IAMFace;
import com.taobao.android.alimedia.util.GlCoordinateUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜组（多个滤镜效果依次作用在图片）
 *
 */
public class CaptureGroupFilter implements ICaptureGroupFilter {
    /**
     * Applied in list order; a list passed to the constructor is used directly, not copied, so the
     * caller's later changes show here.
     */
    protected List<ICaptureFilter> mFilters;

    /**
     * filter输出图片宽度
     */
    protected int mImageWidth;

    /**
     * filter输出图片高度
     */
    protected int mImageHeight;

    /**
     * Input of the last onDraw; returned as the result when the chain is empty.
     */
    protected int mFirstTextureId;

    /**
     * Kept by the group alone; it is not passed on to the children.
     */
    private float[] textureMatrix;

    public CaptureGroupFilter() {
        this(null);
    }

    public CaptureGroupFilter(List<ICaptureFilter> filters) {
        mFilters = filters;
        if (mFilters == null) {
            mFilters = new ArrayList<ICaptureFilter>();
        }

        textureMatrix = GlCoordinateUtil.createIdentityMtx();
    }

    @Override
    public void addFilter(ICaptureFilter filter) {
        if (filter != null) {
            mFilters.add(filter);
        }
    }

    @Override
    public void removeFilter(ICaptureFilter filter) {
        if (filter != null) {
            mFilters.remove(filter);
        }
    }

    @Override
    public void init() {
        for (ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }

    /**
     * Every child gets the same size, so each framebuffer in the chain matches.
     */
    @Override
    public void onSizeChange(int width, int height) {
        this.mImageWidth = width;
        this.mImageHeight = height;
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    public void destroy() {
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }

    @Override
    public float[] getTextureMatrix() {
        return textureMatrix;
    }

    @Override
    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    @Override
    public void updateKeyPoints(ArrayList<? extends IAMFace> faces) {
        for (ICaptureFilter filter : mFilters) {
            filter.updateKeyPoints(faces);
        }
    }

    /**
     * With filters A,B the result is B's texture; a closed B returns its input, which is A's
     * output.
     */
    @Override
    public int getTextureId() {
        int size = mFilters.size();
        return size > 0 ? mFilters.get(size - 1).getTextureId() : mFirstTextureId;
    }

    /**
     * Each child reads the texture id the previous child reports after drawing. For example, input
     * 5 goes to A, which draws into its texture 7, and B then reads 7. All children receive the
     * same vertex buffer.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer coordBuffer) {

        mFirstTextureId = textureId;
        int preTextureId = textureId;
        for (ICaptureFilter filter : mFilters) {
            filter.onDraw(preTextureId, coordBuffer);
            preTextureId = filter.getTextureId();
        }
    }

    @Override
    public void close(boolean close) {
        for (ICaptureFilter filter : mFilters) {
            filter.close(close);
        }
    }

    /**
     * Only the first filter flips, so the flip happens once and is carried down the chain; an
     * empty group ignores the call.
     */
    @Override
    public void mirror(boolean isMirror) {
        if (mFilters.size() > 0) {
            mFilters.get(0).mirror(isMirror);
        }
    }

}
