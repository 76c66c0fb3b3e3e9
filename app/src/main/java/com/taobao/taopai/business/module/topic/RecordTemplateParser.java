/*
 * Downloads a template archive by URL, unzips it next to the downloaded file, loads the MLT
 * document from the unpacked directory and reports the result to a TopicMediaAction.TopicCallback.
 * setData pulls the user clips, audio track, face paster element and table filter element out of
 * the template. Up to three catalog requests then run for music, sticker and filter, and each has
 * its own loading flag. Every completion calls checkAndReturnTemplate, which builds a
 * TemplateModel only once no flag is set. Failures at the fetch, unzip, document-load and music
 * stages go to templateParseFail.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.music.helper.UnZipManager;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.TemplateLoader;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.impl.ParameterizedItemFinder;
import com.taobao.taopai.business.template.mlt.impl.VideoClip;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.content.FilterDocument2;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.dom.v1.AudioTrack;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecordTemplateParser {
	/**
	 * Status values for downloaded content; TopicMediaAction assigns DOWNLOADED to
	 * PasterItemBean.status once a sticker archive is cached.
	 */
	public static final int UN_DOWNLOAD = 0;
	public static final int DOWNLOADED = 1;


	private String TAG = "TemplateRecordAction";


	/**
	 * Return codes of setData; any value other than ERROR_NONE is sent to templateParseFail as its
	 * decimal string, e.g. "1" for ERROR_NOT_FOUND.
	 */
	public static final int ERROR_NONE = 0;
	public static final int ERROR_NOT_FOUND = 1;

	/**
	 * Shared zero-length array that keeps userVideoList non-null for a template without clips;
	 * getRecordGuideList treats it the same as null and returns null.
	 */
	private static final VideoClip[] EMPTY_USER_VIDEO_ARRAY;
	private VideoClip[] userVideoList = EMPTY_USER_VIDEO_ARRAY;
	private AudioTrack audioTrack;
	private PasterItemBean pasterItemBean = new PasterItemBean();
	private FilterRes1 mFilterRes;
	/**
	 * Each flag is true while its catalog request is pending; checkAndReturnTemplate reports
	 * readiness only when all three are false.
	 */
	private boolean musicLoading;
	private boolean pasterLoading;
	private boolean mIsFilterLoading = false;
	/**
	 * Resource elements found by ParameterizedItemFinder; a non-null resource id on either one
	 * starts a catalog download.
	 */
	private MLTGLFaceFilterElement pasterElement;
	private MLTGLTableFilterElement mGLFilterElement;
	private MLTDocumentElement mltDoc;

	/**
	 * Holds only the callback of the latest downloadTemplateData call; every asynchronous stage
	 * reports to whichever callback is stored when it finishes.
	 */
	private TopicMediaAction.TopicCallback callback;
	private final Context context;
	private final DownloadableContentCatalog catalog;

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
		EMPTY_USER_VIDEO_ARRAY = new VideoClip[0];
	}

	@Inject
	public RecordTemplateParser(Context context, DownloadableContentCatalog catalog) {
		this.context = context;
		this.catalog = catalog;
	}

	public void downloadTemplateData(String url,TopicMediaAction.TopicCallback callback) {
		this.downloadTemplateData(url, callback, null);
	}

	/**
	 * The callback is stored before the fetch starts because all later stages read it from the
	 * field rather than from a parameter; taskKey goes to FileFetcher unchanged.
	 */
	public void downloadTemplateData(String url, TopicMediaAction.TopicCallback callback, Object taskKey) {
		this.callback = callback;
		FileFetcher.getTemplateInstace(context).fetchFileByUrl(url, templateDetailFetchListener, true, ".zip", taskKey);
	}

    /**
     * Fetch failures are reported through templateParseFail. A null event.file is ignored, so it
     * reaches neither templateParseFail nor templateParseReady.
     */
    private final FileFetcher.FetchListener templateDetailFetchListener = new FileFetcher.FetchListener() {

		@Override
		public void onDownloadStart() {

		}
		@Override
		public void onFetchProgress(int progress) {
		}

		@Override
		public void onFetchSuccess(final FileFetcher.FetchEvent event) {
			if (event.file != null) {
				// The archive is unpacked into a fixed sibling directory of the downloaded file,
				// so archives fetched into the same parent share template_unzip_dir.
				File dir = new File(event.file.getParentFile(), "template_unzip_dir");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				UnZipManager.getInstance(context).unZipFile(event, dir, new UnZipManager.UnZipListener() {
					@Override
					public void UnZipSuccess(UnZipManager.UnZipEvent event) {
						Log.i("fxj", "UnZipSuccess:path= " + event.targetDir.getAbsolutePath());
						// The loader reads the model from the unpacked directory and delivers it
						// asynchronously to the consumer below.
						TemplateLoader documentLoader = new TemplateLoader(event.targetDir.getAbsolutePath());
						documentLoader.readModel2Async(
							new Consumer<MLTDocumentElement>() {
								@Override
								public void accept(MLTDocumentElement document) {
									if(null == document) {
										templateFail(context.getString(R.string.taopai_template_load_error));
										return;
									}
									// Kept for checkAndReturnTemplate, which reads recordAttr from
									// it.
									mltDoc = document;
									// A non-zero result is reported as a failure and stops the load.
									int ret = setData(document);
									if (ret != 0) {
										templateFail(""+ret);
										return;
									}

									// The tid read here identifies the music of the audio track.
									String tid = ProjectCompat.getTrackTid(audioTrack);

									if (!TextUtils.isEmpty(tid)) {
										int typeId = ProjectCompat.getAudioTypeId(audioTrack);
										// The flag is raised before subscribing, so an early
										// completion of the sticker or filter request cannot
										// report readiness while music is still pending.
										musicLoading = true;
										catalog.addMusic(tid,typeId)
											.subscribe(
												new BiConsumer<File, Throwable>() {
													@Override
													public void accept(File file, Throwable throwable) throws Exception {
														if (null != file) {
															musicLoading = false;
															ProjectCompat.setPath(audioTrack,file.getAbsolutePath());
															checkAndReturnTemplate();
														} else {
															// throwable is assumed non-null whenever file is
															// null, and musicLoading stays set so no later
															// checkAndReturnTemplate reports readiness after
															// this failure.
															templateFail(throwable.getMessage());
														}
													}
												});
									}
									// Unlike music, a missing sticker does not fail the template:
									// the bean becomes null, the flag clears and the model is
									// still delivered.
									if (null != pasterElement && pasterElement.getResourceId() != null) {
										pasterLoading = true;
										pasterItemBean = new PasterItemBean();
										pasterItemBean.tid = pasterElement.getResourceId();
										catalog.addSticker(pasterElement.getResourceId())
											.subscribe(
												(relatedContent, throwable) -> {
													if (null != relatedContent) {
														pasterItemBean.zipUrl = relatedContent.zipUrl;
														pasterItemBean.materialType = "9";
														pasterItemBean.zipPath = relatedContent.zipPath;
													} else {
														pasterItemBean = null;
													}
													pasterLoading = false;
													checkAndReturnTemplate();
												});
									} else {
										pasterItemBean = null;
									}

									// The downloaded filter file is parsed into a FilterRes1 that
									// carries the template's resource id, status 1 and the
									// document name. A missing or failed filter leaves filterRes
									// null, but the template still completes.
									if (null != mGLFilterElement && mGLFilterElement.getResourceId() != null) {
										mIsFilterLoading = true;
										catalog.addFilter(mGLFilterElement.getResourceId())
											.map(new Function<File, FilterRes1>() {
												@Override
												public FilterRes1 apply(final File file) throws Exception {
													final FilterDocument2 document = StickerDocuments.parseFilter(file);
													final FilterRes1 filterRes = new FilterRes1();
													filterRes.tid = mGLFilterElement.getResourceId();
													filterRes.status = 1;
													filterRes.name = StickerDocuments.getName(document);
													return filterRes;
												}
											}).subscribe(new BiConsumer<FilterRes1, Throwable>() {
											@Override
											public void accept(FilterRes1 res, Throwable throwable) throws Exception {
												if (null != res) {
													mIsFilterLoading = false;
													mFilterRes = res;
												} else {
													mIsFilterLoading = false;
													mFilterRes = null;
												}
												checkAndReturnTemplate();
											}
										});
									}

									// This check covers templates with nothing to load: with all
									// flags false, the model is reported here at once. When
									// requests are pending it does nothing, and a later completion
									// reports instead.
									checkAndReturnTemplate();

								}
							});
					}

					@Override
					public void UnZipFailure(UnZipManager.UnZipEvent event) {
						templateFail("template parse fail");

					}
				});
			}
		}

        @Override
        public void onFetchFailure(FileFetcher.FetchEvent event) {
            templateFail("template download fail");
        }
    };

    /**
     * 模板中的拍摄指导数据
     */
    private ArrayList<TaopaiParams.RecordingGuide> getRecordGuideList(){
        // Builds one guide per user clip, indexed by its position, so three clips give indexes 0,
        // 1 and 2; returns null rather than an empty list when there are no clips.
        if (null == userVideoList || userVideoList.length == 0) {
            return null;
        } else{
            ArrayList<TaopaiParams.RecordingGuide> recordingGuideList = new ArrayList<>();
            for (int i = 0; i < userVideoList.length; i++) {
                TaopaiParams.RecordingGuide recordingGuide = new TaopaiParams.RecordingGuide();
                ParameterizedVideo parameterizedVideo = userVideoList[i];
                recordingGuide.index = i;
                recordingGuide.duration = parameterizedVideo.getDuration();
                recordingGuide.path = parameterizedVideo.getSamplePath();
                recordingGuide.description = parameterizedVideo.getDescription();
                recordingGuide.guideImage = parameterizedVideo.getGuideImage();
                recordingGuide.title = parameterizedVideo.getTitle();
                recordingGuideList.add(recordingGuide);
            }
            return recordingGuideList;
        }
    }

	private int setData(MLTDocumentElement doc) {
		// Clears the clip list, filter result and music flag before reading, so a document that
		// fails to parse leaves none of the previous template's values in these fields.
		userVideoList = EMPTY_USER_VIDEO_ARRAY;
		mFilterRes = null;
		musicLoading = false;
		if (null == doc || doc.mlt.length == 0) {
			return ERROR_NOT_FOUND;
		}
		int  clipCount = doc.mlt.length  ;
		// Only the last producer is searched; with three producers, mlt[2] is used.
		MLTProducer mltProducer = doc.mlt[clipCount - 1];
		// The finder gets the app's assets through AssetProvider, and the audio track, paster and
		// filter elements are read from it only after find has run.
		AssetProvider assetProvider = new AssetProvider(context.getAssets());
		ParameterizedItemFinder itemFinder = new ParameterizedItemFinder(assetProvider);
		userVideoList = itemFinder.find(doc, mltProducer);
		audioTrack = itemFinder.getAudioTrack();
		pasterElement = itemFinder.getPasterElement();
		mGLFilterElement = itemFinder.getGLTableFilterElement();
		return ERROR_NONE;
	}

	private void templateFail(String errmsg) {
		if (null != callback) {
			callback.templateParseFail(errmsg);
		}
	}

	/**
	 * Readiness gate shared by every asynchronous stage; with no callback, nothing is built. The
	 * model copies the current fields, so it reflects every request that has finished.
	 */
	private void checkAndReturnTemplate() {
		if (null != callback) {
			if (!musicLoading && !pasterLoading && !mIsFilterLoading) {
				TemplateModel templateModel = new TemplateModel();
				templateModel.recordingGuides = getRecordGuideList();
				templateModel.recordAttr = mltDoc != null ? mltDoc.getRecordAttr() : null;
				templateModel.audioTrack = audioTrack;
                templateModel.pasterItemBean = pasterItemBean;
				templateModel.filterRes = mFilterRes;
				callback.templateParseReady(templateModel);
			}
		}
	}

	/**
	 * Non-static inner class, so each instance holds a reference to the parser that created it;
	 * only checkAndReturnTemplate fills its fields.
	 */
	public class TemplateModel {

        public MLTDocumentElement.RecordAttr recordAttr;
        public List<TaopaiParams.RecordingGuide> recordingGuides;
		public PasterItemBean pasterItemBean;
		public AudioTrack audioTrack;
        public FilterRes1 filterRes;
	}
}
