/*
 * Adapts an ImageEditCompat to the AbstractImageSupply contract: image count, page, state, size,
 * path queries, merged bitmaps, path updates and filter-track changes are forwarded to the wrapped
 * compat. Project changes and the other track notifications take no action here, and maskCompare
 * answers without consulting the compat.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;

public class DefaultImageSupply extends AbstractImageSupply {

    /**
     * Each forwarding method dereferences this, so the constructor needs a non-null compat.
     */
    private ImageEditCompat mEditCompat;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public DefaultImageSupply(ImageEditCompat compat){
        mEditCompat = compat;
    }

    /**
     * The compat itself is returned as the compositor object.
     */
    @Override
    public Object getComposotor() {
        return mEditCompat;
    }

    /**
     * No action is taken for project data changes.
     */
    @Override
    public void dataOperationChange(Project video) {

    }

    @Override
    public void filterTrackChange() {
        mEditCompat.filterTrackChange();
    }

    /**
     * Only filter-track changes reach the compat; this and the remaining track notifications do
     * nothing.
     */
    @Override
    public void beautyShapeTrackChange() {

    }

    @Override
    public void beautyTrackChange() {

    }

    @Override
    public void effectTrackChange() {

    }

    @Override
    public void stickerTrackChange() {

    }

    @Override
    public void textTrackChange() {

    }

    @Override
    public int getImageSize() {
        return mEditCompat.getImageSize();
    }

    @Override
    public int getCurrentImagePage() {
        return mEditCompat.getCurrentImagePage();
    }

    @Override
    public String getCurrentImageState() {
        return mEditCompat.getCurrentImageState();
    }

    @Override
    public int getImageWidth() {
        return mEditCompat.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return mEditCompat.getImageHeight();
    }

    @Override
    public String getImagePath(int index) {
        return mEditCompat.getImagePath(index);
    }

    @Override
    public void getMergeBitmap(int currentIndex, ImageMergeCallback l) {
        mEditCompat.getMergeBitmap(currentIndex, l);
    }

    @Override
    public void setImagePath(int index, String path) {
        mEditCompat.setImagePath(index, path);
    }

    /**
     * Returns 0 for every index.
     */
    @Override
    public int maskCompare(int index) {
        return 0;
    }
}
