/*
 * Title bar component for the normal detail layout, bound to ChtTitleVM, that handles two bus
 * click events. Share logs a click and calls the inherited share action. Scene switch logs the
 * current scene, then posts a scene-change event carrying mData's business key, next scene and
 * current scene.
 */
package com.alibaba.wireless.cht.component.title.normal;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.cht.component.title.AbsChtTitleComponent;
import com.alibaba.wireless.cht.component.title.ChtTitleVM;
import com.alibaba.wireless.detail.event.OfferDetailChangeSceneEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class ChtNormalTitleComponent extends AbsChtTitleComponent<ChtTitleVM> {

    public ChtNormalTitleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_normal_title_layout;
    }

    @Override
    public Class<ChtTitleVM> getTransferClass() {
        return ChtTitleVM.class;
    }

    @Subscribe
    public void onEvent(ClickEvent event) {
        if ("$normalShareClick".equals(event.getEvent())) {
            DataTrack.getInstance().viewClick("", "share_cht_click", OfferConstants.args);
            share();
        } else if ("$normalSkClick".equals(event.getEvent())) {

            // The shared tracking arguments are copied into a new map, so adding the scene key
            // leaves OfferConstants.args itself unchanged.
            HashMap map = new HashMap(OfferConstants.args);
            map.put("scene", mData.curScene);
            DataTrack.getInstance().viewClick("", "cht_scene_change", map);

            EventBus.getDefault().post(new OfferDetailChangeSceneEvent(mData.bussinessKey, mData.nextScene, mData
                .curScene));
        }
    }
}
