/*
 * Base for an image source that exposes a GL texture, its own image size and a 4x4 transform
 * matrix, and tells registered observers when it becomes available, is updated or is destroyed.
 * Subclasses drive this through notifyAvailable, notifyUpdate and notifyDestroyed; the first and
 * last also set the flag that isValid reports. Observers live in a set guarded by its own lock,
 * and arbitrary objects can be attached under integer tag ids.
 */
package com.taobao.gpuviewx.base;

import android.util.SparseArray;

import com.taobao.gpuviewx.base.gl.texture.GLTexture;

import java.util.HashSet;

/**
 * 图片媒介
 */
public abstract class ImageMedia {

    private final Size<Integer> mSize = new Size<>(0, 0);
    private final HashSet<IImageMediaObserver> mObservers = new HashSet<>();

    /**
     * Storage for subclasses to fill; getTransFromMatrix returns this same array, not a copy.
     */
    protected final float[] v_transform = new float[16];

    public interface IImageMediaObserver {
        void onImageMediaAvailable(ImageMedia media);

        void onImageMediaUpdated(ImageMedia media, boolean size_changed);

        void onImageMediaDestroyed(ImageMedia media);
    }

    /**
     * An observer added after the media is already valid is told about availability at once,
     * outside the lock; adding the same observer twice keeps a single entry.
     */
    public final void addObserver(IImageMediaObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }

        if (isValid()) {
            observer.onImageMediaAvailable(this);
        }
    }

    public final void removeObserver(IImageMediaObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    private final SparseArray<Object> mTags = new SparseArray<>();

    private boolean mIsValid = false;

    public ImageMedia() {

    }

    public final float[] getTransFromMatrix() {
        return v_transform;
    }

    protected final void notifyAvailable() {
        mIsValid = true;

        // Observers run while the lock is held, so a callback must not add or remove observers on
        // this thread, as the HashSet would change during iteration.
        synchronized (mObservers) {
            for (IImageMediaObserver observer : mObservers) {
                observer.onImageMediaAvailable(this);
            }
        }
    }

    protected final void notifyUpdate(boolean size_changed) {
        // Validity is left unchanged here; only the size_changed flag is passed to observers.
        synchronized (mObservers) {
            for (IImageMediaObserver observer : mObservers) {
                observer.onImageMediaUpdated(this, size_changed);
            }
        }
    }

    protected final void notifyDestroyed() {
        mIsValid = false;

        synchronized (mObservers) {
            for (IImageMediaObserver observer : mObservers) {
                observer.onImageMediaDestroyed(this);
            }
        }
    }

    /**
     * 获取图片的尺寸, 这个尺寸可能和 {@link #getTexture()} 获取到的纹理尺寸不一致，它表示的是图片的长宽，用于外部知晓其长宽比
     */
    public final Size<Integer> getSize() {
        // Returns the live Size object, so later updateSize calls show through it.
        return mSize;
    }

    public void updateSize(int width, int height) {
        this.mSize.width = width;
        this.mSize.height = height;
    }

    /**
     * 判定当前的图片媒介是否可用
     *
     * @return 如果可用，返回true，否则false
     */
    public boolean isValid() {
        return mIsValid;
    }

    /**
     * 获取当前的图片纹理对象
     *
     * @return 当前的纹理对象
     */
    public abstract GLTexture getTexture();

    /**
     * Only clears the flag; unlike notifyDestroyed, no observer is told.
     */
    public void recycle() {
        mIsValid = false;
    }

    public void setTag(int id, Object tag) {
        // A later put for the same id replaces the earlier tag; getTag returns null for an id
        // never set.
        mTags.put(id, tag);
    }

    public Object getTag(int id) {
        return mTags.get(id);
    }
}
