/*
 * Wraps the app's mtop server calls and file uploads for material, music, sharing and publishing.
 * Most request methods fill a RequestBuilder with serialized parameters, an API name and flags,
 * turn it into a Single, and map the Response down to its data. A few methods instead hand a
 * listener to a business object created for that call. Uploads go through the uploader manager
 * with one Single per file, and the two publish paths zip a video upload with a cover upload
 * before submitting or returning. A static instance given to setInstance replaces the fresh object
 * that newInstance otherwise returns.
 */
package com.taobao.taopai.business.request;

import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai2.material.request.Response;
import com.taobao.taopai.business.music2.request.like.MusicLikeBusiness;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.like.MusicLikeParams;
import com.taobao.taopai.business.music2.request.like.MusicUnlikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.list.MusicListTagParams;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskAdapter;
import com.taobao.taopai.business.music2.request.list.MusicListLikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicListLikeParams;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.music2.request.url.TPMusicUrlParams;
import com.taobao.taopai.business.request.areffects.ArContentModel;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagRequestParams;
import com.taobao.taopai.business.request.kfc.KfcModel;
import com.taobao.taopai.business.request.kfc.KfcRequestParams;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.request.tag.TagRequestParams;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.areffects.ArContentRequestParams;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocation;
import com.taobao.taopai.business.request.faceswap.AlgorithmRequest;
import com.taobao.taopai.business.request.faceswap.FaceSwapRequest;
import com.taobao.taopai.business.request.faceswap.RemotePath;
import com.taobao.taopai.business.request.material.data.MaterialDataRequestParam;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;
import com.taobao.taopai.business.request.material.data.MaterialListResultModel;
import com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams;
import com.taobao.taopai.business.request.material.type.MaterialTypeResultModel;
import com.taobao.taopai.business.request.param.MaterialListParam;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.recordtag.TagListBusiness;
import com.taobao.taopai.business.request.recordtag.TagListModel;
import com.taobao.taopai.business.request.recordtag.TagListParams;
import com.taobao.taopai.business.request.share.SubmitRelationshipParams;
import com.taobao.taopai.business.request.share.SubmitVideoParams;
import com.taobao.taopai.business.request.share.SubmitVideoResult;
import com.taobao.taopai.business.request.share.UnifiedPublishResult;
import publish.MarqueeAdapter2;
import com.taobao.taopai.business.request.share.VideoRelationshipModel;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.request.weitao.WeitaoRemainBusiness;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.request.weitao.WeitaoRemainParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.UTLabStatHelper;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.UploaderCreator;

import dagger.Reusable;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * The class has no instance fields, so any number of copies behave alike; the only shared state is
 * the static sInstance below.
 */
@Reusable
public class DataService {

	@Inject
	public DataService() {
	}

	/**
	 * Each nested Response subclass gives RequestBuilder a concrete class to parse the reply into,
	 * because a generic Response<T> cannot be named as a class literal.
	 */
	public static class MusicUrlResponse extends Response<MusicUrlModel> {
	}

	/**
	 * The shop's video tags; a server call this build has no service for, so the Single fails.
	 */
	public Single<TagResultModel> fetchShopTag() {
		return Single.error(new UnsupportedOperationException("no shop tag service"));
	}

	/**
	 * The media of a topic (its material type and download url); a server call this build has no
	 * service for, so the Single fails.
	 */
	public Single<TopicModel> getTopicMedia(String topicId) {
		return Single.error(new UnsupportedOperationException("no topic media service"));
	}

	/**
	 * No ECode or session flag is set here, so the request keeps the MtopRequest defaults for
	 * both; the Single yields only the data of the reply.
	 */
	public Single<MusicUrlModel> getMusicUrl(String musicId, int type) {
		return new RequestBuilder<TPMusicUrlParams, MusicUrlModel>(new TPMusicUrlParams(musicId, type), MusicUrlResponse.class)
			.setTarget("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0")
			.toSingle()
			.map(input -> input.data);
	}

	public static class MaterialTypeResponse extends Response<MaterialTypeResultModel> {
	}

	/**
	 * The list comes from data.model of the reply; parentId is a boxed Long, so callers may pass
	 * null into the params.
	 */
	public Single<List<MaterialType>> getMaterialTypes(int bizType, String platform, Long parentId, int scene) {
		return new RequestBuilder<MaterialTypeRequestParams, MaterialTypeResultModel>(new MaterialTypeRequestParams(platform, bizType, parentId, scene), MaterialTypeResponse.class)
			.setTarget("mtop.acp.taopai.material.category.list", "1.0")
			.withoutECode()
			.withoutSession()
			.toSingle()
			.map(input -> input.data.model);
	}

