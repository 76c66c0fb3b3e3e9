/*
 * Manages a contact-info row inside a feedback chat screen and keeps it in step with the
 * `contact_info` key of the current user's profile `extra` JSON. `init` adds the row once and
 * shows either the configured custom contact or a contact cached in prefs, then fetches the
 * profile through the contact manager. The fetch callback either pushes the custom contact to the
 * server when it differs from the stored one, or shows and caches the stored value. Tapping the
 * row opens an edit dialog whose confirm merges the entry into `extra` and saves it; the save
 * callback then refreshes the row. `mExtra` and `mContactContent` carry state between the fetch
 * callback, the dialog and the save callback, and `init` must run before `onClick` because it sets
 * the inflater and context.
 */
package com.alibaba.mobileim.kit.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.FeedbackAPI;
import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackViewManager;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈View管理器
 */
public class FeedbackViewManager implements View.OnClickListener, IXSupportFeedbackViewManager {
	private ChattingReplayBar mChattingReplyBar;
	/**联系方式显示View*/
	private TextView mFeedbackPhoneTv;
	private String mFeedbackAccount;
	public Account mWxAccount;
	private ContactManager mContactManager;
	private Activity mContext;
	private EditText mEditText;
	/**
	 * Raw `extra` JSON from the last profile fetch, kept so saves merge into it and keep its other
	 * keys; while it is unset, a save writes an object holding only `contact_info`.
	 */
	private String mExtra;
	/**
	 * Last non-empty text confirmed in the dialog; read later by the save callback and by
	 * `checkContactNull`.
	 */
	private String mContactContent;
	private TextView mFeedbackHintTv;
	/**
	 * Created with no looper argument, so posted runnables run on the looper of the thread that
	 * constructed this manager.
	 */
	private Handler mHandler = new Handler();
	private LayoutInflater mInflater;
	private ViewGroup mRootView;
	/**
	 * Guarded by the synchronized `init`, so a second call, even with other arguments, is ignored.
	 */
	private boolean isInited = false;

	static {
		ReportUtil.addClassCallTime(-707190086);
		ReportUtil.addClassCallTime(-1201612728);
		ReportUtil.addClassCallTime(-1201923289);
	}

	/**
	 * 初始化FeedbackViewManager，在rootView中加入联系方式View，只执行一次。
	 * @param rootView 联系方式View的父容器
	 * @param feedbackAccount 反馈账号
	 * @param wxAccount 当前账号，用于读取和更新联系方式
	 */
	public synchronized void init(Activity context, ViewGroup rootView, String feedbackAccount, Account wxAccount, ChattingReplayBar chattingReplayBar) {
		if (!isInited) {
			isInited = true;
			mContext = context;
			mRootView = rootView;
			mWxAccount = wxAccount;
			mChattingReplyBar = chattingReplayBar;
			mContactManager = (ContactManager) wxAccount.getContactManager();
			mFeedbackAccount = feedbackAccount;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot true and a non-null root, inflate returns the root itself, so the
			// click listener, the lookups and the later GONE all act on `mRootView`.
			View feedbackView = mInflater.inflate(R.layout.aliwx_chatting_detail_feedback_view, mRootView, true);
			feedbackView.setOnClickListener(this);
			mFeedbackPhoneTv = (TextView) feedbackView.findViewById(R.id.feedback_phone_tv);
			mFeedbackHintTv = (TextView) feedbackView.findViewById(R.id.feedback_hint_tv);
			String userId = null;
			if (wxAccount != null) {
				userId = wxAccount.getLid();
			}
			// A non-empty custom contact takes precedence over the cache; the cached value is read
			// only when none is set.
			String customContact = FeedbackAPI.sCustomContact;
			if (!TextUtils.isEmpty(customContact)) {
				mFeedbackPhoneTv.setText(customContact);
				mFeedbackPhoneTv.setVisibility(View.VISIBLE);
				mFeedbackHintTv.setTextColor(mContext.getResources().getColor(R.color.aliwx_color_gray_02));
				mFeedbackHintTv.setText(mContext.getString(R.string.aliwx_contact_info));
			} else {
				//未设置自定义联系方式时读取本地缓存的联系方式
				String phone = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), userId+"FeedbackContact");
				if (!TextUtils.isEmpty(phone)) {
					mFeedbackPhoneTv.setText(phone);
					mFeedbackPhoneTv.setVisibility(View.VISIBLE);
					mFeedbackHintTv.setTextColor(mContext.getResources().getColor(R.color.aliwx_color_gray_02));
					mFeedbackHintTv.setText(mContext.getString(R.string.aliwx_contact_info));
				}
			}

