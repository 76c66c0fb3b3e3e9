/*
 * Applies an ordered list of capture filters to each frame as one node of a processor chain,
 * feeding each filter the previous filter's output texture and storing the last filter's texture
 * in the frame. Filters are added, then prepared with init and onSizeChange, and drawing runs only
 * after enableFilter(true); release destroys every filter.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMFilterProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {
    private final List<ICaptureFilter> mFilters = new ArrayList<>();
    /**
     * False by default, so frames pass through until enableFilter turns drawing on.
     */
    public boolean  enable =false ;
    private int mImageWidth;
    private int mImageHeight;

    public AMFilterProcessor(Context context) {

    }

    public void addFilter(ICaptureFilter filter){
        if(filter == null){
            return;
        }
        mFilters.add(filter);
    }

    public void removeFilter(ICaptureFilter filter){
        if(filter == null){
            return;
        }
        mFilters.remove(filter);
    }


    public void init(){
        for(ICaptureFilter filter : mFilters){
            filter.init();
        }
    }

    public void enableFilter(boolean b){
        enable = b;
    }
    public void onSizeChange(int width, int height){
        // Keeps the size that was last given, then passes it to every filter in list order.
        mImageWidth = width;
        mImageHeight = height;
        for(ICaptureFilter filter : mFilters){
            filter.onSizeChange(width, height);
        }
    }

    @Override
    protected AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> inputList) {
        AMProcessImageData inputData = inputList.get(0);
        // Skips drawing and returns the input as is when there are no filters, the preview size is
        // not positive, the texture id is negative or the flag is off.
        if (mFilters.size() > 0 &&
                inputData.previewImgW > 0 && inputData.previewImgH > 0 &&
                inputData.textureId >= 0 && enable ) {
            int textureId = inputData.textureId;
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
