/*
 * Binds each row of the send-at-message detail list: SimpleAdapter passes the ITEM_PORTRAIT value
 * to setViewImage for the avatar and the ITEM_CONTACT_ID value to setViewText for the name. Both
 * methods split a prefixed account id into a short user id and an app key, kept in shared fields,
 * and look up custom profile info. Tribe member nicks and the corner radius are read lazily from
 * the host activity when it is a SendAtMessageDetailActivity. Avatar taps go to
 * HeadOnClickListener, which reads the ids stored in view tags and asks the first registered
 * profile callback for an Intent. Profile updates refresh the list on the main thread.
 */
package com.alibaba.mobileim.ui.atmessage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.fundamental.widget.RoundedImageView;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.ui.atmessage.SendAtMessageDetailActivity;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendAtMsgDetailContactAdapter extends
		SimpleAdapter implements IContactProfileUpdateListener,
		IWwAsyncBaseAdapter {

	/**
	 * The value under this key is passed as text to setViewText for the nick TextView.
	 */
	public final static String ITEM_CONTACT_ID = "contactid"; 
	/**
	 * The value under this key is passed to setViewImage for the portrait view, because it is
	 * listed first in the from array.
	 */
	public final static String ITEM_PORTRAIT = "portrait";

	private IYWContactProfileCallback callback;
	private HeadOnClickListener headOnClickListener;

	private ContactHeadParser mContactHeadParser;
	/**
	 * Zero means no rounding. A positive value is applied to RoundedImageView avatars.
	 */
	private int roundRadius;
	/**
	 * Maps an account id to its tribe nick. It stays null, and is fetched again on each bind, if
	 * the activity returns null.
	 */
	private HashMap<String, String> tribeMembers;
	private Activity activity;
	private UserContext mUserContext;
	private IYWContactService contactService;
	/**
	 * Shared between setViewText and setViewImage. Each bind overwrites it, so it only holds the
	 * current row's id.
	 */
	private String shortUserId;
	private String userAppKey;
	/**
	 * Bound to the main looper so that posted refreshes run on the UI thread.
	 */
	private Handler uiHander = new Handler(Looper.getMainLooper());

	/**
	 * For an id of 12 characters, the first 8 are turned into an app key through AccountInfoTools
	 * and the last 4 become the short user id.
	 */
	private static final int PREFIX_LEN = 8;// 账号前缀的长度

	public SendAtMsgDetailContactAdapter(Activity activity,
			List<? extends Map<String, ?>> data, UserContext userContext) {
		super(activity, data,
				R.layout.aliwx_send_at_msg_detail_contact_item,
				new String[] { ITEM_PORTRAIT, ITEM_CONTACT_ID }, new int[] {
						R.id.send_at_msg_contact_portrait,
						R.id.send_at_msg_contact_nick });
		this.mContactHeadParser = new ContactHeadParser(activity, this,
				userContext);
		this.activity = activity;
		this.headOnClickListener = new HeadOnClickListener();
		this.mUserContext = userContext;
		contactService = mUserContext.getIMCore().getContactService();
	}

	
	@Override
	public void setViewText(TextView v, String text) {
		// Fetched lazily at bind time instead of in the constructor.
		if (this.tribeMembers == null && activity instanceof SendAtMessageDetailActivity) {
			this.tribeMembers = ((SendAtMessageDetailActivity) activity).getTribeMembers();
			this.roundRadius = ((SendAtMessageDetailActivity) activity).getRoundRadius();
		}
		String userNick = "";
		if (this.tribeMembers != null) {
			// May yield null when the id is not a known tribe member; the name lookup below then
			// gets a null nick.
			userNick = this.tribeMembers.get(text);
		}
		// Ids of 8 characters or fewer leave shortUserId and userAppKey unchanged. SimpleAdapter
		// binds the portrait before the nick, so these fields still hold the values setViewImage
		// derived for the same row.
		if (text.length() > PREFIX_LEN) {
			shortUserId = text.substring(PREFIX_LEN);
			userAppKey = AccountInfoTools.getAppKey(text.substring(0, PREFIX_LEN));
		}
		IYWContact contact = IMProfileUtil.getCustomProfileInfo(mUserContext, shortUserId, userAppKey, YWProfileCallbackParam.ProfileType.TribeChat);
		// A non-empty custom profile name wins. Otherwise the tribe show name is built from the
		// ids and the nick.
		if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
			v.setText(contact.getShowName());
		} else {
			v.setText(IMUtility.getTribeShowName(mUserContext, shortUserId, userAppKey, userNick));
		}
	}


	@Override
	public void setViewImage(final ImageView v, final String value) {
		// An id shorter than 8 characters is used whole with the app's own key. An id of exactly 8
		// takes the else branch, giving an empty short id and an app key derived from the full
		// string.
		if (value.length() < PREFIX_LEN) {
			shortUserId = value;
			userAppKey = YWAPI.getAppKey();
		} else {
			shortUserId = value.substring(PREFIX_LEN);
			userAppKey = AccountInfoTools.getAppKey(value.substring(0, PREFIX_LEN));
		}
		// Rounding only applies once a positive radius has been read from the activity. The first
		// row's image is bound before its nick, so the radius is read here too.
		if (roundRadius == 0 && activity instanceof SendAtMessageDetailActivity) {
			this.roundRadius = ((SendAtMessageDetailActivity) activity).getRoundRadius();
		}
		if (roundRadius > 0 && v instanceof RoundedImageView) {
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GrayRoundRectFeature.safeSetGayAndRoundFeature((RoundedImageView)v, false, true, roundRadius);
		}
		
		// Both branches set the same default and error images. They differ only in whether the
		// custom profile contact is passed to the head parser.
		if (contactService != null) {
			IYWContact contact = IMProfileUtil.getCustomProfileInfo(mUserContext, shortUserId, userAppKey, YWProfileCallbackParam.ProfileType.TribeChat);
			((WXNetworkImageView) v)
					.setDefaultImageResId(R.drawable.aliwx_head_default);
			((WXNetworkImageView) v)
					.setIMErrorImageResId(R.drawable.aliwx_head_default);
			mContactHeadParser
					.parse(shortUserId, userAppKey, true, contact,
							new ContactHeadParser.ContactHeadParserCallback() {
								@Override
								public void onSuccess(String url, boolean isOnLine) {
									IMImageViewConfig imImageViewConfig = new IMImageViewConfig(
											url);
									GrayRoundRectFeature.safeSetGayFeature((WXNetworkImageView) v, !isOnLine);
									((WXNetworkImageView) v)
											.setImageUrl(imImageViewConfig);
								}

								@Override
								public void onError(Bitmap defaultBitmap) {
									((WXNetworkImageView) v)
											.setImageBitmap(defaultBitmap);
								}
							});
		} else{
			((WXNetworkImageView) v)
			.setDefaultImageResId(R.drawable.aliwx_head_default);
			((WXNetworkImageView) v)
					.setIMErrorImageResId(R.drawable.aliwx_head_default);
			mContactHeadParser
					.parse(shortUserId, userAppKey, true, 
							new ContactHeadParser.ContactHeadParserCallback() {
								@Override
								public void onSuccess(String url, boolean isOnLine) {
									IMImageViewConfig imImageViewConfig = new IMImageViewConfig(
											url);
									GrayRoundRectFeature.safeSetGayFeature((WXNetworkImageView) v, !isOnLine);
									((WXNetworkImageView) v)
											.setImageUrl(imImageViewConfig);
								}

								@Override
								public void onError(Bitmap defaultBitmap) {
									((WXNetworkImageView) v)
											.setImageBitmap(defaultBitmap);
								}
							});
			
		}
		// Stored on the view so that HeadOnClickListener can recover the ids. Recycled views get
		// fresh tags on every bind.
		v.setTag(R.id.aliwx_tag_custom_prifile_uid, shortUserId);
		v.setTag(R.id.aliwx_tag_custom_prifile_appkey, userAppKey);
		v.setOnClickListener(headOnClickListener);
	}

	/**
	 * Left empty: avatars are loaded as each row binds.
	 */
	@Override
	public void loadAsyncTask() {

	}

	@Override
	public void notifyDataSetChangedWithAsyncLoad() {
		notifyDataSetChanged();
	}

	/**
	 * Consults callbacks in a fixed order: head-click callback, profile callback ex, profile
	 * callback, then cross-profile callback. Only the first non-null one is used, even when it
	 * returns no Intent. Nothing happens if none is registered.
	 */
	class HeadOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			IYWContactHeadClickCallback callback = mUserContext
					.getIMKit().getContactHeadClickCallback();
			if (callback != null) {
				String uid = (String) view.getTag(R.id.aliwx_tag_custom_prifile_uid);
				// Falls back to the R.id.head tag when the custom uid tag is missing or empty.
				if (TextUtils.isEmpty(uid)) {
					uid = (String) view.getTag(R.id.head);
				}
				Intent intent = callback.onShowProfileActivity(uid, (String) view.getTag(R.id.aliwx_tag_custom_prifile_appkey));
				// A null Intent from onShowProfileActivity gives onDisposeProfileHeadClick a
				// chance to supply one.
				if (intent == null) {
					intent = callback.onDisposeProfileHeadClick(activity,
							uid, (String) view.getTag(R.id.aliwx_tag_custom_prifile_appkey));
				}
				if (intent != null) {
					activity.startActivity(intent);
				}
			} else {
				IYWProfileCallbackEx callbackex = mUserContext
						.getIMKit().getProfileCallbackEx();
				if (callbackex != null) {
					String uid = (String) view.getTag(R.id.aliwx_tag_custom_prifile_uid);
					if (TextUtils.isEmpty(uid)) {
						uid = (String) view.getTag(R.id.head);
					}
					// Uses the user context's app key, not the app key tagged on the view.
					YWProfileCallbackParam param = new YWProfileCallbackParam(uid, mUserContext.getAppkey());
					param.flag = YWProfileCallbackParam.ProfileType.TribeChat;
					Intent intent = callbackex.onShowProfileActivity(param);
					if (intent != null) {
						activity.startActivity(intent);
					}
				} else {
					IYWContactProfileCallback profileCallback = mUserContext
							.getIMKit().getProfileCallback();
					if (profileCallback != null) {
						String uid = (String) view.getTag(R.id.aliwx_tag_custom_prifile_uid);
						if (TextUtils.isEmpty(uid)) {
							uid = (String) view.getTag(R.id.head);
						}
						Intent intent = profileCallback.onShowProfileActivity(uid);
						if (intent != null) {
							activity.startActivity(intent);
						}
					} else {
						IYWCrossContactProfileCallback crosscallback = mUserContext
								.getIMKit().getCrossProfileCallback();
						if (crosscallback != null) {
							String uid = (String) view.getTag(R.id.aliwx_tag_custom_prifile_uid);
							if (TextUtils.isEmpty(uid)) {
								uid = (String) view.getTag(R.id.head);
							}
							Intent intent = crosscallback
									.onShowProfileActivity(uid, (String) view.getTag(R.id.aliwx_tag_custom_prifile_appkey));
							if (intent != null) {
								activity.startActivity(intent);
							}
						}
					}
				}
			}
		}

	}

	@Override
	public void onProfileUpdate(String userId, String appKey) {
		// Posting keeps notifyDataSetChanged on the UI thread whatever thread calls
		// onProfileUpdate. The list is rebound without regard to which userId changed.
		uiHander.post(new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
}