			if (FeedbackAPI.sHideContactView) {
				feedbackView.setVisibility(View.GONE);
			}
			// Starts the asynchronous fetch whose result may override what was just shown.
			initData();
		}
	}

	/**
	 * 拉取历史联系方式显示
	 */
	private void initData() {
		// Asks only for the current user's own profile, with the nickname and extra fields; the
		// answer arrives in `mGetCasContact`.
		List<String> userList = new ArrayList<String>();
		userList.add(mWxAccount.getLid());
		List<String> keys = new ArrayList<String>();
		keys.add("nickname");
		keys.add("extra");
		mContactManager.getCasContact(userList, keys, mGetCasContact);
	}

	@Override
	public void onClick(View view) {
		showPhoneDialog(null);
	}

	private void showPhoneDialog(final Runnable runnable) {
		// A new EditText is inflated for each dialog, pre-filled with the row's current text and
		// with the cursor placed at the end.
		mEditText = (EditText) mInflater.inflate(R.layout.aliwx_feedback_edit_view, null);
		if (mFeedbackPhoneTv != null) {
			String content = mFeedbackPhoneTv.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				mEditText.setText(content);
				mEditText.setSelection(content.length());
			}
		}
		// Not cancelable, so only the two buttons close the dialog.
		final WxAlertDialog dialog = (WxAlertDialog) new WxAlertDialog.Builder(mContext, 1003, null, null)
				.setTitle(mContext.getString(R.string.aliwx_contact_info))
				.setMessage(mContext.getString(R.string.aliwx_leave_contact_info_tips))
				.setCancelable(false)
				.setView(mEditText).setPositiveButton(R.string.aliwx_finish, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContactContent = mEditText.getText().toString();
						// Empty input is ignored: nothing is saved and no event is sent.
						if (!TextUtils.isEmpty(mContactContent)) {
							Map<String, String> contactMap = new HashMap<String, String>();
							try {
								JSONObject extra = null;
								// Existing `extra` is parsed and reused so other keys survive;
								// `parseExtra` falls back to an empty object when the stored text
								// is not valid JSON.
								if (!TextUtils.isEmpty(mExtra)) {
									extra = parseExtra(mExtra);
								}else {
									extra = new JSONObject();
								}
								extra.put("contact_info", mContactContent);
								contactMap.put("extra", extra.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The row is updated only when this save succeeds, through
							// `mSetCasContact`; on error the callback does nothing and the row
							// keeps its old text.
							mContactManager.setCasContact(mWxAccount.getLid(), contactMap, mSetCasContact );
							// Hides the reply bar's keyboard 50 ms later, after the click handler
							// has returned.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									//关闭键盘
									if (mChattingReplyBar != null) {
										mChattingReplyBar.hideKeyBoard();
									}
								}
							}, 50);
							// Both callers in this class pass null, so this runs only for a caller
							// that supplies a runnable.
							if (runnable != null) {
								runnable.run();
							}
							UTWrapper.commitCustomUTEvent("IMFeedback", 65198, false, mWxAccount.getLid(), "0",null, null);
						}
					}
				}).setNegativeButton(R.string.aliwx_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//关闭键盘
						if (mChattingReplyBar != null) {
							mChattingReplyBar.hideKeyBoard();
						}
					}
				}, 50);
			}
		}).create();
		dialog.show();
		// Added after show; it toggles the confirm button on each later edit, disabling it
		// whenever the field becomes empty.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					dialog.setDisableButtion(DialogInterface.BUTTON_POSITIVE);
				} else {
					dialog.setEnableButtion(DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
	}

	private IWxCallback mGetCasContact = new IWxCallback(){

		@Override
		public void onSuccess(Object... arg0) {
			// Ignores results that are missing or whose first argument is not a List.
			if (arg0 == null || arg0.length <= 0 || !(arg0[0] instanceof List)) {
				return;
			}
			List<YWProfileInfo> casContacts = (List<YWProfileInfo>)arg0[0];
			if (casContacts != null && casContacts.size() > 0) {
				YWProfileInfo profile = casContacts.get(0);
				// Stored even when it is empty or not valid JSON, for later merges.
				mExtra = profile.extra;
				String contactContent = null;
				if (!TextUtils.isEmpty(mExtra)) {
					JSONObject extraJson;
					try {
						extraJson = new JSONObject(mExtra);
						// `optString` returns an empty string when the key is missing.
						contactContent = extraJson.optString("contact_info");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				final String showContactFinal = contactContent;
				String customContact = FeedbackAPI.sCustomContact;
				// Example: with custom contact "A" and stored value "B", "A" is written to the
				// server with no callback and the row keeps "A" from `init`. When no custom
				// contact is set, or it equals the stored value, the else branch shows the stored
				// value.
				if (!TextUtils.isEmpty(customContact) && !customContact.equals(showContactFinal)) {
					if (!TextUtils.isEmpty(customContact)) {
						Map<String, String> contactMap = new HashMap<String, String>();
						try {
							JSONObject extra = null;
							if (!TextUtils.isEmpty(mExtra)) {
								extra = parseExtra(mExtra);
							}else {
								extra = new JSONObject();
							}
							extra.put("contact_info", customContact);
							contactMap.put("extra", extra.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mContactManager != null && mWxAccount != null) {
							mContactManager.setCasContact(mWxAccount.getLid(), contactMap, null);
						}
					}
				}else {
					// View updates are posted to `mHandler` so they run on its looper thread
					// rather than on whichever thread delivers the callback.
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							// Whitespace-only values, such as "  ", count as empty and reset the
							// row to the "leave contact info" prompt.
							if (!TextUtils.isEmpty(showContactFinal) && !TextUtils.isEmpty(showContactFinal.trim())) {
								mFeedbackPhoneTv.setText(showContactFinal);
								mFeedbackPhoneTv.setVisibility(View.VISIBLE);
								mFeedbackHintTv.setTextColor(mContext.getResources().getColor(R.color.aliwx_color_gray_02));
								mFeedbackHintTv.setText(mContext.getString(R.string.aliwx_contact_info));
								String userId = null;
								if (mWxAccount != null) {
									userId = mWxAccount.getLid();
								}
								// Caches the shown value so the next `init` can display it before
								// the fetch returns.
								IMPrefsTools.setStringPrefs(IMChannel.getApplication(), userId+"FeedbackContact", showContactFinal);
							}else {
								// The empty case hides the row text but leaves any earlier cached
								// value in prefs.
								mFeedbackPhoneTv.setText("");
								mFeedbackPhoneTv.setVisibility(View.GONE);
								mFeedbackHintTv.setTextColor(mContext.getResources().getColor(R.color.aliwx_color_gray_01));
								mFeedbackHintTv.setText(mContext.getString(R.string.aliwx_leave_contact_info));
							}
						}
					});
				}
			}
		}

		@Override
		public void onError(int arg0, String errInfo) {
		}

		@Override
		public void onProgress(int arg0) {

		}

	};

	private IWxCallback mSetCasContact = new IWxCallback(){

		@Override
		public void onSuccess(Object... arg0) {
			// Reads `mContactContent` when the posted runnable runs, so it shows the latest
			// confirmed text.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(mContactContent) && !TextUtils.isEmpty(mContactContent.trim())) {
						mFeedbackPhoneTv.setText(mContactContent);
						mFeedbackPhoneTv.setVisibility(View.VISIBLE);
						mFeedbackHintTv.setTextColor(mContext.getResources().getColor(R.color.aliwx_color_gray_02));
						mFeedbackHintTv.setText(mContext.getString(R.string.aliwx_contact_info));
					}else {
						mFeedbackPhoneTv.setVisibility(View.GONE);
						mFeedbackPhoneTv.setText("");
						mFeedbackHintTv.setTextColor(mContext.getResources().getColor(R.color.aliwx_color_gray_01));
						mFeedbackHintTv.setText(mContext.getString(R.string.aliwx_leave_contact_info));
					}
				}
			});
		}

		@Override
		public void onError(int arg0, String errInfo) {
		}

		@Override
		public void onProgress(int arg0) {

		}

	};

	/**
	 * Returns an empty object instead of throwing when the text is not valid JSON.
	 */
	private static JSONObject parseExtra(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	@Override
	public void checkContactNull() {
		// Does nothing before `init` or when the contact view is configured hidden.
		if (mFeedbackPhoneTv != null && !FeedbackAPI.sHideContactView) {
			String content = mFeedbackPhoneTv.getText().toString();
			// Prompts only when both the row and the last confirmed entry are empty.
			if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mContactContent)) {
				// The "FbShowDialog" flag is a single key, not tied to a user id, so the automatic
				// prompt appears at most once per app data store. The flag is set before the
				// dialog opens, so a cancelled dialog is not shown again.
				boolean hasShow = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(), "FbShowDialog", false);
				if (!hasShow) {
					//弹出输入框
					IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(), "FbShowDialog", true);
					showPhoneDialog(null);
				}
			}
		}
	}

	/**
	 * Logout results are ignored; `annoyLogout` does not react to success or failure.
	 */
	private IWxCallback mLogoutCallback = new IWxCallback(){

		@Override
		public void onSuccess(Object... arg0) {
		}

		@Override
		public void onError(int arg0, String arg1) {
		}

		@Override
		public void onProgress(int arg0) {

		}

	};
	/**
	 * 若存在匿名账号，则退出该匿名账号的IM登录
	 */
	public void annoyLogout() {
		// Looks up the short form of the stored anonymous uid and logs that IM kit out with the
		// feedback app key; nothing happens if the id is empty or no kit or login service is
		// found.
		String annoyAccount = AccountUtils.getShortUserID(AccountInfoTools.getAnnoyUid());
		if (!TextUtils.isEmpty(annoyAccount)) {
			YWIMKit imKit = YWAPI.getIMKitInstance(annoyAccount, FeedbackAPI.getFeedbackAppkey());
			if (imKit != null) {
				IYWLoginService loginService = imKit.getLoginService();
				if (loginService != null) {
					loginService.logout(mLogoutCallback);
				}
			}
		}
	}
}
