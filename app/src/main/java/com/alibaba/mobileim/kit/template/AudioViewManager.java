/*
 * Binds chat rows for audio template messages and plays their audio. Each row holds left, right
 * and center variants of an audio bubble, and one variant is shown per message. handleAudioView,
 * called directly or through getView, picks the variant from the message's layout and author. It
 * shows a download progress, failure or idle icon, and queues undownloaded messages in audioSet
 * until refreshAudio starts their downloads. A tap on the content area reaches onClick, which
 * calls playAudio to mark the message read, resolve the local file and toggle the one shared
 * ChattingPlayer. currentViewFlipper, currentImageView and currentAudioPosition record the row
 * that is animating until onCompletion or stopAudio resets them.
 */
package com.alibaba.mobileim.kit.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType.DownloadState;
import com.alibaba.mobileim.conversation.YWMessageType.ReadState;
import com.alibaba.mobileim.conversation.YWMessageType.SendState;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.message.template.AudioTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.kit.chat.task.AsyncLoadFileTask;
import com.alibaba.mobileim.kit.common.ChattingPlayer;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.contact.ContactHeadParser.ContactHeadParserCallback;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.IFileMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public class AudioViewManager extends SubMsgViewManager implements MediaPlayer.OnCompletionListener, View.OnClickListener {
	public static final String TAG = "AudioViewManager";

	/**
	 * Created lazily on the first playAudio call, with this object as its completion listener;
	 * null until then, so isPlaying reports false.
	 */
	private ChattingPlayer player;
	/**
	 * Animation of the row that is playing, plus its idle icon; playAudio, stopAudio and
	 * onCompletion swap the visibility of these two views.
	 */
	private ViewFlipper currentViewFlipper;
	private ImageView currentImageView;

	/**
	 * Screen density cached at construction, used to turn the dp sizes of the side bubble into
	 * pixels.
	 */
	private float scale;
	/**
	 * Position of the row last started by playAudio; stopAudio and onCompletion set it to -1, so
	 * binding shows the idle icon on every row again.
	 */
	private int currentAudioPosition;
	private UserContext mUserContext;
	/**
	 * Short sound played once a playback ends, built from a raw resource on first need and
	 * released by recycle.
	 */
	private MediaPlayer completePlayer;
	/**
	 * Short user id compared with each message's author user id to decide whether a row is drawn
	 * as sent by the current user.
	 */
	private String selfId;
	private BaseAdapter mAdapter;
	private View.OnLongClickListener mContentLongClickListener;
	private View.OnClickListener mHeadClickListener;
	private View.OnClickListener mOnResendMsgClickListener;
	private View.OnClickListener contentClickListener;

	/**
	 * Messages bound while their download state was init, waiting for refreshAudio; the set drops
	 * duplicates when the same row is bound again.
	 */
	private Set<IFileMessage> audioSet;

	/**
	 * Guarded by synchronized accessors because the completion callback reads it. playAudio sets
	 * it false before each play, and onCompletion plays the completion sound only while it is
	 * false, then sets it back to true.
	 */
	private boolean isPlaySynth = true;

	static {
		// Registers the class with ReportUtil when the class loads; the values are passed through
		// as they are.
		ReportUtil.addClassCallTime(981233670);
		ReportUtil.addClassCallTime(-631130887);
		ReportUtil.addClassCallTime(-1201612728);
	}

	private synchronized boolean isPlaySynth() {
		return isPlaySynth;
	}

	private synchronized void setPlaySynth(boolean isPrepared) {
		this.isPlaySynth = isPrepared;
	}

	/**
	 * Stores the callbacks from the list owner. The head, resend and long-click listeners are
	 * attached only when non-null; the content click listener takes over row taps in select mode.
	 */
	public AudioViewManager(final UserContext usercontext, final Context mContext,
			final List<YWMessage> mMsgList, BaseAdapter adapter, View.OnLongClickListener mContentLongClickListener,
			View.OnClickListener mHeadClickListener, View.OnClickListener mOnResendMsgClickListener, View.OnClickListener mContentClickListener) {
        super(usercontext, mContext, mMsgList);
        this.mUserContext = usercontext;
        selfId = mUserContext.getShortUserId();
        Resources r = mContext.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        scale = metrics.density;
        audioSet = new LinkedHashSet<IFileMessage>();
        mAdapter = adapter;
        this.mContentLongClickListener = mContentLongClickListener;
        this.mHeadClickListener = mHeadClickListener;
        this.mOnResendMsgClickListener = mOnResendMsgClickListener;
        contentClickListener = mContentClickListener;
	}

	/**
	 * Inflates one row and caches its views in an AudioViewHolder stored as the view tag, so
	 * binding never calls findViewById. All three bubble variants are looked up, because the same
	 * recycled row may show any of them.
	 */
	public View createConvertView() {
		View audio = View.inflate(mContext, R.layout.aliwx_template_audio_item, null);
		AudioViewHolder view;

		view = new AudioViewHolder();
		view.rootView = audio;
		view.audioRightTime = (TextView) audio.findViewById(R.id.audio_right_time);
		view.downloadRightAudioProgress = (ProgressBar) audio.findViewById(R.id.download_right_audio_progress);
		view.downloadRightAudioFail = (ImageView) audio.findViewById(R.id.download_right_audio_fail);
		view.rightAudioNotPlaying = (ImageView) audio.findViewById(R.id.right_audio_notplaying);
		view.rightAudio = (ViewFlipper) audio.findViewById(R.id.right_audio);
		view.rightAudioLayout = audio.findViewById(R.id.right_audio_layout);
		view.mSelectBox = (CheckBox) audio.findViewById(R.id.menu_more_selected);

		view.audioLeftTime = (TextView) audio.findViewById(R.id.audio_left_time);
		view.downloadAudioProgress = (ProgressBar) audio.findViewById(R.id.download_audio_progress);
		view.downloadAudioFail = (ImageView) audio.findViewById(R.id.download_audio_fail);
        view.leftAudioNotplaying= (ImageView) audio.findViewById(R.id.left_audio_notplaying);
		view.leftAudio = (ViewFlipper) audio.findViewById(R.id.left_audio);
		view.leftAudioLayout = audio.findViewById(R.id.left_audio_layout);

		view.audioCenterTime = (TextView) audio.findViewById(R.id.audio_center_time);
		view.centerAudioProgress = (ProgressBar) audio.findViewById(R.id.center_audio_progress);
		view.centerAudioFail = (ImageView) audio.findViewById(R.id.center_audio_fail);
		view.centerAudioNotplaying = (ImageView) audio.findViewById(R.id.center_audio_notplaying);
		view.centerAudio = (ViewFlipper) audio.findViewById(R.id.center_audio);
		view.centerAudioLayout = audio.findViewById(R.id.center_audio_layout);

		view.sendStatus = audio.findViewById(R.id.send_state);
		view.sendStateProgress = audio.findViewById(R.id.send_state_progress);

		view.leftHead = (WXNetworkImageView) audio.findViewById(R.id.left_head);
		view.rightHead = (WXNetworkImageView) audio.findViewById(R.id.right_head);
		// Head taps go to the shared listener; changeLayoutLeftOrRight later tags each head with
		// the author id and the message so that listener can tell rows apart.
		if(mHeadClickListener != null){
		    view.leftHead.setOnClickListener(mHeadClickListener);
		    view.rightHead.setOnClickListener(mHeadClickListener);
		}
		view.time = (TextView) audio.findViewById(R.id.show_time_text);

		view.contentLayout = audio.findViewById(R.id.content_layout);
		view.leftFrom = (TextView) audio.findViewById(R.id.left_from);
		view.leftName = (TextView) audio.findViewById(R.id.left_name);
		
		// Resend taps reach the shared listener, which gets the message from the tag set on
		// sendStatus while binding.
		if (mOnResendMsgClickListener != null) {
		    view.sendStatus.setOnClickListener(mOnResendMsgClickListener);
		}
		
		// senderInfoViewHolder already exists, because the AudioViewHolder constructor creates it.
		view.senderInfoViewHolder.senderInfoLayout = audio.findViewById(R.id.sender_info_layout);
		view.senderInfoViewHolder.senderNick = (TextView) audio.findViewById(R.id.sender_name);
		
		audio.setTag(view);
		return audio;
	}

	/**
	 * Fills a recycled row for the message at position and returns false only when position is
	 * outside mMsgList. The message is treated as audio only when its tmpid is 20006; for other
	 * ids just the select box, click targets and padding are updated.
	 */
	public boolean handleAudioView(View convertView, final int position, final ContactHeadParser helper
			, final boolean isSelectMode, final List<YWMessage> selectedMessages) {
		AudioViewHolder viewHolder = (AudioViewHolder) convertView.getTag();
		
		if (isSelectMode) {
		    viewHolder.mSelectBox.setVisibility(View.VISIBLE);
		} else {
		    viewHolder.mSelectBox.setVisibility(View.GONE);
		}
		// The position is stored on the checkbox so the shared click listener knows which message
		// was toggled.
		viewHolder.mSelectBox.setOnClickListener(contentClickListener);
		viewHolder.mSelectBox.setTag(position);
		BaseTemplateMsg msg = null;

		// Checked after the checkbox setup, so an out-of-range position still leaves the checkbox
		// visibility in the requested mode.
		if (mMsgList == null || position < 0 || position >= mMsgList.size()) {
			return false;
		}

        String layout = "center";

		YWMessage yWMessage = mMsgList.get(position);
		// With selectedMessages null, as from getView, the checked state from the earlier binding
		// of this view is left as it was.
		if (selectedMessages != null && selectedMessages.contains(yWMessage)) {
            viewHolder.mSelectBox.setChecked(true);
        } else if (selectedMessages != null){
            viewHolder.mSelectBox.setChecked(false);
        }
		int tmpid = 0;
		if (yWMessage instanceof TemplateMessage) {
			TemplateMessage tMessage = (TemplateMessage) yWMessage;
			tmpid = tMessage.getTmpid();
			msg = tMessage.getTemplateMsg();
		}

		// onClick reads this keyed tag to find the message, so it must hold the current position
		// before any tap.
		viewHolder.contentLayout.setTag(R.id.pubplat_list_position,position);

		if (isSelectMode) {
		    // In select mode a tap selects the row instead of playing it, and the plain tag
		    // carries the position for that listener.
		    viewHolder.contentLayout.setOnClickListener(contentClickListener);
		    viewHolder.contentLayout.setTag(position);
		} else {
		    viewHolder.contentLayout.setOnClickListener(this);
		}
		
		// The long-click listener also reads the plain tag, so the position is written again here.
		if (mContentLongClickListener != null) {
		    viewHolder.contentLayout.setOnLongClickListener(mContentLongClickListener);
		    viewHolder.contentLayout.setTag(position);
		}

		if (tmpid == 20006) {
			// Without a helper, as from getView, layout stays "center" and the side/center switch,
			// time label and checkbox alignment are skipped.
			if (yWMessage instanceof TemplateMessage && helper != null) {
                TemplateMessage templateMessage = (TemplateMessage) yWMessage;
                layout = templateMessage.getLayout();
                changeLayoutLeftOrRight(helper, viewHolder, (AudioTemplateMsg) msg,
                        mUserContext.getShortUserId(), layout, yWMessage.getAuthorUserId(), yWMessage);
			    showMsgTime(position, viewHolder.time);
			    // The checkbox is aligned with the left head for the user's own messages and with
			    // the content area for others.
			    if (TextUtils.equals(selfId, yWMessage.getAuthorUserId())) {
	                LayoutParams params = (LayoutParams) viewHolder.mSelectBox.getLayoutParams();
	                params.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
	                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
	                viewHolder.mSelectBox.setLayoutParams(params);
	            } else {
	                LayoutParams params = (LayoutParams) viewHolder.mSelectBox.getLayoutParams();
	                params.addRule(RelativeLayout.ALIGN_TOP, R.id.content_layout);
	                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
	                viewHolder.mSelectBox.setLayoutParams(params);
	            }
			}

			// Any layout other than "center" is mapped to the side of the author, so the
			// indicators below match the bubble variant that changeLayoutLeftOrRight shows.
			if(!"center".equals(layout)) {
			    if (TextUtils.equals(selfId, yWMessage.getAuthorUserId())) {
	                layout = "right";
	            } else {
	                layout = "left";
	            }
			}

			// All nine state icons are hidden first, because a recycled row may still show icons
			// from another message.
			viewHolder.downloadAudioProgress.setVisibility(View.GONE);
			viewHolder.downloadAudioFail.setVisibility(View.GONE);
			viewHolder.leftAudioNotplaying.setVisibility(View.GONE);
			viewHolder.centerAudioProgress.setVisibility(View.GONE);
			viewHolder.centerAudioFail.setVisibility(View.GONE);
			viewHolder.centerAudioNotplaying.setVisibility(View.GONE);
			viewHolder.downloadRightAudioProgress.setVisibility(View.GONE);
			viewHolder.downloadRightAudioFail.setVisibility(View.GONE);
			viewHolder.rightAudioNotPlaying.setVisibility(View.GONE);
			// Indicator rules, the same for each variant: download state init shows the progress
			// bar and queues the message for refreshAudio, and fail shows the failure icon.
			// Otherwise the idle icon shows unless this row is the one playing. For example, with
			// row 4 playing, rows 3 and 5 show the idle icon and row 4 shows none, leaving its
			// animation visible.
			if (layout.equals("center")) {
				boolean ispalying = this.isPlaying();
				if (((IFileMessage) yWMessage).getDownloadState() == DownloadState.init) {
					viewHolder.centerAudioProgress.setVisibility(View.VISIBLE);
					audioSet.add((IFileMessage) yWMessage);
				} else if (((IFileMessage) yWMessage).getDownloadState() == DownloadState.fail) {
					viewHolder.centerAudioFail.setVisibility(View.VISIBLE);
				} else if(!ispalying){
				    viewHolder.centerAudioNotplaying.setVisibility(View.VISIBLE);
				} else if (ispalying && position!=getCurrentAudioPosition()){
					viewHolder.centerAudioNotplaying.setVisibility(View.VISIBLE);
				}
			} else if (layout.equals("right")) {
				boolean ispalying = this.isPlaying();
				if (((IFileMessage) yWMessage).getDownloadState() == DownloadState.init) {
					viewHolder.downloadRightAudioProgress.setVisibility(View.VISIBLE);
					audioSet.add((IFileMessage) yWMessage);
				} else if (((IFileMessage) yWMessage).getDownloadState() == DownloadState.fail) {
					viewHolder.downloadRightAudioFail.setVisibility(View.VISIBLE);
				} else if(!ispalying){
					viewHolder.rightAudioNotPlaying.setVisibility(View.VISIBLE);
				} else if (ispalying && position!=this.getCurrentAudioPosition()){
					viewHolder.rightAudioNotPlaying.setVisibility(View.VISIBLE);
				}
			} else if (layout.equals("left")) {
				boolean ispalying = this.isPlaying();
				if (((IFileMessage) yWMessage).getDownloadState() == DownloadState.init) {
					viewHolder.downloadAudioProgress.setVisibility(View.VISIBLE);
					audioSet.add((IFileMessage) yWMessage);
				} else if (((IFileMessage) yWMessage).getDownloadState() == DownloadState.fail) {
					viewHolder.downloadAudioFail.setVisibility(View.VISIBLE);
				} else if(!ispalying){
					viewHolder.leftAudioNotplaying.setVisibility(View.VISIBLE);
				} else if (ispalying && position!=this.getCurrentAudioPosition()){
					viewHolder.leftAudioNotplaying.setVisibility(View.VISIBLE);
				}
			}
			// The template's from text is shown under the bubble only when it is non-empty.
			String template_from = msg.getFrom();
			if (!TextUtils.isEmpty(template_from)) {
				viewHolder.leftFrom.setText(template_from);
				viewHolder.leftFrom.setVisibility(View.VISIBLE);
			} else {
				viewHolder.leftFrom.setVisibility(View.GONE);
			}
		}

		// Padding and head merging depend on the neighbours in the list, so this runs for every
		// bound row, audio or not.
		handleMsgContentBottomPadding(viewHolder, position);

        // When both the sender name and the left head show, the head is pushed down so it sits
        // below the name.
        if (viewHolder.leftName.getVisibility() == View.VISIBLE && viewHolder.leftHead.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) viewHolder.leftHead.getLayoutParams();
            headParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
        } else if (viewHolder.leftHead.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) viewHolder.leftHead.getLayoutParams();
            headParams.topMargin = 0;
        }

		return true;
	}

	/**
	 * Shows the side bubble for layout "side" (case-insensitive) and the full-width center bubble
	 * for any other layout. The side bubble sits on the right for the user's own messages and on
	 * the left otherwise. Everything is hidden first so only the chosen variant and its head
	 * remain visible on a recycled row.
	 */
	protected void changeLayoutLeftOrRight(ContactHeadParser helper, final AudioViewHolder viewHolder,
			AudioTemplateMsg audio, String selfId,
			String layout, final String authorId, final YWMessage message) {
		boolean isCard = false;
		if (!TextUtils.isEmpty(layout)) {
			if (layout.equalsIgnoreCase("side"))
				isCard = true;
		}

		viewHolder.sendStatus.setVisibility(View.GONE);
		viewHolder.sendStateProgress.setVisibility(View.GONE);
		viewHolder.leftAudioLayout.setVisibility(View.GONE);
		viewHolder.centerAudioLayout.setVisibility(View.GONE);
		viewHolder.rightAudioLayout.setVisibility(View.GONE);

		viewHolder.leftHead.setVisibility(View.GONE);
		viewHolder.rightHead.setVisibility(View.GONE);
		viewHolder.leftName.setVisibility(View.GONE);
		if (viewHolder.senderInfoViewHolder.senderInfoLayout != null) {
			viewHolder.senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
		}

		// Only the low 32 bits of the stored duration are kept. The label keeps the full seconds
		// while only the width uses the capped value, so 75 s reads 75" but is drawn as wide as 60
		// s.
		long play_time = audio.getPlayTime();
		play_time = play_time & 0x00ffffffffL;
		String playTime = play_time + "\"";
		play_time = play_time > 60 ? 60 : play_time;
		// bubble width grows with the duration, capped at 60 seconds
		LayoutParams params = new LayoutParams((int) (scale * (54 + (play_time * 1.694915254237288)) + 0.5),
				(int) (30 * scale + 0.5f));

		if (TextUtils.equals(selfId, authorId)) {
			if (isCard) {
				viewHolder.audioRightTime.setText(playTime);
				// With the helper loader, the head URL arrives in a callback. Gray and rounded
				// features are applied only to non-default URLs, and an error bitmap replaces the
				// image on failure.
				if(ImageSwitcher.useWxHeadImageLoader){
				    helper.parse(authorId, message.getAuthorAppkey(), true, new ContactHeadParserCallback() {
	                    
	                    @Override
	                    public void onSuccess(String url, boolean isDefaulUrl) {
	                        final IMImageViewConfig config = new IMImageViewConfig(url);
	                        GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.rightHead, !isDefaulUrl,
	                                helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
	                        viewHolder.rightHead.setImageUrl(config);
	                    }
	           
	                    @Override
	                    public void onError(Bitmap error) {
	                        viewHolder.rightHead.setImageBitmap(error);
	                    }
	                });
				}else{
				    // Fallback path: the default head from IMBitmapCache serves as both
				    // placeholder and error image while getAvatar's URL loads.
				    viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
				    viewHolder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
				    viewHolder.rightHead.setImageUrl(getAvatar(authorId, message.getAuthorAppkey()),
                            false, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
				}
                viewHolder.rightHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setTag(R.id.head, authorId);
                viewHolder.rightHead.setTag(R.id.chat_main_frame_layout, message);
                viewHolder.rightAudioLayout.setVisibility(View.VISIBLE);
                viewHolder.rightAudioLayout.setLayoutParams(params);
				LayoutParams params1 = (LayoutParams) viewHolder.contentLayout.getLayoutParams();
				params1.height = LayoutParams.WRAP_CONTENT;
				params1.width = LayoutParams.WRAP_CONTENT;
				// Places the bubble to the left of the right head; the reused params keep this
				// rule on later bindings.
				params1.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
				viewHolder.contentLayout.setLayoutParams(params1);
				viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_r);

				// Send state init shows the resend icon, tagged with the message for the resend
				// listener; sending shows a spinner; any other state leaves both hidden from the
				// reset above.
				if (message.getHasSend() == SendState.init) {
					viewHolder.sendStatus.setVisibility(View.VISIBLE);
					viewHolder.sendStatus.setTag(message);
				} else if (message.getHasSend() == SendState.sending) {
				    viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
				}

			} else {
				viewHolder.rightHead.setVisibility(View.GONE);
				viewHolder.centerAudioLayout.setVisibility(View.VISIBLE);
				viewHolder.audioCenterTime.setText(playTime);
				ViewGroup.LayoutParams params1 = viewHolder.contentLayout.getLayoutParams();
				params1.height = LayoutParams.WRAP_CONTENT;
				params1.width = LayoutParams.MATCH_PARENT;
				viewHolder.contentLayout.setLayoutParams(params1);
				viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_center_audio_backgroud_from);
			}

		} else {
			// Other users' side messages get the left head, with the same author tags as the right
			// head so the head click listener works on either side.
			if (isCard) {
                viewHolder.audioLeftTime.setText(playTime);
                viewHolder.audioLeftTime.setVisibility(View.VISIBLE);
                viewHolder.leftHead.setTag(R.id.head, authorId);
                viewHolder.leftHead.setTag(R.id.chat_main_frame_layout, message);
                if(ImageSwitcher.useWxHeadImageLoader){
				    helper.parse(authorId, message.getAuthorAppkey(), true, new ContactHeadParserCallback() {
                    
                        @Override
                        public void onSuccess(String url, boolean isDefaulUrl) {
                            final IMImageViewConfig config = new IMImageViewConfig(url);
                            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.leftHead, !isDefaulUrl,
                                    helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
                            viewHolder.leftHead.setImageUrl(config);
                        }
               
                        @Override
                        public void onError(Bitmap error) {
                            viewHolder.leftHead.setImageBitmap(error);
                        }
                    });
				} else {
				    viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
	                viewHolder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
	                viewHolder.leftHead.setImageUrl(getAvatar(authorId, message.getAuthorAppkey()),
	                        false, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
				}
                viewHolder.leftHead.setVisibility(View.VISIBLE);
                viewHolder.leftAudioLayout.setVisibility(View.VISIBLE);
                viewHolder.leftAudioLayout.setLayoutParams(params);
                LayoutParams params1 = (LayoutParams) viewHolder.contentLayout.getLayoutParams();
				params1.height = LayoutParams.WRAP_CONTENT;
				params1.width = LayoutParams.WRAP_CONTENT;
				params1.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
				viewHolder.contentLayout.setLayoutParams(params1);
				viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
				// Fills the left name and the sender info views for this message.
				setLeftName(viewHolder.leftName, message, viewHolder.senderInfoViewHolder);
			} else {
			    viewHolder.leftHead.setVisibility(View.GONE);
			    viewHolder.centerAudioLayout.setVisibility(View.VISIBLE);
			    viewHolder.audioCenterTime.setText(playTime);
			    viewHolder.audioCenterTime.setVisibility(View.VISIBLE);
			    ViewGroup.LayoutParams params1 = viewHolder.contentLayout.getLayoutParams();
	            params1.height = LayoutParams.WRAP_CONTENT;
	            params1.width = LayoutParams.MATCH_PARENT;
	            viewHolder.contentLayout.setLayoutParams(params1);
	            viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_center_audio_backgroud_from);
			}
		}

	}
	
	/**
	 * Toggles playback for a tapped row. It does nothing unless the file is downloaded and the
	 * message is a Message carrying an AudioTemplateMsg. Tapping the row that is playing pauses
	 * it. Tapping another row pauses the current one and starts the new one, so at most one row
	 * animates.
	 */
	public void playAudio(YWMessage message, View view, int position) {
		IFileMessage fileMessage = (IFileMessage) message;
		if (fileMessage.getDownloadState() != DownloadState.success) {
			return;
		}
		if (player == null) {
			player = new ChattingPlayer();
			player.setOnCompletionListener(this);
		}
		// Marks the message read in memory and in the message table, matched by message id, sender
		// and conversation, then hides the unread dot in the tapped view.
		if(message instanceof Message){
            Message msg = (Message)message;
            if(msg.getHasRead() != ReadState.read){
                msg.setHasRead(ReadState.read);
                DataBaseUtils.updateValue(IMChannel.getApplication(), Constract.Messages.CONTENT_URI, mUserContext.getShortUserId(), 
                        "messageId=? and sendId=? and conversationId=?", new String[]{String.valueOf(message.getMsgId()), message.getAuthorUserId(), message.getConversationId()}, msg);
                View redDot = view.findViewById(R.id.audio_unread);
                if(redDot != null ){
                    redDot.setVisibility(View.GONE);
                }
            }
		}else{
		    return;
		}
		String layout = "center";
		BaseTemplateMsg msg = null;
		if (message instanceof TemplateMessage) {
			TemplateMessage tMessage = (TemplateMessage) message;
			msg = tMessage.getTemplateMsg();
			layout = tMessage.getLayout();
		}
		if (!(msg instanceof AudioTemplateMsg)) {
			return;
		}
		AudioTemplateMsg audio = (AudioTemplateMsg) msg;
		// The same side mapping as handleAudioView, so the view lookup below finds the variant
		// that is actually visible.
		if(!"center".equals(layout)) {
            if (TextUtils.equals(selfId, message.getAuthorUserId())) {
                layout = "right";
            } else {
                layout = "left";
            }
        }
		// Recorded before the toggle, so rebinding hides the idle icon of this row while it plays.
		currentAudioPosition = position;
		String tmpurl = audio.getAudioUrl();
		// A remote URL is turned into its local file, named by WXUtil.getMD5FileName under the
		// storage path; a URL already under that path is used as it is.
		if(!TextUtils.isEmpty(tmpurl) && !tmpurl.startsWith(StorageConstant.getFilePath())) {
			String audiofilename = WXUtil.getMD5FileName(tmpurl);
			tmpurl = StorageConstant.getFilePath() + File.separator + audiofilename;
		}
		final String url = tmpurl;
		ViewFlipper viewFlipper  = null;
		ImageView imageView = null; 
		if ("right".equals(layout)) {
			viewFlipper = (ViewFlipper) view.findViewById(R.id.right_audio);
			imageView = (ImageView)view.findViewById(R.id.right_audio_notplaying);
		} else if ("left".equals(layout)) {
			viewFlipper = (ViewFlipper) view.findViewById(R.id.left_audio);
			imageView = (ImageView)view.findViewById(R.id.left_audio_notplaying);
		} else if ("center".equals(layout)) {
			viewFlipper = (ViewFlipper) view.findViewById(R.id.center_audio);
			imageView = (ImageView)view.findViewById(R.id.center_audio_notplaying);
		}
		// A running player means another tap happened during playback: the old animation is reset
		// to its first frame and hidden, its idle icon returns, and the player pauses before
		// anything new starts.
		if (player.isPlaying()) {
			if (currentViewFlipper != null) {
				currentViewFlipper.stopFlipping();
				currentViewFlipper.setDisplayedChild(0);
				currentViewFlipper.setVisibility(View.GONE);
				if(currentImageView != null)
				    currentImageView.setVisibility(View.VISIBLE);
				player.pause();
			}
			// Same row tapped again: playback stays paused and nothing restarts.
			if (viewFlipper == currentViewFlipper) {
				return;
			} else {
				currentViewFlipper = viewFlipper;
				currentViewFlipper.setVisibility(View.VISIBLE);
				currentViewFlipper.startFlipping();
				if(imageView != currentImageView){
				    currentImageView = imageView;
	                currentImageView.setVisibility(View.GONE);
				}
				// Cleared before each play so onCompletion knows this playback came from a tap and
				// plays the completion sound.
				setPlaySynth(false);
				player.play(url, audio.getPlayTime());

			}
		} else {
			// Nothing playing: this row becomes the current one, and its animation replaces its
			// idle icon.
			currentViewFlipper = viewFlipper;
			currentImageView = imageView;
			currentViewFlipper.setVisibility(View.VISIBLE);
			currentImageView.setVisibility(View.GONE);
			currentViewFlipper.startFlipping();
			setPlaySynth(false);
			player.play(url, audio.getPlayTime());

		}

	}

	/**
	 * Releases both players; completePlayer is set to null so onCompletion can build it again if
	 * needed.
	 */
	public void recycle() {

		if (player != null) {
			player.recycle();
		}
		if (completePlayer != null) {
			completePlayer.release();
			completePlayer = null;
		}
	}

	/**
	 * Pauses only when audio is playing, but always resets the current row's animation to frame 0
	 * and shows its idle icon.
	 */
	public void stopAudio() {
		if (player != null && player.isPlaying()) {
			player.pause();
			currentAudioPosition = -1;
		}

		if (currentViewFlipper != null) {
			currentViewFlipper.stopFlipping();
			currentViewFlipper.setDisplayedChild(0);
			currentViewFlipper.setVisibility(View.GONE);
			if(currentImageView != null)
			currentImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used for standalone binding: a missing or foreign view is replaced by a new row, and binding
	 * runs without a helper or selection, so the row is drawn with the center variant.
	 */
	public View getView(int position, View convertView, ViewGroup arg2) {

		if (convertView == null || !(convertView.getTag() instanceof  AudioViewHolder)) {
            convertView = createConvertView();
        }
        AudioViewHolder  viewHolder = (AudioViewHolder) convertView.getTag();
        if (viewHolder == null) {
            return null;
        }
        if (mMsgList == null || position < 0 || position >= mMsgList.size()) {
            return null;
        }
        handleAudioView(convertView, position, null, false, null);
		return convertView;
	}

	/**
	 * View cache for one row, stored as the row's tag by createConvertView and read back on every
	 * binding.
	 */
	private class AudioViewHolder {
        private View contentLayout;
        
        private TextView audioRightTime;
        private ProgressBar downloadAudioProgress;
        private ImageView downloadAudioFail;
        private ProgressBar downloadRightAudioProgress;
        private ProgressBar centerAudioProgress;
        private ImageView downloadRightAudioFail;
        private ImageView centerAudioFail;
        private ViewFlipper rightAudio;
        private ViewFlipper leftAudio;
        private ViewFlipper centerAudio;
        private TextView audioLeftTime;
        private TextView audioCenterTime;
        private View rightAudioLayout;
        private View leftAudioLayout;
        private View centerAudioLayout;
        private TextView leftFrom;

        protected WXNetworkImageView leftHead;
        protected WXNetworkImageView rightHead;
        public SenderInfoViewHolder senderInfoViewHolder;
        public View sendStateProgress;
        public View sendStatus;
        protected TextView time;
        public CheckBox mSelectBox;
        protected TextView leftName;

        private View rootView;
        private ImageView rightAudioNotPlaying;
        private ImageView leftAudioNotplaying;
        private ImageView centerAudioNotplaying;

        static {
            ReportUtil.addClassCallTime(-1842849687);
        }
        
        /**
         * Creates the nested sender holder so createConvertView can assign its fields directly.
         */
        AudioViewHolder() {
            senderInfoViewHolder = new SenderInfoViewHolder();
        }
    }

	public int getCurrentAudioPosition() {
		return this.currentAudioPosition;
	}

	/**
	 * Called when a playback ends. It hides the animation, restores the idle icon and sets the
	 * position to -1. The completion sound plays only if a tapped playback was still animating,
	 * and isPlaySynth then returns to true.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
      
		if (currentViewFlipper != null) {
			currentViewFlipper.setVisibility(View.GONE);
		}
		if(currentImageView != null )
		    currentImageView.setVisibility(View.VISIBLE);
		currentAudioPosition  =-1;
		if(!isPlaySynth()){
            if( currentViewFlipper != null && currentViewFlipper.isFlipping()){
                currentViewFlipper.stopFlipping();
                currentViewFlipper.setDisplayedChild(0);
                // The completion sound player is built once and reused, so repeated completions do
                // not create new players.
                if(completePlayer == null && mContext != null){
                    completePlayer = MediaPlayer.create(mContext,R.raw.aliwx_play_completed);
                }
                if(completePlayer != null){
                completePlayer.setLooping(false);
                completePlayer.start();}
                
            }
		}
        setPlaySynth(true);
	}
	
	
    /**
     * Handles row taps only outside select mode, since handleAudioView attaches this listener only
     * then.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content_layout) {
            WxLog.d("test", "" + v.getId());
            Object tagObject = v.getTag(R.id.pubplat_list_position);
            // The position is checked against the list again because the list may change between
            // binding and the tap.
            if (tagObject != null && tagObject instanceof Integer) {
                int position = (Integer) tagObject;
                if (mMsgList == null || position < 0 || position >= mMsgList.size()) {
                    return;
                }
                playAudio(mMsgList.get(position), v, position);

            }
        }
        
    }

    /**
     * Reports false before the first playAudio call, because the player does not exist yet.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Starts downloads for the messages queued while binding, then empties the queue; rows that
     * are still init are queued again when they are next bound.
     */
    public void refreshAudio() {
        if (audioSet.size() > 0) {
            // IMUtil.removeLinkedHashSet is applied to the queue with the value 10 before the
            // loop.
            IMUtil.removeLinkedHashSet(audioSet, 10);
            Iterator<IFileMessage> iter = audioSet.iterator();
            while (iter.hasNext()) {
                BaseTemplateMsg msg = null;
                try {
                	IFileMessage ywMessage = iter.next();
                	if(ywMessage instanceof TemplateMessage) {
                		TemplateMessage tMessage = (TemplateMessage) ywMessage;
                		msg = tMessage.getTemplateMsg();
                	}
                    if (msg instanceof AudioTemplateMsg) {
                        AudioTemplateMsg audio = (AudioTemplateMsg) msg;
                        String url = audio.getAudioUrl();
    
                        WxLog.d("AudioViewManagerLOAD_URL ", url);
                        // Skips empty URLs and URLs that AsyncLoadFileTask already reports as
                        // loading, so repeated refreshes do not start duplicate downloads.
                        if(ywMessage!= null && !TextUtils.isEmpty(url) && !AsyncLoadFileTask.isPathInLoading(url)){
                            AsyncLoadFileTask mAsyncLoadFileTask = new AsyncLoadFileTask(mUserContext, mAdapter, (Message)ywMessage);
                            mAsyncLoadFileTask.execute(url);
                        }
                    }
                } catch (RejectedExecutionException e) {
                    WxLog.w(TAG, "refreshAudio", e);
                }
            }
            audioSet.clear();
        }
    }

    /**
     * Sets the row's bottom padding from its neighbours and decides whether the head may merge
     * with the previous row. Merging needs the global setting and a current message whose subtype
     * is not -1, -3 or 0xff50. Its layout must also be neither "center" nor "fullscreen".
     */
    private void handleMsgContentBottomPadding(AudioViewHolder viewHolder, int position) {
        YWMessage ywMessage = mMsgList.get(position);
        boolean enableMergeMsgHeader = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        int sysMsgVerticalMargin = getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
        int originBottomPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int originLeftPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int originRightPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        
        YWMessage nextYWMessage = null;
        // The last row has no next message; its padding is then set only by mergeMsgHead, when
        // merging applies.
        if (position < mMsgList.size() - 1) {
            nextYWMessage = mMsgList.get(position + 1);
        }
        boolean isNextMessageTxtMessage = true;
        if (nextYWMessage != null) {
            boolean isNextMsgFlag = false;
            // A flagged subtype on either this row or the next gives the smaller system-message
            // margin. A flagged next message also counts as not text, which later keeps the full
            // padding in mergeMsgHead.
            if (nextYWMessage.getSubType() == -1 || nextYWMessage.getSubType() == -3 || nextYWMessage.getSubType() == 0xff50) {
                isNextMsgFlag = true;
                isNextMessageTxtMessage = false;
            }
            
            boolean isCurrentMsgFlag = false;
            if (ywMessage.getSubType() == -1 || ywMessage.getSubType() == -3 || ywMessage.getSubType() == 0xff50) {
                isCurrentMsgFlag = true;
                enableMergeMsgHeader = false;
            }
            if (isNextMsgFlag || isCurrentMsgFlag) {
                viewHolder.rootView.setPadding(originLeftPadding, 0, originRightPadding, sysMsgVerticalMargin);
            } else {
                viewHolder.rootView.setPadding(originLeftPadding, 0, originRightPadding, originBottomPadding);
            }
        }
        
        if (ywMessage instanceof TemplateMessage) {
            TemplateMessage templeMsg = (TemplateMessage) ywMessage;
            if ("center".equals(templeMsg.getLayout())) {
                enableMergeMsgHeader = false;
            }
            if ("fullscreen".equals(templeMsg.getLayout())) {
                enableMergeMsgHeader = false;
            }
        }
        if (!enableMergeMsgHeader) {
            return;
        }
        YWMessage beforeMessage = null;
        if (position > 0) {
            beforeMessage = mMsgList.get(position - 1);
        }
        // A null entry before this row stops merging; the first row (position 0) goes on with no
        // previous message.
        if (beforeMessage == null && position > 0) {
            return;
        }
        mergeMsgHead(viewHolder, beforeMessage, nextYWMessage, ywMessage, isNextMessageTxtMessage);
    }

    /**
     * Tightens a run of rows from one author. A row followed by a same-author text row with no
     * time label gets the smaller dimen_8 bottom padding. A row after a same-author row with no
     * time label of its own hides its head while keeping its space.
     */
    private void mergeMsgHead(AudioViewHolder viewHolder, YWMessage beforeMessage, YWMessage nextMessage, 
            YWMessage currentMessage, boolean isNextMessageTxtMessage) {

        int originBottomPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int originLeftPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int originRightPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        int mergeMsgContentBottomPadding = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        
        // The last row, or one followed by a time label, another author or a flagged message,
        // keeps the normal bottom padding.
        if (nextMessage == null) {
            viewHolder.rootView.setPadding(originLeftPadding, 0, originRightPadding, originBottomPadding);
        } else {
            if (!TextUtils.isEmpty(((Message) nextMessage).getMessageTimeVisable()) 
                    || !nextMessage.getAuthorId().equals(currentMessage.getAuthorId())
                    || !isNextMessageTxtMessage) {
                viewHolder.rootView.setPadding(originLeftPadding, 0, originRightPadding, originBottomPadding);
            } else {
                viewHolder.rootView.setPadding(originLeftPadding, 0, originRightPadding, mergeMsgContentBottomPadding);
            }
        }
        if (beforeMessage != null) {
            // 65360 equals 0xff50, so these are the same flagged subtypes as above; heads are
            // never merged under such a row.
            if ((beforeMessage.getSubType() != -1 && beforeMessage.getSubType() != -3 && beforeMessage.getSubType() != 65360)) {
                // Own messages compare the author id with the long user id; only the right head is
                // involved.
                if (currentMessage.getAuthorId().equals(mUserContext.getLongUserId())) {
                    int viewVisibility = viewHolder.rightHead.getVisibility();
                    if (TextUtils.isEmpty(((Message) currentMessage).getMessageTimeVisable()) && beforeMessage.getAuthorId().equals(currentMessage.getAuthorId())) {
                        // INVISIBLE rather than GONE keeps the head's space, so the bubble stays
                        // aligned with the one above.
                        viewHolder.rightHead.setVisibility(View.INVISIBLE);
                    } else {
                        // Restores the visibility read just above, which is the one set earlier in
                        // this binding.
                        viewHolder.rightHead.setVisibility(viewVisibility);
                    }
                } else {
                    int leftNameVisibility = viewHolder.leftName.getVisibility();
                    int leftHeadVisibility = viewHolder.leftHead.getVisibility();
                    if (TextUtils.isEmpty(((Message) currentMessage).getMessageTimeVisable()) && beforeMessage.getAuthorId().equals(currentMessage.getAuthorId())) {
                        // For others the name is removed as well, and the head's top margin drops
                        // to 0 because there is no name above it.
                        viewHolder.leftName.setVisibility(View.GONE);
                        viewHolder.leftHead.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) viewHolder.leftHead.getLayoutParams();
                        headParams.topMargin = 0;
                    } else {
                        viewHolder.leftName.setVisibility(leftNameVisibility);
                        viewHolder.leftHead.setVisibility(leftHeadVisibility);
                        // The head is pushed below the name only when the name is visible,
                        // matching the margin set in handleAudioView.
                        if (leftNameVisibility == View.VISIBLE) {
                            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) viewHolder.leftHead.getLayoutParams();
                            headParams.topMargin = getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
                        }
                    }
                }
            }
        }
    }
}
