/*
 * Serves native actions to a TNode page: adding media through recording, editing one image,
 * deleting media and choosing a video cover, each reported back through the action context's
 * callback. Each navigating action checks that the host is a FragmentActivity and validates its
 * arguments. It then starts the target for a result through one headless fragment found by a fixed
 * tag, so the result comes back to NavWrapperFragment. There the result Bundle becomes JSON
 * through tpResultFromBundle and is passed to whichever callback was set last. State also moves
 * through the UmiUrlService singleton: appendMedia writes the media type and limits before it
 * navigates, and tpResultFromBundle reads role, material id and goods from it and writes the
 * interaction timeline back.
 */
package com.taobao.umipublish.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.umipublish.ayscpublish.UmiPublishService;
import com.taobao.umipublish.ayscpublish.monitor.UmiPublishMonitor;
import com.taobao.umipublish.biz.service.UmiUrlService;
import com.taobao.umipublish.tnode.module.MediaData;
import com.taobao.umipublish.util.UmiLog;
import com.taobao.umipublish.util.UmiOrange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmiTNodeTPModule implements TNodeActionService.IActionServiceNativeModule {

    private static final String S_PHOTO = "photo";
    private static final String S_VIDEO = "video";
    private static final String S_IMAGE = "image";
    private static final String S_UGC_EXTRA = "ugcExtra";
    private static final String S_IMAGEDATA = "imageData";
    /**
     * The same tag lets later calls find and reuse the fragment already added, instead of stacking
     * new ones.
     */
    private static final String HUB_FRAGMENT_TAG = "UmiTNodeTPModule_Hub_Fragment";
    /**
     * One shared instance is reported for every argument or host check failure, with an empty JSON
     * object as its data.
     */
    private static TNodeActionService.ActionServiceError ERROR_INVALID_PARAMS =
            new TNodeActionService.ActionServiceError("invalid_params", "参数错误", "{}");

    private static final String KEY_RECORD_URL = "recordUrl";
    private static final String KEY_TYPE = "type";
    private static final String KEY_REMAIN = "remain";
    private static final String KEY_IS_NEW_EDIT = "isNewEdit";



    /**
     * Requires a non-empty recordUrl. It writes media_type and the max counts into the shared URL
     * parameters, then navigates with request code 110, which NavWrapperFragment matches. remain
     * is passed through as a string and may be null.
     */
    public static void appendMedia(final TNodeActionService.TNodeModuleActionContext context) {
        Context host = context.engine.getContext();
        if (!(host instanceof FragmentActivity)) {
            context.callback.onFail(context, ERROR_INVALID_PARAMS);
            return;
        }

        FragmentActivity activity = (FragmentActivity) host;

        // args must be a JSONObject; anything else throws ClassCastException here.
        JSONObject params = (JSONObject) context.args;
        String recordUrl = params.getString(KEY_RECORD_URL);
        String type = params.getString(KEY_TYPE);
        String remain = params.getString(KEY_REMAIN);

        if (TextUtils.isEmpty(recordUrl)) {
            context.callback.onFail(context, ERROR_INVALID_PARAMS);
            return;
        }

        // A null type is mapped to "" so the switch cannot throw and falls to default. For
        // example, type "mixed" with remain "3" gives media_type photo|video, video_max 3 and
        // photo_max 3.
        switch (type == null ? "" : type) {
            case S_PHOTO:
                UmiUrlService.getInstance().updateUrlParams("media_type", "photo");
                UmiUrlService.getInstance().updateUrlParams("photo_max", remain);
                break;
            case S_VIDEO:
                UmiUrlService.getInstance().updateUrlParams("media_type", "video");
                UmiUrlService.getInstance().updateUrlParams("video_max", remain);
                break;
            default:
                UmiUrlService.getInstance().updateUrlParams("media_type", String.format("%s%s%s", "photo", "|", "video"));
                UmiUrlService.getInstance().updateUrlParams("video_max", remain);
                UmiUrlService.getInstance().updateUrlParams("photo_max", remain);
                break;

        }

        // The result is stored in MediaData.sMediaData before it is forwarded, so a null result
        // still clears the stored data even though the page is not told.
        Fragment dropData = addAVoidFragment(activity.getSupportFragmentManager(), new IUmiTNodeNavCallback() {
            @Override
            public void onResult(JSONObject data) {
                MediaData.sMediaData.setData(data);
                appendMediaSuccessCallback(context, data);
            }

            @Override
            public void onError(JSONObject data, String errCode, String errMsg) {
                context.callback.onFail(context, new TNodeActionService.ActionServiceError(errCode, errMsg, data));
            }
        });
        UmiUrlService.getInstance().navToTaopai(recordUrl, 110, dropData);
    }


    /**
     * Opens the image edit scene for one image taken from imageData's draftId and path. isNewEdit
     * true selects imageEditNew, while null or false selects imageEdit. The result uses request
     * code 4 and the same success path as appendMedia.
     */
    public static void editMedia(final TNodeActionService.TNodeModuleActionContext context) {
        Context host = context.engine.getContext();
        if (!(host instanceof FragmentActivity)) {
            context.callback.onFail(context, ERROR_INVALID_PARAMS);
            return;
        }

        FragmentActivity activity = (FragmentActivity) host;

        JSONObject params = (JSONObject) context.args;
        JSONObject imageJsonData = params.getJSONObject(S_IMAGEDATA);

        // A missing or empty imageData object fails at once with the shared invalid-params error.
        if (imageJsonData == null || imageJsonData.size() <= 0) {
            context.callback.onFail(context, ERROR_INVALID_PARAMS);
            return;
        }
        Boolean isNewEdit=params.getBoolean(KEY_IS_NEW_EDIT);

        List<Elements> elements=new ArrayList<>();
        Elements element=new Elements();
        element.setDraftId(imageJsonData.getString("draftId"));
        element.setFileUrl((imageJsonData.getString("path")));
        elements.add(element);

        Uri.Builder uriBuilder = new Uri.Builder().scheme("http").authority("h5.m.taobao.com").path("/taopai/tpdefault.html");
        uriBuilder.appendQueryParameter("scene",(isNewEdit!=null && isNewEdit)?"imageEditNew":"imageEdit");
        uriBuilder.appendQueryParameter("biz_scene", UmiUrlService.getInstance().getUrlParam("biz_scene", ""));
        uriBuilder.appendQueryParameter("umi_pub_session", UmiUrlService.getInstance().getUrlParam("umi_pub_session", ""));
        String extensionScene =  UmiOrange.getExtensionProvider(UmiUrlService.getInstance().getUrlParam("biz_scene"));
        // The TaopaiParams are read from the host Activity's own intent data, so values the host
        // was opened with carry over into the edit scene.
        TaopaiParams inputParams = TaopaiParams.from(activity.getIntent().getData());
        // The extension scene is set both as a URL parameter and on the serialized params, so the
        // target sees it either way.
        if (!TextUtils.isEmpty(extensionScene)) {
            uriBuilder.appendQueryParameter("tpb_extension_scene", extensionScene);
            inputParams.extensionScene = extensionScene;
        }

        Uri uri = uriBuilder.build();
        Bundle bundle = new Bundle();
        // elements becomes a JSON array string with a single entry holding draftId and fileUrl.
        inputParams.elements = JSON.toJSONString(elements);
        bundle.putSerializable("pissaro_taopai_param", inputParams);
        Fragment dropData = addAVoidFragment(activity.getSupportFragmentManager(), new IUmiTNodeNavCallback() {
            @Override
            public void onResult(JSONObject data) {
                MediaData.sMediaData.setData(data);
                appendMediaSuccessCallback(context, data);
            }

            @Override
            public void onError(JSONObject data, String errCode, String errMsg) {
                context.callback.onFail(context, new TNodeActionService.ActionServiceError(errCode, errMsg, data));
            }
        });

        Nav.from(activity).withFragment(dropData).withExtras(bundle).forResult(4).toUri(uri);
    }

    /**
     * Null data ends here without any callback, so the page hears nothing for that action.
     */
    private static void appendMediaSuccessCallback(TNodeActionService.TNodeModuleActionContext context, JSONObject data) {
        if (data == null) {
            return;
        }
        context.callback.onSuccess(context, data);
    }

    /**
     * With async merge on, the raw args JSON is sent to UmiPublishService as a deleteMedia
     * command; the monitor is told in every case that passes the host check. No success callback
     * is sent, so only the host check can report back to the page.
     */
    public static void deleteMedia(final TNodeActionService.TNodeModuleActionContext context) {
        Context host = context.engine.getContext();
        if (!(host instanceof FragmentActivity)) {
            context.callback.onFail(context, ERROR_INVALID_PARAMS);
            return;
        }

        FragmentActivity activity = (FragmentActivity) host;
        JSONObject params = (JSONObject) context.args;
        if (UmiUrlService.getInstance().isAsyncMergeVideo()) {
            Intent intent = new Intent(activity, UmiPublishService.class);
            intent.putExtra("action_command", "deleteMedia");
            intent.putExtra("media_data", params.toJSONString());
            activity.startService(intent);
        }
        UmiPublishMonitor.getInstance().deleteMedia(params);
    }

    /**
     * Same action under a second name; it delegates fully to changeVideoCover.
     */
    public static void changeCover(final TNodeActionService.TNodeModuleActionContext context) {
        changeVideoCover(context);
    }

    /**
     * Needs videoPath and ratio, and tid defaults to "-1". Ratio "1:1" adds shot_ratio 0001 and
     * umi_cover_ratio "1"; any other ratio, for example "3:4" with no tid, gives only trackdatas
     * {"umi_cover_ratio":"0", "tid": "-1"}.
     */
    public static void changeVideoCover(final TNodeActionService.TNodeModuleActionContext context) {
        Context host = context.engine.getContext();
        if (!(host instanceof FragmentActivity)) {
            context.callback.onFail(context, ERROR_INVALID_PARAMS);
            return;
        }

        FragmentActivity activity = (FragmentActivity) host;
        JSONObject params = (JSONObject) context.args;
        String videoPath = params.getString("videoPath");
        String ratio = params.getString("ratio");
        String tid = params.getString("tid");
        if (TextUtils.isEmpty(tid)) {
            tid = "-1";
        }
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(ratio)) {
            context.callback.onFail(context, ERROR_INVALID_PARAMS);
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("qinpai").authority("qinpai.com").path("/select_cover");
        builder.appendQueryParameter("scene", "selectCover");
        builder.appendQueryParameter("biz_scene", "template");
        // The path is put into the JSON text as it is, with no escaping.
        builder.appendQueryParameter("elements", "[{\"fileUrl\": \"" + videoPath + "\"}]");
        if ("1:1".equals(ratio)) {
            builder.appendQueryParameter("shot_ratio", "0001");
            builder.appendQueryParameter("trackdatas", "{\"umi_cover_ratio\":\"1\", \"tid\": \"" + tid + "\"}");
        } else {
            builder.appendQueryParameter("trackdatas", "{\"umi_cover_ratio\":\"0\", \"tid\": \"" + tid + "\"}");
        }
        Uri uriq = builder.build();
        Fragment dropData = addAVoidFragment(activity.getSupportFragmentManager(), new IUmiTNodeNavCallback() {
            @Override
            public void onResult(JSONObject data) {
                if (data == null) {
                    return;
                }

                // The cover path comes from the bundle via tpResultFromBundle. In async merge mode
                // it is handed to the publish service, and its pixel size is added to the result.
                if (UmiUrlService.getInstance().isAsyncMergeVideo()) {
                    String coverPath = data.getString("coverPath");
                    Intent intent = new Intent(activity, UmiPublishService.class);
                    intent.putExtra("action_command", "changeVideoCover");
                    intent.putExtra("media_data", coverPath);
                    activity.startService(intent);
                    try {
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        // Bounds-only decoding reads width and height without loading pixels; per
                        // the platform docs, an unreadable file leaves outWidth at -1.
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(coverPath, op);
                        data.put("coverWidth", op.outWidth);
                        data.put("coverHeight", op.outHeight);
                    }catch (Throwable e){

                    }
                }

                // Failures while measuring are caught above, so the page still gets success with
                // whatever data was collected.
                context.callback.onSuccess(context, data);
            }

            @Override
            public void onError(JSONObject data, String errCode, String errMsg) {
                context.callback.onFail(context, new TNodeActionService.ActionServiceError(errCode, errMsg, data));
            }
        });
        Nav.from(activity).withFragment(dropData).forResult(4).toUri(uriq);
    }

    /**
     * Reuses the tagged fragment or creates one and attaches it at once, with commitNow on API 24
     * and above, or commit plus executePendingTransactions below. The fragment is therefore added
     * before Nav starts the target for a result from it. Every call replaces the callback, so only
     * the most recent pending action receives a result.
     */
    private static Fragment addAVoidFragment(FragmentManager fragmentManager, IUmiTNodeNavCallback callback) {
        NavWrapperFragment wrapperFragment = (NavWrapperFragment) fragmentManager.findFragmentByTag(HUB_FRAGMENT_TAG);
        if (wrapperFragment == null) {
            wrapperFragment = new NavWrapperFragment();
        }

        if (!wrapperFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction().add(wrapperFragment, HUB_FRAGMENT_TAG);
            if (Build.VERSION.SDK_INT >= 24) {
                transaction.commitNow();
            } else {
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        }
        wrapperFragment.setNavCallback(callback);
        return wrapperFragment;
    }

    /**
     * The default callback does nothing, so a result arriving before setNavCallback is dropped.
     */
    public static class NavWrapperFragment extends Fragment {
        IUmiTNodeNavCallback mNavCallback = new IUmiTNodeNavCallback() {
            @Override
            public void onResult(JSONObject data) {
            }

            @Override
            public void onError(JSONObject data, String errCode, String errMsg) {

            }
        };

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            String materialId=UmiUrlService.getInstance().getUrlParam("material_id");
            // Request codes 110 and 4 are handled the same way, and resultCode is not checked. Any
            // other code, or a result without extras, produces no callback, so a cancelled flow
            // usually reports nothing.
            if (110 == requestCode && intent != null && intent.getExtras() != null) {
                mNavCallback.onResult(tpResultFromBundle(intent.getExtras(), materialId,null));
            } else if (4 == requestCode && intent != null && intent.getExtras() != null) {
                mNavCallback.onResult(tpResultFromBundle(intent.getExtras(), materialId,null));
            }
        }



        /**
         * A null callback is ignored and the previous one stays in place.
         */
        public void setNavCallback(IUmiTNodeNavCallback callback) {
            if (callback == null) {
                return;
            }
            mNavCallback = callback;
        }
    }

    /**
     * onResult gets the converted result; onError carries a code and message with optional data.
     */
    public interface IUmiTNodeNavCallback {
        void onResult(JSONObject mediaList);

        void onError(JSONObject data, String errCode, String errMsg);
    }


    /**
     * Takes the material id from the params and keeps the params for the ugcExtra lookups.
     */
    public static JSONObject tpResultFromBundle(Bundle data, TaopaiParams taopaiParams) {
        return tpResultFromBundle(data,taopaiParams.materialId,taopaiParams);
    }
    /**
     * Copies every Bundle entry into JSON and sets type to image when IMAGE_PATH is present,
     * otherwise to video. It then enriches images, cover, goods, role and ugcExtra, and writes
     * video goods into the shared parameters as a side effect.
     */
    @SuppressWarnings("JsonIncompatibleType")
    public static JSONObject tpResultFromBundle(Bundle data, String materialId,TaopaiParams taopaiParams) {
        JSONObject jsonObject = new JSONObject(bundleToMap(data));
        jsonObject.put("type", jsonObject.containsKey("IMAGE_PATH") ? "image" : "video");

        if (jsonObject.containsKey("IMAGE_PATH")) {
            // IMAGE_PATH holds JSON text. Each entry with a non-empty path gets its width and
            // height added. If the parsed value is not an array of objects, the cast throws, is
            // caught, and the parsed value is stored as it is under images.
            Object images = JSONObject.parse(jsonObject.getString("IMAGE_PATH"));
            try {
                JSONArray imageArray = (JSONArray) images;
                for (Object obj : imageArray){
                    JSONObject jsonImage = (JSONObject) obj;
                    String path = jsonImage.getString("path");
                    if (TextUtils.isEmpty(path)){
                        continue;
                    }

                    BitmapFactory.Options op = new BitmapFactory.Options();
                    op.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, op);
                    jsonImage.put("width", op.outWidth);
                    jsonImage.put("height", op.outHeight);
                }
                images = imageArray;
            }catch (Exception exp){
                exp.printStackTrace();
            }
            jsonObject.put("images", images);

        }

        // The coverImage path string is replaced by an object holding path, width and height;
        // width and height are -1 if the file cannot be decoded.
        if (jsonObject.containsKey("coverImage")) {
            String coverPath = jsonObject.getString("coverImage");
            jsonObject.remove("coverImage");
            JSONObject jsonCover = new JSONObject();
            jsonCover.put("path", coverPath);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverPath, op);
            jsonCover.put("width", op.outWidth);
            jsonCover.put("height", op.outHeight);
            jsonObject.put("coverImage", jsonCover);

        }

        // Goods from the result take priority; the shared URL parameter is used only when the
        // result has none.
        if (jsonObject.containsKey("taopai_select_goods")) {
            jsonObject.put("taopai_select_goods", JSONObject.parse(jsonObject.getString("taopai_select_goods")));
        } else if (!TextUtils.isEmpty(UmiUrlService.getInstance().getUrlParam("taopai_select_goods"))) {
            jsonObject.put("taopai_select_goods", JSONObject.parse(UmiUrlService.getInstance().getUrlParam("taopai_select_goods")));
        }

        String role = UmiUrlService.getInstance().getUrlParam("role");
        if (!TextUtils.isEmpty(role)) {
            jsonObject.put("role", role);
        }

        // Any non-null videoSelectGoods must be JSON array text, or parseArray throws.
        if (jsonObject.containsKey("videoSelectGoods") && jsonObject.getString("videoSelectGoods") != null) {
            addTemplateVideoGoodsToExtra(JSON.parseArray(jsonObject.getString("videoSelectGoods")));
        }

        // The ugcExtra map is always present, as an empty object when no value was found.
        JSONObject ugcExtra = (JSONObject) JSON.toJSON(getUgcExtra(materialId,taopaiParams));
        jsonObject.put(S_UGC_EXTRA, ugcExtra);

        return jsonObject;
    }

    /**
     * Overwrites the shared interaction parameter with {"timeline": [...]}, replacing any earlier
     * value.
     */
    private static void addTemplateVideoGoodsToExtra(JSONArray videoSelectGoods) {
        if (videoSelectGoods == null) {
            return;
        }
        JSONObject interaction_params = new JSONObject();
        interaction_params.put("timeline", videoSelectGoods);
        UmiUrlService.getInstance().updateUrlParams("interaction", interaction_params.toJSONString());

    }


    /**
     * Adds only non-empty values. materialId becomes template_id, filter and sticker values come
     * from taopaiParams, which may be null, and the two template ids come from
     * UgcExtraUtils.getValue by key.
     */
    private static Map<String, String> getUgcExtra(String materialId,TaopaiParams taopaiParams) {
        Map<String, String> ugcExtra = new HashMap<>();

        //材料id
        if (!TextUtils.isEmpty(materialId)) {
            ugcExtra.put("template_id", materialId);
            UmiLog.d("TaopaiParams", "TEMPLATE_ID" + materialId);
        }


        //滤镜
        String filterId = UgcExtraUtils.getFilterId(taopaiParams);
        if (!TextUtils.isEmpty(filterId)) {
            ugcExtra.put("filter_id", filterId);
            UmiLog.d("TaopaiParams", "FILTER_ID" + filterId);
        }


        //贴纸
        String stickerIds = UgcExtraUtils.getStickerIds(taopaiParams);
        if (!TextUtils.isEmpty(stickerIds)) {
            ugcExtra.put("sticker_ids", stickerIds);
            UmiLog.d("TaopaiParams", "STICKER_IDS" + stickerIds);
        }

        //贴纸URL
        String stickerUrls = UgcExtraUtils.getStickerUrls(taopaiParams);
        if (!TextUtils.isEmpty(stickerUrls)) {
            ugcExtra.put("sticker_urls", stickerUrls);
            UmiLog.d("TaopaiParams", "STICKER_URLS" +  stickerUrls);
        }

        //模板编码
        String templatesApplied = UgcExtraUtils.getTemplatesApplied(taopaiParams);
        if (!TextUtils.isEmpty(templatesApplied)) {
            ugcExtra.put("templatesApplied", templatesApplied);
            UmiLog.d("TaopaiParams", "TEMPLATE_APPLIED" + templatesApplied);
        }


        //相册成片模板ID
        String albumFilmTemplateId = UgcExtraUtils.getValue("albumFilmTemplateId");
        if (!TextUtils.isEmpty(albumFilmTemplateId)) {
            ugcExtra.put("albumFilmTemplateId", albumFilmTemplateId);
            UmiLog.d("TaopaiParams", "ALBUM_FILM_TEMPLATE_ID" + albumFilmTemplateId);
        }

        //视辑成片模板ID
        String videoTemplateID = UgcExtraUtils.getValue("videoTemplateID");
        if (!TextUtils.isEmpty(videoTemplateID)) {
            ugcExtra.put("videoTemplateID", videoTemplateID);
            UmiLog.d("TaopaiParams", "VIDEO_TEMPLATE_ID" + videoTemplateID);
        }



        return ugcExtra;
    }

    /**
     * A null bundle gives an empty map, and values are kept as their raw objects, not converted to
     * strings.
     */
    private static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

}
