/*
 * Toggles an offer's favorite state when the add-collect DX event fires. It reads "isCollect" and
 * "offerId" from the event JSON, then calls FavBOV2's delete or add depending on the current
 * state. On a successful reply it flips "isCollect" in that same JSON object and passes it to
 * UpdateDataUtils.updateData. A failed or empty reply changes nothing, so the next tap repeats the
 * same request.
 */
package com.alibaba.wireless.minidetail.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.video.shortvideo.pelrito.DXBaseEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.UpdateDataUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXShort_video_add_collectEventHandler  extends DXBaseEventHandler {
    static {
        Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
    }
    /**
     * MiniDetailActivity registers this handler under this id, so the event id in the template
     * must match it.
     */
    public static final  long DX_EVENT_SHORT_VIDEO_ADD_COLLECT = 8272764827600235402L;
    
    @Override
    public void onEvent(View view, final JSONObject jsonObject, final Object dinamicContext) {
        if (jsonObject != null){
            // Both keys must be present, because the null that fastjson returns for a missing key
            // cannot unbox to boolean or long. The "true"/"false" strings written back on success
            // are read as booleans here on the next tap.
            boolean fav = jsonObject.getBoolean("isCollect");
            long offerId = jsonObject.getLong("offerId");
            final FavBOV2 mBo = new FavBOV2(offerId);
            if (fav){// 当前收藏,执行取消
                mBo.delFavV2(new FavBOV2.ResonseCallbackV2() {
                    @Override
                    public void onDone(NetResult netResult) {
                        if (netResult != null && netResult.isApiSuccess()){
                            // The state is flipped only when the API call succeeded and also
                            // returned data.
                            if (netResult.getData() != null){
                                // The caller's own JSONObject is changed in place before
                                // updateData receives it. The context passed to onEvent has to be
                                // a DinamicContext for the cast to work.
                                jsonObject.put("isCollect","false");
                                UpdateDataUtils.updateData(jsonObject,(DinamicContext)dinamicContext);
                            }
                        }
                    }

                    @Override
                    public void onFail(String s, String s1) {

                    }
                });
            } else { //当前未收藏，执行收藏
                mBo.addFavV2(new FavBOV2.ResonseCallbackV2() {
                    @Override
                    public void onDone(NetResult netResult) {
                        if (netResult != null && netResult.isApiSuccess()){
                            if (netResult.getData() != null){
                                jsonObject.put("isCollect","true");
                                UpdateDataUtils.updateData(jsonObject,(DinamicContext)dinamicContext);
                            }
                        }
                    }

                    @Override
                    public void onFail(String s, String s1) {
                    }
                });
            }

        }
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        super.handleEvent(event, args, context);
    }
}
