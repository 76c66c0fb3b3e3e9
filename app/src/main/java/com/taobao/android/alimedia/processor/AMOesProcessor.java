/*
 * Converts camera frames by running them through its capture filters as one chain node. Each
 * filter draws the previous filter's output texture, and the final filter's texture becomes the
 * frame's texture id. There is no enable flag: a frame is drawn whenever it is not marked for
 * display and has a valid size and texture.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMOesProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    private final List<ICaptureFilter> mFilters = new ArrayList<>();


    public AMOesProcessor(Context context) {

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


    public void onSizeChange(int width, int height) {

        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    protected AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> inputList) {

        AMProcessImageData inputData = inputList.get(0);
        // Frames marked for display are skipped, as are those with no filters, a non-positive
        // preview size or a negative texture id; each of these returns the input unchanged.
        if (mFilters.size() > 0 &&
                inputData.previewImgW > 0 && inputData.previewImgH > 0 &&
                inputData.textureId >= 0 && !inputData.display) {
            int textureId = inputData.textureId;
            // Every filter gets the same camera matrix; only the texture is carried from one
            // filter to the next.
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

        // Destroys filters in list order; the list itself keeps its entries.
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }


}
