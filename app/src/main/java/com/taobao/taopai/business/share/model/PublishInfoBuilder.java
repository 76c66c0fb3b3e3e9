/*
 * Fills one ShareVideoInfo for publishing through chained calls; each call writes its own fields
 * and returns the builder, and get returns that same object. Order matters where calls write the
 * same field. initialize sets the cover path, so setVideoPosterPath must come after it to take
 * effect. from(SessionClient) replaces the random session id made by the constructor.
 */
package com.taobao.taopai.business.share.model;

import android.text.TextUtils;

import com.taobao.lifeservice.addrsearch.DeliverAddressProvider;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.util.MediaUtil;

import java.util.ArrayList;
import java.util.UUID;

public class PublishInfoBuilder {
    private final ShareVideoInfo shareVideoInfo = new ShareVideoInfo();

    /**
     * The random id gives the info a session even if no SessionClient is ever applied.
     */
    public PublishInfoBuilder() {
        shareVideoInfo.mTags = new ArrayList<>();
        shareVideoInfo.session = UUID.randomUUID().toString();
    }

    public ShareVideoInfo get() {
        return this.shareVideoInfo;
    }

    public PublishInfoBuilder initialize(TaopaiParams param) {
        shareVideoInfo.srcScene = param.srcScene;
        shareVideoInfo.bizScene = param.bizScene;
        shareVideoInfo.templateId = param.templateId;
        shareVideoInfo.mUploadVideoBizCode = param.bizCode;
        shareVideoInfo.mBizType = param.bizType;
        shareVideoInfo.contentBitCode = param.contentBizCode;
        shareVideoInfo.mLocalVideoPath = param.videoPath;
        shareVideoInfo.mLocalVideoCoverPath = param.coverImagePath;
        // The duration is divided by 1000 and truncated, e.g. 12,345 becomes 12.
        shareVideoInfo.mDuration = (int) (MediaUtil.getVideoDuration(param.videoPath) * 1.0 / 1000);
        shareVideoInfo.topicBizId = param.topicBizId;
        shareVideoInfo.topicBizType = param.topicBizType;
        shareVideoInfo.topicId = param.topicId;
        shareVideoInfo.activityId = param.activityId;
        shareVideoInfo.urlParams = param.getParameters();
        if (param != null && param.topicGoodsID != null) {
            // Goods ids are joined with commas, e.g. ids a and b give "a,b".
            shareVideoInfo.itemIds = TextUtils.join(",", param.topicGoodsID);
        }
        return this;
    }

    public PublishInfoBuilder from(SessionClient client) {
        shareVideoInfo.audioTrack = ProjectCompat.getAudioTrack(client.getProject());
        shareVideoInfo.session = client.getId();
        Project project = client.getProject();
        shareVideoInfo.width = project.getWidth();
        shareVideoInfo.height = project.getHeight();
        // For modes 1, 2, 4 and 8 this overwrites the project width and height just set with a
        // small ratio such as 9:16; any other mode keeps the project's pixel size.
        shareVideoInfo.setAspectRatio(ProjectCompat.getAspectRatioMode(project));
        return this;
    }

    public PublishInfoBuilder setVideoPosterPath(String filePath) {
        shareVideoInfo.mLocalVideoCoverPath = filePath;
        return this;
    }

    /**
     * @deprecated use {@link #setDescription(CharSequence)} or {@link #setTitle(String)}
     */
    @Deprecated
    public PublishInfoBuilder setTitle(TaopaiParams params, CharSequence videoTitle) {
        // 生成最终的视频标题或内容
        if (params.isQnaTopic()) {
            // When params.isQnaTopic() holds, the topic title is used and videoTitle is ignored.
            shareVideoInfo.mTitle = params.topicTitle;
        } else {
            shareVideoInfo.mTitle = videoTitle.toString();
        }
        return this;
    }

    public PublishInfoBuilder setTitle(String videoTitle) {
        shareVideoInfo.mTitle = videoTitle;
        return this;
    }

    public PublishInfoBuilder setDescription(CharSequence description) {
        // A null description clears the content instead of failing.
        shareVideoInfo.mContent = description != null ? description.toString() : null;
        return this;
    }

    /**
     * The place picked on the address search page; none (null) leaves the location unset.
     */
    public PublishInfoBuilder setAddressInfo(DeliverAddressProvider.ArriveAddressInfo info) {
        // With no info, any location set earlier is kept.
        if (info != null) {
            LocationInfo location = new LocationInfo();
            location.name = info.name;
            location.address = info.address;
            shareVideoInfo.locationInfo = location;
        }
        return this;
    }

    public PublishInfoBuilder from(PublishModel model) {
        // desc 作为 content
        setDescription(model.getVideoDesc());
        setTitle(model.getFinalVideoTitle());
        // Posts built from a PublishModel always have aiRecommend turned off.
        shareVideoInfo.aiRecommend = false;
        return this;
    }
}