	public static final class MaterialDataResponse extends Response<MaterialDataResultModel> {
	}

	/**
	 * This overload sends categoryId and topicId as boxed values and builds the PasterData from
	 * data.model alone.
	 */
	public Single<PasterData> getMaterialDatas(String bizType, int material, int resolution, int usePlatform, Long categoryId, Long topicId, int outVersion) {
		final MaterialDataRequestParam param = new MaterialDataRequestParam(usePlatform, categoryId, topicId, bizType, material, resolution, outVersion);
		return new RequestBuilder<MaterialDataRequestParam, MaterialDataResultModel>(param, MaterialDataResponse.class)
			.setTarget("mtop.acp.taopai.template.material.list", "1.0")
			.withoutECode()
			.withoutSession()
			.toSingle()
			.map(input -> PasterData.newInstance(input.data.model));
	}

	public static final class MaterialListResponse extends Response<MaterialListResultModel> {
	}

	/**
	 * This overload pages through the list with startCursor and pageSize, and passes resolution to
	 * PasterData.newInstance together with data.result, so the same value is both sent and used
	 * when building the result.
	 */
	public Single<PasterData> getMaterialDatas(String bizType, String resBitRate, int usePlatform, long categoryId, int resolution, long startCursor, int pageSize, int outVersion) {
		final MaterialListParam param = new MaterialListParam(bizType, resBitRate, usePlatform, categoryId, resolution, startCursor, pageSize, outVersion);
		return new RequestBuilder<MaterialListParam, MaterialListResultModel>(param, MaterialListResponse.class)
			.setTarget("mtop.alibaba.tspeditor.material.list", "1.0")
			.withoutECode()
			.withoutSession()
			.toSingle()
			.map(input -> PasterData.newInstance(resolution, input.data.result));
	}

	public static final class VideoMaterialContentResponse extends Response<ArContentModel> {
	}

	/**
	 * Returns the whole Response rather than its data, so callers such as
	 * getVideoMaterialContentParsed reach into data themselves.
	 */
	public Single<Response<ArContentModel>> getVideoMaterialContent(String id) {
		return new RequestBuilder<ArContentRequestParams, ArContentModel>(new ArContentRequestParams(id), VideoMaterialContentResponse.class)
			.setTarget("mtop.alibaba.tspeditor.videomaterial.content", "1.0")
			.withoutECode()
			.withoutSession()
			.toSingle();
	}

	public Single<MaterialContent> getVideoMaterialContentParsed(String id) {
		return getVideoMaterialContent(id)
			.map(new Function<Response<ArContentModel>, MaterialContent>() {
				@Override
				public MaterialContent apply(Response<ArContentModel> response) {
					// The content field holds a JSON string that is parsed a second time here; an
					// exception thrown by the parse reaches the subscriber as the Single's error,
					// since map turns thrown exceptions into onError.
					return JSON.parseObject(response.data.content, MaterialContent.class);
				}
			});
	}

	public static class AlgorithmInvocationResponse extends Response<AlgorithmInvocation> {
	}

	/**
	 * The face-swap parameters are nested: FaceSwapRequest is serialized into the params string of
	 * an AlgorithmRequest, which RequestBuilder serializes again, so params arrives at the server
	 * as an escaped JSON string inside the outer JSON.
	 */
	protected Single<Response<AlgorithmInvocation>> requestFaceSwap(String videoId, String filePath, String imageUrl, String modelId) {
		final FaceSwapRequest params = new FaceSwapRequest();
		params.videoId = videoId;
		params.image = new RemotePath();
		params.image.remotePath = filePath;

		final AlgorithmRequest params2 = new AlgorithmRequest();
		params2.serviceId = modelId;
		// Serializing here, after videoId and image are set, is what fixes their values; later
		// changes to params would not be sent.
		params2.params = JSON.toJSONString(params);
		params2.src = imageUrl;

		return new RequestBuilder<AlgorithmRequest, AlgorithmInvocation>(params2, AlgorithmInvocationResponse.class)
			.setTarget("mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithm", "1.0")
			.useMethod(MethodEnum.POST)
			.withSession()
			.withECode()
			.toSingle();
	}

	/**
	 * Uses m_tb_svideo_preimg as the biz type when the caller gives none.
	 */
	public Single<ITaskResult> sendImage(String path, Observer<Integer> observer) {
		return sendImage(path, "m_tb_svideo_preimg", observer);
	}

