/*
 * Resolves a topic id to its media through DataService and, by the topic's materialType, loads a
 * template, a face sticker or a music file, reporting outcomes to a TopicCallback. A template goes
 * to a fresh RecordTemplateParser, which answers through templateParseReady or templateParseFail.
 * Stickers go through the catalog and end in onFacePasterSucess; music goes through the catalog
 * cache and ends in onMusicSucess. topicModel, tid and the music item are overwritten by each
 * topic result, and sticker and music download failures reach only MediaModuleTracker.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Provider;

public class TopicMediaAction {
    private static final String TAG = "TopicMediaAction";

    private final DataService dataService;
    private final Provider<RecordTemplateParser> templateParser;
    private final TopicCallback topicCallback;
    private String tid = "";
    private MusicInfo topicMusicItem;
    private TopicModel topicModel;
    private PasterItemBean pasterItemBean = new PasterItemBean();
    private final DownloadableContentCatalog catalog;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * RecordTemplateParser calls only the two template methods, while this class also calls the
     * sticker and music methods; a missing topic is reported through templateParseFail as well.
     */
    public interface TopicCallback {
        void templateParseReady(RecordTemplateParser.TemplateModel templateModel);

        void templateParseFail(String errmsg);

        void onFacePasterSucess(PasterItemBean pasterItemBean);

        void onMusicSucess(MusicInfo musicInfo);
    }

    @Inject
    public TopicMediaAction(
        TopicCallback topicCallback,
        Provider<RecordTemplateParser> templateParser,
        DataService dataService,
        DownloadableContentCatalog catalog) {
        this.topicCallback = topicCallback;
        this.dataService = dataService;
        this.templateParser = templateParser;
        this.catalog = catalog;
    }

    /**
     * Wires the dependencies by hand for callers without injection; the one catalog and
     * DataService are shared by this action and by every parser the provider creates.
     */
    @Deprecated
    public static TopicMediaAction newInstance(final Context context, final TopicCallback topicCallback) {
        DownloadableContentCache cache = BusinessModule.getDownloadableContentCache(context);

        DataService dataService = DataService.newInstance();
        // No biz line or scene, version 0 and template id -1L are passed through to the catalog as given.
        DownloadableContentCatalog catalog = new DownloadableContentCatalog(
            context,
            dataService,
            cache,
            "",
            null,
            0,
            -1L);

        // Each get creates a new parser, so each template download has its own loading flags and
        // stored callback.
        Provider<RecordTemplateParser> templateParser = () -> new RecordTemplateParser(
            context,
            catalog);

        return new TopicMediaAction(topicCallback, templateParser, dataService, catalog);
    }

    static RecordTemplateParser createTemplateParser(Context context, DownloadableContentCatalog catalog) {
        return new RecordTemplateParser(context, catalog);
    }

    /**
     * 通过 话题信息 获取 CONTENT_ID ，请求其资源信息
     */
    public void requestTopicMedia(final String topicId) {
        // The result arrives as a topic-and-throwable pair; onTopicMediaResult checks only the
        // topic, so a failed request becomes a generic load failure.
        dataService.getTopicMedia(topicId)
            .subscribe((topicModel, throwable) -> onTopicMediaResult(topicModel, throwable));
    }

    private void onTopicMediaResult(final TopicModel topicModel, final Throwable error) {
        if (null != topicModel) {
            this.topicModel = topicModel;
            final String materialType = topicModel.materialType;
            // tid is stored before dispatch and is passed as a value to the sticker and music
            // requests.
            this.tid = topicModel.tid;

            String downloadUrl = null;
            if (null != topicModel.extraInfo) {
                downloadUrl = topicModel.extraInfo.downloadUrl;
            }

            /**
             * materialType:
             * 5 : 贴纸
             * 7 : 音乐
             * 13 : 模板
             */
            switch (materialType) {
                // The topic model itself serves as the fetch task key; material types other than
                // 13, 5 and 7 do nothing.
                case "13":
                    templateParser.get().downloadTemplateData(downloadUrl, topicCallback, topicModel);
                    break;
                case "5":
                    requestFaceDetailData(tid, downloadUrl);
                    break;
                case "7":
                    getMusicInfo(topicModel);
                    requestMusicDetaiData(tid, downloadUrl);
                    break;
            }
        } else {
            if (null != topicCallback) {
                topicCallback.templateParseFail("资源加载失败");
            }
        }
    }

    private void requestFaceDetailData(final String tid, final String zipUrl) {
        // The one pasterItemBean is filled in place and reused across topics, so fields from an
        // earlier topic stay unless they are overwritten here.
        pasterItemBean.zipUrl = zipUrl;
        catalog.addSticker(tid, zipUrl)
            .subscribe((relatedContent, throwable) -> {
                if (null != relatedContent) {
                    pasterItemBean.tid = tid;
                    pasterItemBean.status = RecordTemplateParser.DOWNLOADED;
                    pasterItemBean.zipPath = relatedContent.zipPath;
                    pasterItemBean.url = zipUrl;
                    // coverUrl is read from the topicModel field when the download completes, so
                    // it comes from the most recent topic result.
                    pasterItemBean.coverUrl = topicModel.logoUrl;
                    topicCallback.onFacePasterSucess(pasterItemBean);
                } else {
                    // A failure is only tracked, and the callback is not told.
                    MediaModuleTracker.TRACKER.onContentDownloadFailure(9, tid, zipUrl, throwable);
                }

            });
    }

    private void requestMusicDetaiData(final String tid, final String downloadUrl) {
        // Music is added straight to the catalog cache under type 7 with the topic's URL; on
        // success, the cached file's path fills the item that getMusicInfo built.
        catalog.getCache().addFileToCache(7, tid, downloadUrl)
            .subscribe((relatedContent) -> {
                updateMusicInfo(relatedContent);
            }, (throwable) -> {
                MediaModuleTracker.TRACKER.onContentDownloadFailure(7, tid, downloadUrl, throwable);
            });
    }

    private void getMusicInfo(TopicModel topicModel) {
        topicMusicItem = new MusicInfo();
        // filePath is preset here and is replaced by the cached file's absolute path in
        // updateMusicInfo.
        if (null != topicModel) {
            topicMusicItem.filePath = "0123456";
            topicMusicItem.logo = topicModel.logoUrl;
            topicMusicItem.name = topicModel.name;
            topicMusicItem.duration = topicModel.extraInfo.duration;
            topicMusicItem.url = topicModel.extraInfo.downloadUrl;
        }
    }

    private void updateMusicInfo(File file) {
        topicMusicItem.filePath = file.getAbsolutePath();
        topicMusicItem.state = 0;
        topicCallback.onMusicSucess(topicMusicItem);
    }

    public void destory() {
    }
}
