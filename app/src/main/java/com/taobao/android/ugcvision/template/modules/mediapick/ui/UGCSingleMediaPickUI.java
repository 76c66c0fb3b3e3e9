/*
 * Single-slot picker that keeps one picked item in the shared GlobalData and returns it to the
 * earlier page. onPickMedia first replaces the stored item through updateData. It then either
 * confirms at once or starts a crop, whose callback onClipCompeleted fills in the crop result
 * before confirming. pickConfirm builds the pick info on a background thread and sends it on the
 * "branch_unwind" route. The camera entry passes the shared Taopai params with a recording cap
 * taken from the focused clip.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.android.ugcvision.template.modules.mediapick.constant.UGCMediaPickConstant;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.GlobalData;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.umipublish.util.UmiUTUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-slot picker. Picking an image confirms at once, while picking a video first opens the
 * crop flow for clip 0's duration.
 */
public class UGCSingleMediaPickUI extends UGCMediaPickUI {

    public UGCSingleMediaPickUI(Activity activity) {
        super(activity);
    }

    @Override
    public void onPickMedia(IMediaPickClient client, Media data, int position) {
        super.onPickMedia(client, data, position);
        // updateData runs before the type branch so the item already exists when the crop callback
        // later reads index 0.
        updateData(client, data, position);
        if (data instanceof ImageMedia) {
            onPickImage((ImageMedia) data);
        } else if (data instanceof VideoMedia) {
            onPickVideo((VideoMedia) data);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        if (isFromMultiTab) {
            mBtnCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps at most one PickedItem. Before the new pick replaces the previous one, the previous
     * one's cell is refreshed so it stops showing as picked.
     */
    private void updateData(IMediaPickClient client, Media data, int position) {
        List<GlobalData.PickedItem> pickedItems = GlobalData.get(mActivity).pickedItemList;

        //如果pickedItems 已经有选中了一个视频，取消选中
        if (pickedItems.size() >= 1 && client != null) {
            client.notifyItemChange(GlobalData.get(mActivity).pickedItemList.get(0).position);
        }

        GlobalData.PickedItem item = new GlobalData.PickedItem();
        item.media = data;
        // The slot index is copied from focusAt as it stands; nothing in this class moves focus.
        item.index = GlobalData.get(mActivity).focusAt;
        item.position = position;

        // Clearing before adding keeps a single entry, so a second pick replaces the first instead
        // of appending.
        GlobalData.get(mActivity).pickedItemList.clear();

        GlobalData.get(mActivity).pickedItemList.add(item);

    }

    private void onPickImage(ImageMedia image) {
        pickConfirm();
    }

    private void onPickVideo(VideoMedia video) {
        // The crop length always comes from clip 0, whatever focusAt holds.
        doClipVideo(video, GlobalData.get(mActivity).clipList.get(0).duration);
    }

    @Override
    protected void onClipCompeleted(String path, long[] timeRange) {
        super.onClipCompeleted(path, timeRange);
        Toast.makeText(mActivity, "视频剪裁成功", Toast.LENGTH_SHORT).show();

        // This assumes updateData has already stored an item. With an empty list, get(0) throws
        // before the null check is reached.
        GlobalData.PickedItem item = GlobalData.get(mActivity).pickedItemList.get(0);

        if (item == null) return;

        item.clipPath = path;
        item.setTimeRange(timeRange);

        pickConfirm();

    }

    private void pickConfirm() {

        showLoading();

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Unlike the multi picker, no GlobalData.check runs first, so whatever
                // generatePickInfo returns is sent on.
                return GlobalData.get(mActivity).generatePickInfo(mActivity);

            }

            @Override
            protected void onPostExecute(String pickInfo) {
                super.onPostExecute(pickInfo);
                // onPostExecute runs on the main thread, so the loading view is hidden there
                // before routing away.
                hideLoading();
                Bundle bundle = new Bundle();
                bundle.putString("pick_info", pickInfo);

                //发送数据到前置页面
                TPControllerInstance.getInstance(mActivity).next(bundle, "branch_unwind");
            }
        };

        task.execute();

    }

    @Override
    protected void goCamera() {
        super.goCamera();
        // Unlike the multi picker, the full case is not tracked; only the "0" click is reported.
        if (GlobalData.get(mActivity).focusAt == -1) {
            Toast.makeText(mActivity, mActivity.getString(R.string.str_mediapick_enough_media), Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> map = new HashMap<>(GlobalData.get(mActivity).globalUTData);
        map.put("is_full", "0");
        UmiUTUtil.clickTrack("Page_UmiMaterial", "TakePhoto", map);

        int focusAt = GlobalData.get(mActivity).focusAt;

        // The focused clip sets the recording cap, rounded up to whole seconds: 2500 ms gives
        // ceil(2.5) = 3 s, and 3000 ms also gives 3 s.
        GlobalData.Clip clip = GlobalData.get(mActivity).clipList.get(focusAt);

        Bundle bundle = new Bundle();
        TaopaiParams params = TPControllerInstance.getInstance(mActivity).getParams();

        params.outPutDir = UGCMediaPickConstant.EXPORT_PATH;
        params.enableImport = false;
        params.recordMaxLimited = true;
        params.defaultLensFacing = 1;
        // The media type that matches the current tab is listed first, so the recorder favours it.
        if (mCurrTab == TAB_VIDEO) { //当前在视频的tab
            params.mediaType = "video|photo";  //视频优先
        } else {
            params.mediaType = "photo|video";  //图片优先
        }
        //设置拍摄最大时长
        params.setMaxDurationS((int) Math.ceil(clip.duration / 1000f));

        bundle.putSerializable("taopai_enter_param", params);

        TPControllerInstance.getInstance(mActivity).next(bundle, "branch_record");
    }
}
