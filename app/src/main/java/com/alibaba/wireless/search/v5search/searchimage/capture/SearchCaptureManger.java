/*
 * Opens FEISImageEditorActivity for an image by packing the caller's extras, the image URI, its
 * orientation and a fixed scale of 1 on both axes into one Bundle. That Bundle travels as a single
 * extra under imageEditor.KEY_BUNDLE_PARAM, so the editor reads its keys from the nested bundle
 * rather than from the intent itself.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.divine_imagesearch.capture.imageedit.FEISImageEditorActivity;

public class SearchCaptureManger {
    /**
     * 跳转到图片编辑页
     * @param context
     * @param picUri
     * @param orientation
     * @param param
     */
    public static void showSearchPage(final Context context, final String picUri,
                                      final int orientation,final Bundle param){
        // A null context returns quietly, and any exception thrown while building or starting the
        // intent is caught and dropped, so the caller gets no error in either case.
        if(context == null){
            return;
        }
        Bundle bundle = new Bundle();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if(param != null && param.size() > 0){
                // Caller extras are copied first, so the fixed keys written after them win
                // whenever a name is the same.
                bundle.putAll(param);
            }
            int scaleX = 1;
            int scaleY = 1;
            bundle.putInt("capture.KEY_IMAGE_SOURCE_ORIENTATION", orientation);
            bundle.putString("capture.KEY_IMAGE_URI", picUri);
            bundle.putInt("capture.KEY_IMAGE_SOURCE_SCALE_X", scaleX);
            bundle.putInt("capture.KEY_IMAGE_SOURCE_SCALE_Y", scaleY);
            intent.putExtra("imageEditor.KEY_BUNDLE_PARAM", bundle);
            intent.setClass(context, FEISImageEditorActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
