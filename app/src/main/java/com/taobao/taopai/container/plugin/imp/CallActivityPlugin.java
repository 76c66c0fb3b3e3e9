/*
 * Lets the recording page open other pages. It reads the "class" entry of a map argument and opens
 * one of three things: a local media picker, a full preview of the recording, or a preview of one
 * template segment. Each path packs a Bundle and navigates through TPControllerInstance, using the
 * context, params, recorder model and session inherited from AbstractRecordPlugin. Before
 * navigating, the two preview paths first write their clip list into the session's project.
 */
package com.taobao.taopai.container.plugin.imp;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;

import java.util.Map;

/**
 * 拍摄页打开其他页面的插件
 */

public class CallActivityPlugin extends AbstractRecordPlugin {

    /**
     * Request codes passed to nextTo. 0x101 goes with the full preview and 0x103 with the segment
     * preview, so a page result can be matched to the page that produced it.
     */
    private static final int REQUEST_PREVIEW = 0x101; // 预览
    private static final int REQUEST_CODE_SEGMENT_PREVIEW = 0x103; // 段落预览

    @Override
    public String getName() {
        return "plugin_callactivity";
    }

    @Override
    public void excute(Object obj, IPlugin.PluginCallback callback) {
        // obj must be a Map. Any "class" value not matched below does nothing. The callback is not
        // used by this plugin.
        Map map = (Map) obj;
        if (map.get("class").equals("activity_upload")) {
            startLocalUploadActivity();
        } else if (map.get("class").equals("activity_preview")) {
            startPreviewActivity();

        } else if (map.get("class").equals("activity_template_preview")) {
            // "position" must unbox from an Integer and "musicseekto" from a Long. A boxed Integer
            // stored under "musicseekto" fails the cast. An absent "needDelete" means false, and
            // an absent "isRecordSegment" means true.
            openSegmentPreviewActivity((TemplateSegment) map.get("Segment"), (int)map.get("position"),
                    (long)map.get("musicseekto"), map.get("needDelete") != null && (boolean)map.get("needDelete"),
                    map.get("isRecordSegment") == null || (boolean) map.get("isRecordSegment"));
        }
    }

    /**
     * 进入相册
     */
    private void startLocalUploadActivity() {
        // The export event is tracked before either picker opens.
        SocialRecordTracker.exportLocalVideo(mParams);
        // Picture mode opens the image gallery with the params under "pissaro_taopai_param". Any
        // other mode opens the video picker with "taopai_enter_param" and a from_record_page flag.
        if (mRecorderModel.isPicMode()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", mParams);
            TPControllerInstance.getInstance((Activity) mContext.get())
                    .nextTo(PageUrlConstants.IMAGE_GALLERY_PAGE_URL,
                            bundle, "imagePicker");
            ((Activity) mContext.get())
                    .overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("taopai_enter_param", mParams);
            TPControllerInstance.getInstance((Activity) mContext.get())
                    .nextTo(PageUrlConstants.PICK_VIDEO_PAGE_URL,
                            bundle, "videoPicker");
            ((Activity) mContext.get())
                    .overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        }
    }

    private void startPreviewActivity() {
        // The recorder state and clip list are committed into the session project before the
        // session data is written into the bundle.
        Project project = mSession.getProject();
        mRecorderModel.commitToProject(project);
        ProjectCompat.setClipList(project, mRecorderModel.getClipList());
        Bundle bundle = new Bundle();
        mSession.fillSessionData(bundle);
        // The preview opened from the recording page hides its delete button.
        bundle.putBoolean("HIDE_DELETE_BUTTON", true);
        bundle.putSerializable("taopai_enter_param", mParams);
        // This overload carries REQUEST_PREVIEW, so the preview's result comes back under 0x101.
        TPControllerInstance.getInstance((Activity) mContext.get())
                .nextTo(PageUrlConstants.LIVE_PREVIEW_PAGE_URL,
                        bundle, REQUEST_PREVIEW, "videoPreview");
    }

    /**
     * 段落预览页面
     */
    private void openSegmentPreviewActivity(TemplateSegment templateSegment, int viewPosition,
                                            long musicSeek, boolean needDelete, boolean isRecordSegment) {
        Project project = mSession.getProject();
        // needAudio is the inverse of isRecordSegment. A recorded segment, which is the default,
        // gets false, and any other segment gets true.
        ProjectCompat.setNeedAudio(project, !isRecordSegment);
        // The project's clips are replaced by the clips of this template segment only.
        ProjectCompat.setClipList(project, templateSegment.segments);
        Bundle bundle = new Bundle();
        // The bundle carries the music seek position, the merged video path, the segment's
        // position in the view, the biz type and the delete flag.
        bundle.putLong("MUSIC_SEEK_TO", musicSeek);
        bundle.putString("VIDEO_PATH", templateSegment.videoMergePath);
        bundle.putInt("VIDEO_POSITION", viewPosition);
        bundle.putString("BIZ_TYPE", mParams.bizType);
        bundle.putBoolean("NEED_DELETE", needDelete);
        mSession.fillSessionData(bundle);
        // Unlike the other two calls, no page name is passed here, and the request code is 0x103.
        TPControllerInstance.getInstance((Activity) mContext.get())
                .nextTo(PageUrlConstants.SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL,
                        bundle, REQUEST_CODE_SEGMENT_PREVIEW);
    }

}
