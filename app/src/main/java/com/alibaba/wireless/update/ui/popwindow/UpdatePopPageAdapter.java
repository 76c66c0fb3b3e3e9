/*
 * Supplies the pop-window framework with the update prompt's own page container. It passes the
 * presenter given at construction to each container it creates.
 */
package com.alibaba.wireless.update.ui.popwindow;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

public class UpdatePopPageAdapter extends DefaultPopPageAdapter {
    private static transient ISurgeon $surgeonFlag;

    private final UpdatePopPresenter mUpdatePopAction;

    UpdatePopPageAdapter(UpdatePopPresenter updatePopAction) {
        this.mUpdatePopAction = updatePopAction;
    }

    @Override
    public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig config) {
        // When InstrumentAPI.support reports that the flag handles this id, the call goes to
        // surgeon$dispatch and its result replaces the body below. The same guard opens every
        // method in these files.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (IPageContainer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, handler, config});
        }
        return new UpdatePopPageContainer(config.getContentUrl(), handler, config, mUpdatePopAction);
    }
}
