/*
 * Builds the top bar of the live screen and keeps its viewer count, like count, room number, live
 * label and running live duration current. onCreateView inflates the layout, wires the share and
 * close buttons and seeds the viewer count from LiveDataManager's extra data. Event 40002 reads
 * the shared live data, fixes the start time and starts a one-second Handler loop that redraws the
 * duration. Event 50005 and pushed messages 1002 and 102 update counts, and onDestroy stops the
 * loop. The share button builds a ShareModel from the same shared live data and opens the share
 * screen.
 */
package com.alibaba.wireless.anchor.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.view.AnchorSettingPopupWindow;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AsstAnchorTopFrame extends IFrame implements Handler.Callback, View.OnClickListener {

	/**
	 * Created in onCreateView and cleared in onDestroy; messages with what 0 are the duration
	 * ticks.
	 */
	private Handler mTimerHandler;
	/**
	 * Keeps at most two decimals, so 12345 shown in units of 10000 becomes "1.23".
	 */
	private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");
	private TextView mRoomNumView;
	private TextView mCurrentCount;
	private TextView mDurationTv;
	private TextView mFavorCount;
	private TextView mLiveType;
	private ImageView close;
	/**
	 * Formats an elapsed millisecond count as HH:mm:ss rather than a clock time.
	 */
	private SimpleDateFormat formatter;
	private ImageView share;
	private AnchorSettingPopupWindow mSettingPopup;

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}

	public AsstAnchorTopFrame(Context context, boolean firstLoad) {
		super(context, firstLoad);
	}

	@Override
	public void onCreateView(ViewGroup parent) {
		super.onCreateView(parent);

		FrameLayout frameTop = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_asst_frame_top, null);
		parent.addView(frameTop);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		frameTop.setLayoutParams(layoutParams);
		mCurrentCount = (TextView) frameTop.findViewById(R.id.live_person_current_count);
		mFavorCount = (TextView) frameTop.findViewById(R.id.live_fav_count);
		mRoomNumView = (TextView) frameTop.findViewById(R.id.taolive_room_num);
		mLiveType = (TextView) frameTop.findViewById(R.id.taolive_top_type);
		mDurationTv = (TextView) frameTop.findViewById(R.id.tv_live_duration);
		share = (ImageView) frameTop.findViewById(R.id.bt_share);
		share.setOnClickListener(this);
		close = (ImageView) frameTop.findViewById(R.id.bt_close);
		close.setOnClickListener(this);


		// The Handler uses this frame as its callback, so handleMessage(Message) below receives
		// the ticks on the thread that runs onCreateView.
		mTimerHandler = new Handler(this);
		formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		// With GMT, a duration of 0 formats as 00:00:00; a local zone would shift every value by
		// the device's UTC offset, e.g. 08:00:00 at UTC+8.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The viewer count can be shown before event 40002 arrives; if extra data is not loaded
		// yet the text keeps its layout value.
		AliLiveDetailExtraResponse.AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
		if (extraData != null) {
			updateCount(extraData.viewNum);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each tick recomputes the elapsed time from server time and mStartTime, then reschedules
		// itself one second later, so the loop runs until onDestroy removes pending messages.
		// Example: 3,725,000 ms elapsed formats as 01:02:05.
		if (msg.what == 0) {
			long now = TimeStampManager.getServerTime();
			long duration = now - mStartTime;
			Date date = new Date(duration);
			mDurationTv.setText(formatter.format(date));
			mTimerHandler.sendEmptyMessageDelayed(0, 1000);
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	private void updateRoomNum(String no) {
		String value = "房间号 " + no;
		mRoomNumView.setText(value);
	}

	/**
	 * Public so other code can push a viewer count; large values are formatted by NumberUtils.
	 */
	public void updateCount(long msg) {
		mCurrentCount.setText(NumberUtils.formatOverTenMillionNumber(msg));
	}

	private void updateFavorCount(long count) {
		mFavorCount.setText("赞" + formatOnLineNumber(count));
	}

	/**
	 * Below 10000 the raw number is shown; from 10000 up the value is divided by 10000 and given
	 * the 万 suffix, e.g. 15000 becomes "1.5万" while 9999 stays "9999".
	 */
	private String formatOnLineNumber(long onlineNumber) {
		return onlineNumber < 10000 ? String.valueOf(onlineNumber) : ONLINE_FORMAT.format(onlineNumber * 1.0 / 10000) + "万";
	}

	@Override
	public void reset() {
	}

	/**
	 * Stays -1 until event 40002 sets it from the live data; the duration tick subtracts it from
	 * server time.
	 */
	private long mStartTime = -1;
	private  boolean hasNotify = false;
	private boolean hasNotify2 = false;
	private boolean hasShowEnd = false;

	@Override
	public void onEvent(InteractiveEvent event) {
		// 40002 switches the bar to the live state; nothing happens if the live data or its video
		// object is not loaded yet.
		if (event.getType() == 40002) {

			AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();
			long now = TimeStampManager.getServerTime();
			if (liveData == null || liveData.liveVideoDO == null) {
				return;
			}
			// Taking the smaller of server time and the recorded start keeps the elapsed duration
			// from going negative when the start is ahead of the server clock.
			mStartTime = Math.min(now, liveData.liveVideoDO.startTime);
			// The first tick comes one second later, so until then the duration text keeps its
			// layout value.
			mTimerHandler.sendEmptyMessageDelayed(0, 1000);

			updateFavorCount(liveData.liveVideoDO.praiseCount);
			updateRoomNum(liveData.liveVideoDO.houseNo);
			mLiveType.setBackgroundResource(R.drawable.anchor_live_top_type_start);
			mLiveType.setText("直播中");
		} else if (event.getType() == 50005) {
			// The event data must be an Integer; a null would throw when unboxed.
			Integer msg = (Integer) event.getData();
			updateCount(msg.intValue());
		}
	}

	@Override
	public boolean acceptMessage(int type) {
		// Only like-count updates (1002) and join notifications (102) are routed to
		// handleMessage(int, Object).
		return type == 1002 || type == 102;
	}

	@Override
	public void handleMessage(int type, Object msg) {
		if (type == 1002) {
			updateFavorCount((Long) msg);
		} else if (type == 102) {
			// Join notifications change no text here; they only copy the total join count into the
			// shared live data for other readers.
			TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify) msg;
			AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();
			if (liveData != null && liveData.liveVideoDO != null) {
				liveData.liveVideoDO.totalJoinCount = joinNotify.totalCount;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimerHandler != null) {
			// Removing all callbacks and messages stops the duration loop so it cannot touch views
			// after destroy; the null check covers a frame destroyed before onCreateView.
			mTimerHandler.removeCallbacksAndMessages(null);
			mTimerHandler = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Close finishes the host only when the context is an Activity; otherwise the click does
		// nothing.
		if (v.getId() == R.id.bt_close && mContext != null) {
			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
			}
		} else if (v.getId() == R.id.bt_share) {
			AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();
			// Sharing needs the live video object and its feed model; without either the click is
			// ignored.
			if (liveData == null || liveData.liveVideoDO == null) {
				return;
			}
			if (liveData.liveVideoDO.feedModel == null) {
				return;
			}
			ShareModel shareModel = new ShareModel();
			String shareUrl = "";
			String miniAppOriginId = "";
			String miniAppPagePath = "";
			String shareTemplate = "";
			AliLiveDetailExtraResponse.AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
			// Extra data supplies the mini-program id, page path and an optional share template;
			// any missing piece stays an empty string.
			if (extraData != null) {
				shareUrl = extraData.shareUrl;
				shareTemplate = extraData.shareTemplate;
				if (extraData.miniAppConfig != null) {
					miniAppOriginId = extraData.miniAppConfig.miniappOriginalId;
					miniAppPagePath = extraData.miniAppConfig.miniappPagePath;
				}
			}
			shareUrl = "https://view.1688.com/cms/mobile/live.html?userId=" + liveData.liveVideoDO.feedModel.userId + "&feedId=" + liveData.liveVideoDO.liveId + "&rpg_link=sh_lv." + liveData.liveVideoDO.liveId;
			String shareTitle = "用手机阿里或支付宝观看," + liveData.liveVideoDO.broadCaster.accountName + "正在直播，" + liveData.liveVideoDO.title + "，快来围观";
			String shareContent = liveData.liveVideoDO.broadCaster.accountName;
			String sharePicUrl = liveData.liveVideoDO.coverImg;

			String templateUrl = "";
			// The payload carries liveId, feedId and the streamer name; it is URL-encoded with
			// Uri.encode and appended as the sharedInfo query parameter, and the template URL
			// stays empty when there is no mini-program config.
			JSONObject jsonObject = new JSONObject();
			if (liveData != null && liveData.feedModel != null && liveData.liveVideoDO != null && liveData.liveVideoDO.broadCaster != null) {
				jsonObject.put("liveId", liveData.liveVideoDO.liveId);
				jsonObject.put("feedId", liveData.feedModel.feedId);
				jsonObject.put("streamerCompanyName", liveData.liveVideoDO.broadCaster.accountName);
				if (extraData != null && extraData.miniAppConfig != null) {
					templateUrl = extraData.miniAppConfig.shareTemplateUrl + "?sharedInfo=" + Uri.encode(jsonObject.toString());
				}
			}
			shareModel.setTemplateUrl(templateUrl);
			shareModel.setMiniAppId(miniAppOriginId);
			shareModel.setPath(miniAppPagePath);
			shareModel.setShareContent(shareContent);
			shareModel.setShareTitle(shareTitle);
			shareModel.setSharePicUrl(sharePicUrl);
			shareModel.setTypeQr("imgtext");
			shareModel.setShareUrl(shareUrl);
			shareModel.setFromWhere("1688live_living");
			if (!TextUtils.isEmpty(shareTemplate)) {
				shareModel.setShareTemplate(shareTemplate);
			}
			shareModel.setUseToken(true);
			shareModel.setCopyTokenEnable(true);

			// setPackage limits this implicit intent to this app's own package, so the action is
			// resolved only inside it.
			Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
			intent.putExtra("shareModel", shareModel);
			intent.setPackage(mContext.getPackageName());

			mContext.startActivity(intent);
		}
	}

	@Override
	public void onDataArrive(int event) {
	}
}
