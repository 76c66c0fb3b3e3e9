/*
 * Builds the cover view only when a tip image URL is stored, and returns null otherwise. One
 * shared CoverClickListener is set on both the remove button and the image, so a click on either
 * clears the tip and removes the cover. The image is then bound from the same stored URL through
 * ImageService.
 */
package app.sydalio;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.workbench.cover.ISydaLioHandler;
import com.alibaba.wireless.workbench.cover.SydaLioCallback;
import com.alibaba.wireless.workbench.WorkbenchSettings;

import logging.AppLog;
import service.ServiceLocator;

/**
 * 强推卖家 cover，取出下发的图片并进行展示，
 * 点击后更新标识位并移除 cover
 */
public final class PowerfulSellerCoverHandler implements ISydaLioHandler {
    @Override
    public View getCoverView(Activity activity, SydaLioCallback callback) {
        if (TextUtils.isEmpty(WorkbenchSettings.getPowerfulSellerTipImg())) {
            // With no stored image, no layout is inflated and no listener is created.
            return null;
        }
        View v = View.inflate(activity, R.layout.workbench_powerfulseller_cover, null);

        View.OnClickListener listener = new CoverClickListener(callback);
        v.findViewById(R.id.btn_remove).setOnClickListener(listener);

        AlibabaImageView imageView = (AlibabaImageView) v.findViewById(R.id.img_powerfulseller_cover);
        imageView.setOnClickListener(listener);

        //绑定图片
        ImageService imageService = ServiceLocator.get(ImageService.class);
        // Without ImageService, the error is logged and the view is still returned. Its clicks are
        // wired, but no image is bound.
        if (imageService == null) {
            AppLog.errorText("IWorkbench", "image_service is null");
        } else {
            imageService.bindImage(imageView, WorkbenchSettings.getPowerfulSellerTipImg());
        }

        return v;
    }
}