	public Single<ITaskResult> sendImage(String path, String bizType, Observer<Integer> observer) {
		final UploaderTask task = UploaderTask.newImage()
			.setFilePath(path)
			.setBizType(bizType)
			.get();
		// Image uploads pass 1 as the type to upload, while sendVideo passes 0.
		return upload(task, observer, 1);
	}

	public Single<ITaskResult> sendVideo(String path, String bizType, Observer<Integer> observer) {
		final UploaderTask task = UploaderTask.newVideo()
			.setFilePath(path)
			.setBizType(bizType)
			.get();
		return upload(task, observer, 0);
	}

	/**
	 * The manager is fetched once, when upload is called, but the upload itself starts only when
	 * the Single is subscribed, and again on every further subscription.
	 */
	public Single<ITaskResult> upload(UploaderTask task, Observer<Integer> observer, int type) {
		final IUploaderManager manager = UploaderCreator.get();
		// new Handler() binds to the subscribing thread's Looper, so this Single must be
		// subscribed on a thread that has one; the adapter reports the result to the emitter and
		// progress to the observer.
		return Single.create(emitter -> manager.uploadAsync(task,
			new UploaderTaskAdapter(manager, task, emitter, observer, type),
			new Handler()));
	}

	/**
	 * 存视频
	 */
	public static class VideoSaveResponse extends Response<VideoSaveResult> {
	}

	/**
	 * Builds the relationship model from the share info, with noWeitao set to the inverse of
	 * publishWeitao, then sends it as one JSON string field next to the biz type and file id, by
	 * POST with ECode and session.
	 */
	public Single<VideoSaveResult> saveVideo(ShareVideoInfo shareInfo) {
		final VideoRelationshipModel model = new VideoRelationshipModel.Builder()
			.fileId(shareInfo.fileId)
			.videoUrl(shareInfo.fileUrl)
			.duration(shareInfo.mDuration)
			.cover(shareInfo.coverUrl)
			.title(shareInfo.mTitle)
			.content(shareInfo.mContent)
			.tags(shareInfo.mTags)
			.itemIds(shareInfo.itemIds)
			.aspect(shareInfo.getAspect())
			.extendParams(shareInfo.extendParams)
			.topic(new VideoRelationshipModel.TopicParam(shareInfo.topicBizId,
				shareInfo.topicBizType))
			.bizScene(shareInfo.bizScene)
			.rippleType(shareInfo.rippleType)
			.tagName(shareInfo.tagName)
			.noWeitao(!shareInfo.publishWeitao)
			.recommondIds(shareInfo.recommondIds)
			.cpcItemIds(shareInfo.cpcItemIds)
			.aiRecommend(shareInfo.aiRecommend)
			.setTemplateId(shareInfo.templateId)
			.setTopicId(shareInfo.topicId)
			.build();

		// These three fields go straight onto the built model rather than through the Builder;
		// they still reach the server because the model is serialized only afterwards.
		model.activityId = shareInfo.activityId;
		model.srcScene = shareInfo.srcScene;
		model.urlParams = shareInfo.urlParams;

		final SubmitRelationshipParams params = new SubmitRelationshipParams(
			shareInfo.mBizType, shareInfo.fileId, JSON.toJSONString(model));
		return new RequestBuilder<SubmitRelationshipParams, VideoSaveResult>(params, VideoSaveResponse.class)
			.setTarget("mtop.media.item.video.save", "1.0")
			.useMethod(MethodEnum.POST)
			.withECode()
			.withSession()
			.toSingle()
			.map(input -> input.data);
	}

	/**
	 * 发视频
	 */
	public static class SubmitVideoResponse extends Response<SubmitVideoResult> {
	}

	/**
	 * The full Response is returned, so callers must check data and data.model themselves, as the
	 * upload-and-submit overload does through isSubmitDataNull.
	 */
	public Single<Response<SubmitVideoResult>> submitVideo(SubmitVideoParams params) {
		return new RequestBuilder<SubmitVideoParams, SubmitVideoResult>(params, SubmitVideoResponse.class)
			.setTarget("mtop.taobao.content.publish.wireless.video.submit", "1.0")
			.useMethod(MethodEnum.POST)
			.withSession()
			.withECode()
			.toSingle();
	}

