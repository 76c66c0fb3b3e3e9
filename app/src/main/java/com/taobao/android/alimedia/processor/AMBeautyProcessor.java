/*
 * Runs each frame through an ordered list of capture filters as one node of a processor chain.
 * Each filter draws from the texture the one before it produced, and the last filter's texture
 * replaces the frame's texture id. Filters are added, then set up with init and onSizeChange
 * before frames arrive, and release destroys them.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMBeautyProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {
    private final List<ICaptureFilter> mFilters = new ArrayList<>();
    /**
     * Starts false, so frames pass through untouched until enable or enableBeauty, which both
     * write this flag, turns it on.
     */
    public boolean enable =false;
    public AMBeautyProcessor(Context context) {
    }

    public void enable(boolean en){
        this.enable = en;
    }
    public void addFilter(ICaptureFilter filter) {
        if (filter == null) {
            return;
        }
        mFilters.add(filter);
    }

    public void removeFilter(ICaptureFilter filter) {
        if (filter == null) {
            return;
        }
        mFilters.remove(filter);
    }

    public void init() {
        for (ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }

    public void enableBeauty(boolean b) {
        enable =b ;
    }

    public void onSizeChange(int width, int height) {
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    protected AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> inputList) {
        AMProcessImageData inputData = inputList.get(0);
        // Drawing needs at least one filter, a positive preview size, a non-negative texture id
        // and the flag set; otherwise the same input object is returned unchanged.
        if (mFilters.size() > 0 &&
                inputData.previewImgW > 0 && inputData.previewImgH > 0 &&
                inputData.textureId >= 0  &&enable) {
            int textureId = inputData.textureId;
            // Example: filters f1 and f2 with input texture 5: f1 draws texture 5, f2 draws f1's
            // output, and the frame leaves holding f2's texture id.
            for (ICaptureFilter filter : mFilters) {
                filter.setTextureMatrix(inputData.cameraMatrix);
                filter.onDraw(textureId, inputData.floatBuffer);
                textureId = filter.getTextureId();
            }
            if (mFilters.size() > 0) {
                inputData.textureId = mFilters.get(mFilters.size() - 1).getTextureId();
            }
        }
        return inputData;
    }

    @Override
    public void release() {
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }
}
