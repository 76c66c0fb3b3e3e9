/*
 * Supplies the cover shown to powerful sellers, built only when a tip image URL is stored in
 * WorkbenchSettings. The close button and the image share one listener. That listener clears the
 * stored tip, marks the seller, posts PowerfulSellerThemeEvent and removes the cover, in that
 * order. The image is loaded through the ImageService obtained from ServiceManager.
 */
package com.alibaba.wireless.workbench.cover.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.cover.ISydaLioHandler;
import com.alibaba.wireless.workbench.cover.SydaLioCallback;

import de.greenrobot.event.EventBus;

public class PowerfulSellerCoverHandler implements ISydaLioHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public View getCoverView(Activity activity,final SydaLioCallback callback) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (View)$surgeonFlag.surgeon$dispatch("1",new Object[]{this,activity,callback});
        }
        // With no tip image configured, null is returned instead of a view, so the caller gets no
        // cover to show.
        if (TextUtils.isEmpty(WorkbenchSettings.getPowerfulSellerTipImg())) {
            return null;
        }
        View view = View.inflate(activity, R.layout.workbench_powerfulseller_cover,null);
        View.OnClickListener listener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // The tip is cleared before removal, so the next call to getCoverView finds an
                // empty URL and returns null, and the cover is shown at most once per stored tip.
                WorkbenchSettings.clearPowerfulSellerTip();
                WorkbenchSettings.markPowerfulSeller();
                // The theme event is posted after the seller is marked, so subscribers reading
                // WorkbenchSettings see the updated state.
                EventBus.getDefault().post(new PowerfulSellerThemeEvent());
                callback.remove();
            }
        };
        view.findViewById(R.id.btn_remove).setOnClickListener(listener);
        AlibabaImageView aiv = (AlibabaImageView)view.findViewById(R.id.img_powerfulseller_cover);
        aiv.setOnClickListener(listener);
        if (aiv != null) {
            ImageService is = ServiceManager.get(ImageService.class);
            // Without an ImageService the error is logged and the view is still returned, just
            // with no image bound.
            if (is == null) {
                Log.e("IWorkbench","image_service is null");
            } else {
                is.bindImage(aiv, WorkbenchSettings.getPowerfulSellerTipImg());
            }
        }
        return view;
    }
}