	/**
	 * Uploads video and cover, then submits the video with the uploaded cover URL and file id.
	 * cache() makes a second subscription to the returned Single reuse the finished uploads
	 * instead of sending the files again, and zip subscribes to both at once, so the two uploads
	 * run side by side; the type parameter T plays no part.
	 */
	public <T> Single<UnifiedPublishResult> submitVideo(String content, String filePath, String coverPath, String videoBizType, String coverBizType, String bizPage, Observer<Integer> videoObserver, Observer<Integer> coverObserver, Function<Single<UnifiedPublishResult>, ? extends SingleSource<UnifiedPublishResult>> transformer) {
		//上传视频
		final Single<ITaskResult> video = sendVideo(filePath, videoBizType, videoObserver)
			.cache();
		// Both usage stats are recorded when this method is called, before any upload starts and
		// whether or not the Single is ever subscribed.
		UTLabStatHelper.statVideoUploadUsage("message", "", videoBizType, getClass().getSimpleName());
		//上传封面
		final Single<ITaskResult> image = sendImage(coverPath, coverBizType, coverObserver)
			.cache();
		UTLabStatHelper.statImageUploadUsage("message", "", coverBizType, getClass().getSimpleName());
		// zip's function returns the submit Single itself rather than its result; flatMap at the
		// end subscribes to it, so the submit request goes out only after both uploads have
		// succeeded.
		return Single.zip(video, image, (videoResult, imageResult) -> {
			final UploadBizResult uploadBizResult = JSON.parseObject(videoResult.getBizResult(), UploadBizResult.class);
			final UnifiedPublishResult unifiedPublishResult = new UnifiedPublishResult();
			unifiedPublishResult.posterImageUrl = imageResult.getFileUrl();
			// The video's file id is read from the uploader's bizResult JSON, and the same id is
			// sent below as the submit request's fileId.
			unifiedPublishResult.videoFileId = uploadBizResult.mediaCloudFileId;
			unifiedPublishResult.videoUrl = videoResult.getFileUrl();

			final SubmitVideoParams params = new SubmitVideoParams();
			params.snapshotUrl = imageResult.getFileUrl();
			params.title = content;
			params.bizCode = bizPage;
			params.fileId = uploadBizResult.mediaCloudFileId;

			// The submit step fills contentId into the same result object that already holds the
			// upload URLs, so the emitted result carries both.
			final Single<UnifiedPublishResult> single = submitVideo(params)
				.map(input -> {
					// A missing reply, data or model becomes a NullPointerException, which map
					// delivers as the Single's error instead of emitting a result without
					// contentId.
					if (isSubmitDataNull(input)) {
						throw new NullPointerException("submitResult data is null");
					}

					unifiedPublishResult.contentId = input.data.model;

					return unifiedPublishResult;
				});

			// The transformer wraps only the submit step, applied inside zip after the uploads are
			// done, so operators it adds do not affect the uploads.
			if (transformer != null) {
				@SuppressWarnings("unchecked")
				final Function<Single<UnifiedPublishResult>, SingleSource<UnifiedPublishResult>> _transformer = (Function) transformer;
				return _transformer.apply(single);
			}
			return single;
		}).flatMap(input -> input);
	}

	/**
	 * Uploads a video and its cover without publishing them: the result carries the video's
	 * media-cloud file id (as videoId, with which the cloud video is queried) and the cover's URL.
	 */
	public Single<MarqueeAdapter2> uploadVideo(String content, String filePath, String coverPath, String videoBizType, String coverBizType, Observer<Integer> videoObserver, Observer<Integer> coverObserver, Function<Single<MarqueeAdapter2>, ? extends SingleSource<MarqueeAdapter2>> transformer) {
		// Unlike the publish overload there is no cache() here, so each subscription to the
		// returned Single uploads both files again.
		final Single<ITaskResult> video = sendVideo(filePath, videoBizType, videoObserver);
		final Single<ITaskResult> image = sendImage(coverPath, coverBizType, coverObserver);
		// The video and cover uploads run in parallel; if either one fails, the result fails.
		final Single<MarqueeAdapter2> single = Single.zip(video, image, (videoResult, imageResult) -> {
			final UploadBizResult uploadBizResult = JSON.parseObject(videoResult.getBizResult(), UploadBizResult.class);
			final MarqueeAdapter2 result = new MarqueeAdapter2();
			// The bizResult is read the same way as in submitVideo; only its mediaCloudFileId is
			// kept.
			result.videoId = uploadBizResult.mediaCloudFileId;
			result.picUrl = imageResult.getFileUrl();
			return result;
		});
		if (transformer != null) {
			@SuppressWarnings("unchecked")
			final Function<Single<MarqueeAdapter2>, SingleSource<MarqueeAdapter2>> _transformer = (Function) transformer;
			// defer applies the transformer on each subscription and over the whole zipped Single,
			// so here it covers the uploads as well, unlike in submitVideo.
			return Single.defer(() -> _transformer.apply(single));
		}
		return single;
	}

