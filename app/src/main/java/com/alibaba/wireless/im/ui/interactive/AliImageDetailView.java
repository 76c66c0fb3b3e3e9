/*
 * Image detail view that passes each list of images to FoulImageChecker.processFoulImage before
 * the base ImageDetailView gets it, catching any exception the checker throws.
 */
package com.alibaba.wireless.im.ui.interactive;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.ui.improve.FoulImageChecker;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.ImageDetailView;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

public class AliImageDetailView extends ImageDetailView {
    private static final String TAG = "AliImageDetailView";
    public AliImageDetailView(ImageDetailContract.Props props, IImageDetailModel model) {
        super(props, model);
    }

    @Override
    public void setData(List<ImageItem> list) {
        try {
            // Called on the same list object that super.setData receives afterwards, so the base
            // view sees whatever the checker leaves in it; a failure is printed only when
            // Global.isDebug() is true, and the list is shown either way.
            FoulImageChecker.processFoulImage(list);
        }catch (Exception e){
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
        super.setData(list);
    }
}
