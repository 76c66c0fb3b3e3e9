/*
 * Sets the user-tracking page name, spm and page properties for a chat screen. beforeRender reads
 * the track info from the page config, resolves its spm against the intent extras, registers the
 * page name and spm under the bizType, copies both onto the intent, and then calls enterPage.
 * enterPage sends an official-account intent URI down the IMBA path and every other URI down the
 * IM path. Both paths read the shared mInfo and mParam, so beforeRender should run first;
 * otherwise they see a null mInfo and an empty Bundle.
 */
package com.taobao.message.chat.track;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.chat.page.chat.chatparser.LoadIMBAProfileTransformer;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于 chat 页面的 UT 埋点逻辑
 */
public class ChatUT {

    private static final String TAG = "ChatUT";
    /**
     * A config value of "1" (also the default) records the next page on every enterPage. Any other
     * value records it only on the first entry, guarded by mSPMFlag.
     */
    private static final String UPDATE_SPM_URL_EVERY_TIME = "update_spm_url_every_time";
    private boolean mSPMFlag = true;
    private PageConfigInfo.UserTrackInfo mInfo;
    private Activity mActivity;
    /**
     * Starts as an empty Bundle, so an early enterPage reads default values instead of throwing on
     * null.
     */
    private Bundle mParam = new Bundle();

    public ChatUT(Activity activity) {
        mActivity = activity;
    }

    public void beforeRender(DynamicContainer container, PageConfigInfo config) {
        mInfo = config.userTrack;
        Intent intent = container.getContext().getIntent();
        if (intent != null && mInfo != null) {
            mInfo.spm = URLUtil.bindParamWith$(mInfo.spm, intent.getExtras());
            // A missing bizType gives -1, so the page name and spm are registered under the key
            // "-1".
            int bizType = container.getParam().getInt("bizType", -1);
            UTWrapper.addPageName(String.valueOf(bizType), mInfo.pageName);
            UTWrapper.addSpm(String.valueOf(bizType), mInfo.spm);
            // Stores the resolved values on the intent so later readers of these extras get the
            // bound spm, not the template.
            intent.putExtra("mpm_page_spm", mInfo.spm);
            intent.putExtra("mpm_page_name", mInfo.pageName);
        }
        // Must be assigned before enterPage, because both paths read mParam, not the container.
        mParam = container.getParam();
        enterPage();
    }

    public void enterPage() {
        MessageLog.e(TAG, "enterPage");
        Intent intent = mActivity.getIntent();
        Uri uri = intent.getData();
        if (LoadIMBAProfileTransformer.isOfficialUri(uri)) {
            enterPage4IMBA(mParam);
        } else {
            enterPage4IM(mParam);
        }
    }

    private void enterPage4IMBA(Bundle params) {
        String targetId = null;
        if (params == null){
            targetId = null;
        }else {
            targetId = params.getString("targetId");
        }
        // Falls back to the tracker's current page name when mInfo is null or has no page name.
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (mInfo != null){
            if (mInfo.pageName!=null)
                pageName = mInfo.pageName;
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(mActivity, pageName);
            final String finalT = targetId;
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mActivity, new HashMap<String, String>(){{
                put("msgtypeid", finalT);
            }});
            TraceUtils.burySpmCntForCurrentPage(mActivity, mInfo.spm, null);
            ChatTBSUtil.updateSPM(mInfo.spm);
        }
        try {
            // A null params throws here and the catch logs it, which skips all four updates below.
            // A missing bizType reads as 0, not -1.
            String bizType = String.valueOf(params.getInt("bizType"));
            UTWrapper.record4NextPage(mActivity, bizType, null, null);
            ChatTBSUtil.updatePageName(pageName);
            ChatTBSUtil.updateTarget(Integer.valueOf(bizType), targetId);
            // A missing conversation_code becomes the string "null".
            ChatTBSUtil.updateCCode(String.valueOf(params.get("conversation_code")));
        }catch (Exception e) {
            MessageLog.e("IMBAChatActivityHook", e.toString());
        }
    }

    // 进入页面
    private void enterPage4IM(Bundle param) {
        // 当前页信息
        String page = "Page_Chat";
        String ccode = "";
        int bizType = -1;
        String targetId = "";
        String source = "";
        if (param != null) {
            // With a non-null bundle, a missing bizType reads as 0; -1 remains only when param is
            // null.
            bizType = param.getInt("bizType");
            ccode = param.getString("ccode");
            targetId = param.getString("targetId");
            source = param.getString("source");
        }

        boolean isLightChatOpen = false;
        if (param != null) {
            isLightChatOpen = param.getBoolean("isLightChat", false);
        }
        page = isLightChatOpen ? "Page_LiteChat" : page;
        String pageName = UTWrapper.getPageName(page, String.valueOf(bizType));
        String spm = UTWrapper.getSpm(String.valueOf(bizType), "0", "0");

        // The configured page name replaces the UTWrapper default only outside lite chat, but the
        // configured spm below applies in both modes.
        if (param != null && !isLightChatOpen && mInfo != null && (!TextUtils.isEmpty(mInfo.pageName))) {
            pageName = mInfo.pageName;
        }
        if (param != null && mInfo != null && (!TextUtils.isEmpty(mInfo.spm))) {
            spm = mInfo.spm;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
        ChatTBSUtil.updatePageName(pageName);
        ChatTBSUtil.updateTarget(bizType, targetId);
        ChatTBSUtil.updateSPM(spm);
        ChatTBSUtil.updateCCode(ccode);
        Map<String, String> args = new HashMap<>(1);
        args.put("GroupID", ccode);
        args.put("ChatID", ccode);
        args.put("spm-cnt", spm);
        args.put("source", source);
        ChatTBSUtil.appendTargetId(args);
        UTWrapper.record4PageWithSPM(mActivity, pageName, String.valueOf(bizType), spm, args);

        // Example: with the config at "1" and bizType 5, every entry records the next page; with
        // "0", only the first entry does, then mSPMFlag blocks later ones.
        if ("1".equals(ConfigCenterManager.getBusinessConfig(UPDATE_SPM_URL_EVERY_TIME, "1"))) {
            if (bizType != -1) {
                UTWrapper.record4NextPage(mActivity, String.valueOf(bizType), null, null);
            }
        } else {
            if (mSPMFlag && bizType != -1) {
                mSPMFlag = false;
                UTWrapper.record4NextPage(mActivity, String.valueOf(bizType), null, null);
            }
        }

        // The same ccode and spm go on the current page again, under the lowercase keys groupid
        // and bizspm.
        Map<String, String> groupID = new HashMap<>();
        groupID.put("groupid", ccode);
        groupID.put("bizspm", spm);
        TraceUtils.buryUtParamForCurrentPage(this, groupID);
    }
}