	/**
	 * This and the other listener-based methods below return nothing; each call creates its own
	 * business object, and results arrive through the listener instead of a Single.
	 */
	public void getWeitaoRemain(String weitaoCount, String identity, MtopRequestListener<WeitaoRemainModel> listener) {
		new WeitaoRemainBusiness().execute(new WeitaoRemainParams(weitaoCount, identity), listener);
	}

	public void getRecordMaterialTagList(MtopRequestListener<TagListModel> listener) {
		new TagListBusiness().execute(new TagListParams(), listener);
	}

	/**
	 * Only pageNo and channelCode are set on the params; any other fields keep their defaults.
	 */
	public void getMusicLikeItemList(MtopRequestListener<MusicListLikeModel> listener, int pageNo, int channelCode) {
		MusicListLikeParams params = new MusicListLikeParams();
		params.pageNo = pageNo;
		params.channelCode = channelCode;
		new MusicListLikeBusiness().execute(params, listener);
	}

	public static class MusicListTagResponse extends Response<MusicListTagModel> {
	}

	/**
	 * One page of the music list of a category; the same list query as the liked list, with the
	 * category id sent as type.
	 */
	public Single<MusicListTagModel> getMusic2ItemList(int categoryId, int pageNo, int channelCode) {
		MusicListTagParams params = new MusicListTagParams();
		params.type = categoryId;
		params.pageNo = pageNo;
		params.channelCode = channelCode;
		return new RequestBuilder<MusicListTagParams, MusicListTagModel>(params, MusicListTagResponse.class)
			.setTarget("mtop.gohigh.media.queryMediaList", "1.0")
			.toSingle()
			.map(input -> input.data);
	}

	/**
	 * Like and unlike send the same MusicLikeParams built from musicId and type, and differ only
	 * in the business object that sends them.
	 */
	public void doMusicLike(MtopRequestListener<MusicLikeModel> listener, String musicId, int type) {
		new MusicLikeBusiness().execute(new MusicLikeParams(musicId, type), listener);
	}

	public void doMusicUnlike(MtopRequestListener<MusicLikeModel> listener, String musicId, int type) {
		new MusicUnlikeBusiness().execute(new MusicLikeParams(musicId, type), listener);
	}

	public static class InputRecommendTagResponse extends Response<InputRecommendTagModel> {
	}

	public static class KfcResponse extends Response<KfcModel> {
	}

	public static class TagResponse extends Response<TagModel> {
	}

	// The tree names no mtop API for the three tag requests below, so they go out without a target
	// and their Single fails with the request's error.

	/**
	 * Tags recommended for the text typed so far.
	 */
	public Single<InputRecommendTagModel> getRecommendTags(String tag) {
		return new RequestBuilder<InputRecommendTagRequestParams, InputRecommendTagModel>(new InputRecommendTagRequestParams(tag), InputRecommendTagResponse.class)
			.toSingle()
			.map(input -> input.data);
	}

	/**
	 * Checks the texts of one business type; the model says whether they are valid.
	 */
	public Single<KfcModel> getKfc(String bizType, ArrayList<String> texts) {
		// The texts list is serialized into the request together with bizType.
		return new RequestBuilder<KfcRequestParams, KfcModel>(new KfcRequestParams(bizType, texts), KfcResponse.class)
			.toSingle()
			.map(input -> input.data);
	}

	/**
	 * The tags offered for an item of one business type.
	 */
	public Single<TagModel> getTags(String bizType, String itemId) {
		return new RequestBuilder<TagRequestParams, TagModel>(new TagRequestParams(bizType, itemId), TagResponse.class)
			.toSingle()
			.map(input -> input.data);
	}

	/**
	 * The checks run in order, so each later field is read only when the one before it is
	 * non-null.
	 */
	private boolean isSubmitDataNull(Response<SubmitVideoResult> input) {
		return input == null || input.data == null || input.data.model == null;
	}

	/**
	 * Stays null until setInstance is called; while it is null, newInstance creates a new object
	 * on each call.
	 */
	private static DataService sInstance;

	/**
	 * Later calls replace the stored instance, and passing null returns newInstance to creating a
	 * fresh object each time.
	 */
	public static void setInstance(DataService instance) {
		sInstance = instance;
	}

	public static DataService newInstance() {
		return sInstance != null ? sInstance : new DataService();
	}

	/**
	 * The context is not used; the result is the same as that of newInstance().
	 */
	public static DataService newInstance(Context context) {
		return newInstance();
	}

}
