/*
 * Shows one holder view per template clip held in the shared GlobalData and fills those slots in
 * focus order as the user picks media, takes a photo or records. GlobalData.focusAt marks the slot
 * that takes the next pick and is -1 once every slot is filled; pickedItemList links each clip
 * index to the media and its grid position. Tapping a filled slot opens video cropping or image
 * preview, and the delete control empties the slot and takes focus back to it. bindView must run
 * before initView, because initBottomView fills the list and container that bindView sets up.
 * Confirm runs a check and builds the pick info on a background task, then routes to the edit
 * branch.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.android.ugcvision.template.modules.mediapick.constant.UGCMediaPickConstant;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.GlobalData;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.MediaHolderView;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ClipUtil;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ParamUtil;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ThumbnailUtil;
import com.taobao.android.ugcvision.template.modules.photopreview.UGCPhotoPreviewActivity;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.android.ugcvision.template.util.StringUtil;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.umipublish.util.UmiUTUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UGCMutiMediaPickUI extends UGCMediaPickUI {

    private TextView mTvPickHint;
    private Button mBtnConfirm;

    private List<MediaHolderView> mHolderViews;

    /**
     * Read by goNext to decide whether to proceed. findNextFocus sets it to true only when no
     * empty holder is left, and the delete handler sets it back to false.
     */
    private boolean mComfirmEnable = false;

    /**
     * onClipCompeleted receives only a path and a time range, so this index tells it which picked
     * item the finished crop belongs to.
     */
    private int mCurrClipIndex; //正在裁剪的 index

    private LinearLayout mLLHolderContainer;

    public UGCMutiMediaPickUI(Activity activity) {
        super(activity);
    }

    @Override
    public void bindView() {
        super.bindView();

        mLLHolderContainer = (LinearLayout) mActivity.findViewById(R.id.ll_holder_container);
        mTvPickHint = (TextView) mActivity.findViewById(R.id.tv_pick_hint);
        mBtnConfirm = (Button) mActivity.findViewById(R.id.btn_confirm);

        //底部视图
        View bottom = mActivity.findViewById(R.id.ll_bottomview);
        bottom.setVisibility(View.VISIBLE);

        // The list starts empty and initBottomView fills it in clip order. Later code uses
        // clip.index directly as a position in this list and in the container, so clip indexes are
        // expected to run 0..n-1 in list order.
        mHolderViews = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();

        initBottomView();
        if (isFromMultiTab) {
            mBtnCamera.setVisibility(View.GONE);
        }
    }


    private void initBottomView() {

        GlobalData globalData = GlobalData.get(mActivity);
        // The clip count fills the hint placeholder. For example, three clips give the hint string
        // formatted with 3.
        int mClipCount = globalData.clipList.size();

        mTvPickHint.setText(mActivity.getResources().getString(R.string.str_mediapick_bottom_hint, mClipCount));

        for (GlobalData.Clip clip : globalData.clipList) {
            MediaHolderView holder = createHolderView(clip);
            mHolderViews.add(holder);
            mLLHolderContainer.addView(holder);
        }

        //设置焦点第一个
        mHolderViews.get(0).setFocus();

        mBtnConfirm.setOnClickListener((v) -> {
            goNext();
        });
    }

    private MediaHolderView createHolderView(GlobalData.Clip clip) {

        MediaHolderView holderView = new MediaHolderView(mActivity);

        holderView.setDuration(StringUtil.getSTimeFromMills(clip.duration));

        // Clips without a description get a default label with a 1-based number, so clip.index 0
        // shows as clip 1.
        if (TextUtils.isEmpty(clip.desc)) {  //设置默认的描述
            holderView.setIndexText(mActivity.getResources().getString(R.string.str_mediapick_clip, clip.index + 1));
        } else {
            holderView.setIndexText(clip.desc);
        }

        //有图片之后，点击进入裁剪页
        holderView.setOnClickListener((v) -> {
            //裁剪
            if (holderView.mState == 2) {
                clipMedia(clip.index);
            } else {//聚焦
                setFocusAt(clip.index);
                // The tracking map is a copy, so adding "index" never changes the shared
                // globalUTData.
                Map<String, String> map = new HashMap<>(GlobalData.get(mActivity).globalUTData);
                map.put("index", String.valueOf(clip.index));
                UmiUTUtil.clickTrack("Page_UmiMaterial", "FragmentSelect", map);
            }
        });

        //删除
        holderView.mVDelete.setOnClickListener((v) -> {
            holderView.removeImage();
            setFocusAt(clip.index);

            if (TextUtils.isEmpty(clip.desc)) {  //设置默认的描述
                holderView.setIndexText(mActivity.getResources().getString(R.string.str_mediapick_clip, clip.index + 1));
            } else {
                holderView.setIndexText(clip.desc);
            }

            //更新数据
            removePickedItem(clip.index);

            // A slot is now empty, so confirm goes back to its disabled look and goNext will
            // refuse to proceed.
            enableConfirmButton(false);

        });

        return holderView;
    }

    @Override
    protected void goCamera() {
        super.goCamera();

        Map<String, String> map = new HashMap<>(GlobalData.get(mActivity).globalUTData);
        if (GlobalData.get(mActivity).focusAt == -1) {
            Toast.makeText(mActivity, mActivity.getString(R.string.str_mediapick_enough_media), Toast.LENGTH_SHORT).show();
            map.put("is_full", "1");
            UmiUTUtil.clickTrack("Page_UmiMaterial", "TakePhoto", map);
            return;
        }
        map.put("is_full", "0");
        UmiUTUtil.clickTrack("Page_UmiMaterial", "TakePhoto", map);

        int focusAt = GlobalData.get(mActivity).focusAt;

        GlobalData.Clip clip = GlobalData.get(mActivity).clipList.get(focusAt);

        Bundle bundle = new Bundle();
        TaopaiParams params = TPControllerInstance.getInstance(mActivity).getParams();

        params.outPutDir = UGCMediaPickConstant.EXPORT_PATH;
        params.enableImport = false;
        params.recordMaxLimited = true;
        params.defaultLensFacing = 1;
        // The tab the user is on decides which capture type comes first in the mediaType string.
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


    //设置下一步为可用状态
    private void enableConfirmButton(boolean enable) {
        mComfirmEnable = enable;
        // Only the look and the mComfirmEnable flag change. The click listener stays attached, and
        // goNext reads the flag.
        mBtnConfirm.setBackgroundResource(enable ? R.drawable.dw_template_mediapick_confirm_enable : R.drawable.dw_template_mediapick_confirm_disable);
        mBtnConfirm.setTextColor(enable ? Color.WHITE : Color.parseColor("#AAAAAA"));
    }

    /**
     * Focus moves only to an empty holder (mState 0). The container's children are matched by
     * position against focusAt, so their order must equal mHolderViews order. The new index is
     * stored in GlobalData, and the video client is told to refresh.
     */
    private void setFocusAt(int focusAt) {

        //判断当前索引位置的holder 是否已经有数据，有数据的话，不能聚集
        if (mHolderViews.get(focusAt).mState != 0) {
            return;
        }

        int count = mLLHolderContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = mLLHolderContainer.getChildAt(i);

            if (child instanceof MediaHolderView) {
                if (focusAt == i) {
                    ((MediaHolderView) child).setFocus();
                } else {
                    ((MediaHolderView) child).setUnFocus();
                }
            }
        }

        GlobalData.get(mActivity).focusAt = focusAt;

        mVideoPickClient.notifyDataChange();
    }


    /**
     * Finds the picked item for the clip with a full scan; if several match, the last one wins.
     * Only LocalMedia entries are removed. The stored grid position is then refreshed on the video
     * client for mimeType 3 or the image client for mimeType 1, and the deletion is tracked.
     */
    private void removePickedItem(int clipIndex) {

        List<GlobalData.PickedItem> pickedItems = GlobalData.get(mActivity).pickedItemList;

        if (pickedItems.size() <= 0) return;

        GlobalData.PickedItem targetItem = null;

        for (GlobalData.PickedItem pickedItem : pickedItems) {
            if (clipIndex == pickedItem.index) {
                targetItem = pickedItem;
            }
        }

        // Entries whose media is not LocalMedia stay in the list untouched.
        if (targetItem != null && targetItem.media instanceof LocalMedia) {
            pickedItems.remove(targetItem);

            LocalMedia localMedia = (LocalMedia) targetItem.media;

            int position = targetItem.position;

            if (localMedia.mimeType == 3) {
                mVideoPickClient.notifyItemChange(position);
            } else if (localMedia.mimeType == 1) {
                mImagePickClient.notifyItemChange(position);
            }
            //DELETE
            UmiUTUtil.clickTrack("Page_UmiMaterial", "FragmentDelete", videoUTData(localMedia, clipIndex));
        }
    }

    @Override
    public void onPickMedia(IMediaPickClient client, Media data, int position) {
        super.onPickMedia(client, data, position);
        if (GlobalData.get(mActivity).focusAt == -1) {
            Toast.makeText(mActivity, mActivity.getString(R.string.str_mediapick_enough_media), Toast.LENGTH_SHORT).show();
            return;
        }

        mHolderViews.get(GlobalData.get(mActivity).focusAt).setImage(ThumbnailUtil.getMediaThumbnailPath(data));

        // The cast expects every picked Media to be a LocalMedia. Images get the preview hint and
        // anything else gets the crop hint.
        mHolderViews.get(GlobalData.get(mActivity).focusAt).setIndexText(mActivity.getString(ThumbnailUtil.isImage((LocalMedia) data) ? R.string.str_mediapick_click_preview : R.string.str_mediapick_click_crop));

        List<GlobalData.PickedItem> pickedItems = GlobalData.get(mActivity).pickedItemList;
        GlobalData.PickedItem item = new GlobalData.PickedItem();
        item.media = data;
        // The clip index must be captured before findNextFocus, because that call overwrites
        // focusAt.
        item.index = GlobalData.get(mActivity).focusAt;
        item.position = position;
        pickedItems.add(item);

        //寻找第一个可聚焦的view
        findNextFocus();

        if (client != null) {
            client.notifyItemChange(position);
        }
    }

    /**
     * Scans from the first holder, not from the current one. For example, if slot 0 was emptied
     * earlier and slot 1 has just been filled, focus returns to slot 0. If no slot has mState 0,
     * focusAt becomes -1 and confirm is enabled.
     */
    private void findNextFocus() {

        for (int i = 0; i < mHolderViews.size(); i++) {
            MediaHolderView holderView = mHolderViews.get(i);

            if (holderView.mState == 0) {
                setFocusAt(i);
                return;
            }
        }

        //说明没有可聚焦的view， 全部填满
        //将聚焦设置为 -1
        GlobalData.get(mActivity).focusAt = -1;
        enableConfirmButton(true);
    }


    /**
     * Does nothing unless a LocalMedia was picked for this clip. Videos go to cropping, either
     * through ClipUtil with the original params in multi-tab mode or through the local-cut branch
     * otherwise. Images open the preview activity, which gets its values as string extras.
     */
    private void clipMedia(int clipIndex) {

        GlobalData.PickedItem pickedItem = GlobalData.get(mActivity).findPickedItemByIndex(clipIndex);

        if (pickedItem == null || !(pickedItem.media instanceof LocalMedia)) return;

        LocalMedia localMedia = (LocalMedia) pickedItem.media;

        GlobalData.Clip clip = GlobalData.get(mActivity).clipList.get(clipIndex);

        if (localMedia instanceof VideoMedia) { //视频裁剪
            if (isFromMultiTab) {
                // In multi-tab mode the controller's current params are kept in
                // mOriginTaopaiParams and passed along to the crop call.
                mOriginTaopaiParams = TPControllerInstance.getInstance(mActivity).getParams();
                ClipUtil.clipVideoAndReturnInTb(mActivity, null, mOriginTaopaiParams, localMedia.path, localMedia.id, pickedItem.clipTimeRange,
                                                StringUtil.sTimeFromMills(clip.duration), GlobalData.get(mActivity).globalUTData.get("tid"),
                                                String.valueOf(((VideoMedia) localMedia).duration), clipIndex);
            } else {
                Bundle bundle = ClipUtil.clipData(mActivity, localMedia.path, localMedia.id, pickedItem.clipTimeRange, StringUtil.sTimeFromMills(clip.duration), GlobalData.get(mActivity).globalUTData.get("tid"),
                                                  String.valueOf(((VideoMedia) localMedia).duration), clipIndex);
                TPControllerInstance.getInstance(mActivity).next(bundle, "branch_localcut");
            }
            //裁剪完成之后会回调 onClipCompeleted

            mCurrClipIndex = clipIndex; //标记当前正在裁剪
        } else if (localMedia instanceof ImageMedia) {//图片预览裁剪
            Intent intent = new Intent(mActivity, UGCPhotoPreviewActivity.class);
            intent.putExtra("imageUrl", localMedia.path);
            intent.putExtra("clipDuration", String.valueOf(StringUtil.sTimeFromMills(clip.duration)));
            intent.putExtra("index", String.valueOf(clipIndex));
            intent.putExtra("tid", GlobalData.get(mActivity).globalUTData.get("tid"));
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        //图片视频点击编辑
        UmiUTUtil.clickTrack("Page_UmiMaterial", "FragmentEdit", videoUTData(localMedia, clipIndex));
    }


    //返回删除和进入编辑的参数

    private HashMap<String, String> videoUTData(Media media, int clipIndex) {

        HashMap<String, String> map = new HashMap<>(GlobalData.get(mActivity).globalUTData);

        if (media == null || clipIndex == -1) {
            return map;
        }

        GlobalData.Clip clip = GlobalData.get(mActivity).clipList.get(clipIndex);


        if (media instanceof VideoMedia) {
            // 视频
            map.put("material_type", "0");
            //素材时长
            map.put("material_duration", String.valueOf(((VideoMedia) media).duration));
        } else if (media instanceof ImageMedia) {
            //图片
            map.put("material_type", "1");
        }
        //片段时长
        map.put("fragment_duration", String.valueOf(clip.duration));
        //片段索引
        map.put("index", String.valueOf(clipIndex));

        return map;

    }

    @Override
    protected void onClipCompeleted(String path, long[] timeRange) {
        Toast.makeText(mActivity, "视频剪裁成功", Toast.LENGTH_SHORT).show();

        GlobalData.PickedItem item = GlobalData.get(mActivity).findPickedItemByIndex(mCurrClipIndex);

        if (item == null) return;

        item.clipPath = path;
        item.setTimeRange(timeRange);
    }

    /**
     * The tap is tracked with state 0 or 1 before the double-tap guard, so repeated taps are still
     * counted. The template path and total duration come from the launch URI's query first, then
     * from intent extras. Pick-info generation runs on a background task, and navigation happens
     * only if it succeeds.
     */
    private void goNext() {

        Map<String, String> map = new HashMap<>(GlobalData.get(mActivity).globalUTData);

        if (!mComfirmEnable) {
            int mClipCount = GlobalData.get(mActivity).clipList.size();
            Toast.makeText(mActivity, mActivity.getString(R.string.str_mediapick_not_enough_media, mClipCount), Toast.LENGTH_SHORT).show();
            //选择视频下一步
            map.put("state", "0");
            UmiUTUtil.clickTrack("Page_UmiMaterial", "ConfirmNext", map);
            return;
        }

        //选择视频下一步
        map.put("state", "1");
        UmiUTUtil.clickTrack("Page_UmiMaterial", "ConfirmNext", map);

        // mConfirmed is cleared again in onPostExecute and in onResume, so a later confirm can go
        // through.
        if (mConfirmed) //避免连续点击
            return;

        mConfirmed = true;

        String tplPath = "";
        String totalDuration = "";
        String tid = mActivity.getIntent().getStringExtra("tid");

        Uri uri = mActivity.getIntent().getData();
        if (uri != null) {
            tplPath = uri.getQueryParameter("le_temp_path");
        }
        if (TextUtils.isEmpty(tplPath))
            tplPath = mActivity.getIntent().getStringExtra("le_temp_path");

        // Without a template path there is nothing to pass to the editor, so it stops before the
        // loading indicator is shown.
        if (TextUtils.isEmpty(tplPath)) return;

        if (uri != null) {
            totalDuration = uri.getQueryParameter("le_total_duration");
        }
        if (TextUtils.isEmpty(totalDuration))
            totalDuration = mActivity.getIntent().getStringExtra("le_total_duration");
        boolean ismultiTab = ParamUtil.isFromMultiTab(mActivity);

        showLoading();

        final String path = tplPath;
        final String duration = totalDuration;
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                // A failed check returns null, which onPostExecute treats as "do not navigate".
                if (!GlobalData.get(mActivity).check(mActivity)) return null;

                return GlobalData.get(mActivity).generatePickInfo(mActivity);
            }

            @Override
            protected void onPostExecute(String pickInfo) {
                super.onPostExecute(pickInfo);

                hideLoading();
                // The loading indicator and the guard are reset before the null check, so the user
                // can tap again after a failed check.
                mConfirmed = false;

                if (pickInfo == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("pick_info", pickInfo);

                bundle.putString("le_temp_path", path);

                // The editor URL carries the launch parameters copied by appendQuery.
                bundle.putString("uri", appendQuery().toString());

                bundle.putString("le_total_duration", duration);

                bundle.putString("tid", tid);
                bundle.putBoolean("is_mutli_tab", ismultiTab);
                //背景音乐文件固定为模版目录下的 bgMusic
                String bgMusicFilePath = path + "/bgMusic";
                if (FileUtil.isFileExist(bgMusicFilePath))
                    bundle.putString("le_music_path", bgMusicFilePath);

                TPControllerInstance.getInstance(mActivity).next(bundle, "branch_edit");
            }
        };

        task.execute();
    }

    private boolean mConfirmed;

    @Override
    public void onResume() {
        super.onResume();
        mConfirmed = false;
    }

    /**
     * Builds the fixed editor page URL. Outside multi-tab mode it copies every launch-URI query
     * parameter with a non-empty key and value. In multi-tab mode it copies the intent's extras
     * instead, and Bundle.getString yields null for non-String values, so those are skipped.
     */
    private Uri appendQuery() {

        Uri oldUri = mActivity.getIntent().getData();
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("http")
                .authority("h5.m.taobao.com")
                .path("/ugc_vision/qn/template_editor.html");

        if (!isFromMultiTab) {
            if (oldUri != null && oldUri.getQueryParameterNames() != null && oldUri.getQueryParameterNames().size() > 0) {
                for (String key : oldUri.getQueryParameterNames()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = oldUri.getQueryParameter(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.appendQueryParameter(key, value);
                }
            }
        } else {
            if (mActivity.getIntent() != null) {
                // The flag is written into the intent before the extras are read. Being a boolean,
                // it gives null from getString and so is not added to the query.
                mActivity.getIntent().putExtra("is_mutli_tab", isFromMultiTab);
                Bundle bundle = mActivity.getIntent().getExtras();
                if (bundle == null) {
                    return builder.build();
                }
                for (String key : bundle.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = bundle.getString(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.build();
    }
}
