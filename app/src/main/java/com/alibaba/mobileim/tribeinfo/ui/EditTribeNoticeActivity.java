/*
 * Shows a tribe's notice and, for users whose role is not plain member, lets them edit and submit
 * it. init loads the notice from the tribe service, registers a tribe listener and builds the
 * views. setTribeNotice renders the notice as styled HTML in view mode and as raw text in edit
 * mode. A title-bar text action switches between the two modes: entering edit mode opens the
 * keyboard, and leaving it sends the text through modifyTribeInfo. The listener is removed in
 * onDestroy, and after a successful save, back navigation returns the new notice as the activity
 * result.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.widget.MsgContentOntouchListener;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

/**
 * 修改群公告的activity
 */
public class EditTribeNoticeActivity extends TribeBaseActivity {
	/**
	 * Serves as both the read-only display and the editor; its focusable and enabled state follow
	 * mIsEditMode.
	 */
	private EditText mTribeNoticeView;
	/**
	 * Bound to the main looper so work from service callbacks runs on the UI thread.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper());
	private long mTribeId;
	/**
	 * Becomes true only in a successful modify callback, and onBackPressed then returns
	 * mTribeBulletin with RESULT_OK.
	 */
	private boolean mNoticeModified;
	/**
	 * Last saved notice text, compared in afterTextChanged to keep the action disabled while the
	 * text is unchanged.
	 */
	private String mTribeBulletin;
	/**
	 * Decides what a click on the text action does, and makes setTribeNotice stop after plain text
	 * instead of rendering HTML.
	 */
	private boolean mIsEditMode;
	private IYWTribeService mTribeService;
	private YWTribe mTribe;
	private Context mContext;
	private IYWTribeChangeListener mTribeChangeListener;
	private InputMethodManager imm;
	private UserContext mUserContext;
	/**
	 * Fallback image for HTML image sources that the smiley cache cannot resolve; it is built once
	 * on first need and then reused.
	 */
	private Drawable defaultDrawable;
	private CoTitleBar coTitleBar;
	/**
	 * Created only for non-member roles, so it stays null for plain members.
	 */
	private TextAction textAction;

	static {
		ReportUtil.addClassCallTime(1605919883);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(R.style.Aliwx_ContentOverlay);
		setContentView(R.layout.activity_edit_tribe_notice);
		setTitleTheme();
		init();
	}
	
	private void init() {
		// The listener callbacks compare members against this user context, so without it the
		// screen finishes before any service or view setup.
		mUserContext = getIntent().getParcelableExtra("user_context");
		if (mUserContext == null) {
			finish();
			return;
		}
		mTribeService = getIMKit().getTribeService();
		// Falls back to 0 when the extra is absent.
		mTribeId = getIntent().getLongExtra("tribe_id", 0);
		
		mTribe = mTribeService.getTribe(mTribeId);
		mTribeBulletin = mTribe.getTribeNotice();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initTribeChangeListener();
		initView();
		mContext = this;
	}
	
	private void initView(){
		coTitleBar = (CoTitleBar)findViewById(R.id.cotitle);
		coTitleBar.setBackActionListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
		coTitleBar.setTitle(getResources().getString(R.string.tribe_announce));
		// Roles are compared by their description string; a plain member gets no edit action, so
		// the notice stays read-only.
		if (YWTribeRole.TRIBE_MEMBER.description.equals(mTribe.getTribeRole().description)) {
			coTitleBar.hideAction(textAction);
		}else {
			textAction = new TextAction(R.string.edit);
			coTitleBar.addRightAction(textAction);
			
			textAction.setActionListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In edit mode a click means finish: hide the keyboard, check the network,
					// show progress, then submit.
					if (mIsEditMode) {
						final View focusView = getCurrentFocus();
						if (focusView != null) {
							imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
						}
						// With no network it shows a toast and stays in edit mode, keeping the
						// typed text.
						if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
							IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, EditTribeNoticeActivity.this);
							return;
						}
						EditTribeNoticeActivity.this.baseShowProgressDialog();
						// The callback may arrive off the main thread, so UI changes on success
						// are posted to mUIHandler; onError posts its UI changes the same way.
						mTribeService.modifyTribeInfo(new IWxCallback() {
							
							@Override
							public void onSuccess(Object... result) {
								// Set on the callback's thread, before the posted UI work runs.
								mNoticeModified = true;
								mUIHandler.post(new Runnable() {
									
									@Override
									public void run() {
										mIsEditMode = false;
										mTribeNoticeView.setEnabled(false);
										mTribeNoticeView.setFocusable(false);
										mTribeNoticeView.setFocusableInTouchMode(false);
										textAction.setText(getResources().getString(R.string.edit));
										// The saved text is read back from the field, and because
										// mIsEditMode is already false, setTribeNotice renders it
										// as HTML.
										mTribeBulletin = mTribeNoticeView.getText().toString();
										setTribeNotice(mTribeBulletin);
										EditTribeNoticeActivity.this.baseDismissProgressDialog();
									}
								});
							}
							
							@Override
							public void onProgress(int progress) {
								
							}
							
							@Override
							public void onError(final int code, String info) {
								mUIHandler.post(new Runnable() {
									
									@Override
									public void run() {
										TribeErrorToast.show(EditTribeNoticeActivity.this, mContext.getString(R.string.aliyw_tribe_update_tribe_notice), code);
										EditTribeNoticeActivity.this.baseDismissProgressDialog();
									}
								});
							}
						}, mTribeId, "", mTribeNoticeView.getText().toString());
					} else {
						// mIsEditMode is set before setTribeNotice so the field receives the raw
						// notice text, not spans. That setText also fires the watcher in edit
						// mode, and since the text equals mTribeBulletin, the action starts
						// disabled until the user changes something.
						mIsEditMode = true;
						textAction.setText(getResources().getString(R.string.aliwx_finish));
						// For an empty notice, both the text and the placeholder hint are cleared
						// so the editor starts blank.
						if (TextUtils.isEmpty(mTribeBulletin)) {
							mTribeNoticeView.setText("");
							mTribeNoticeView.setHint("");
						}else {
							setTribeNotice(mTribeBulletin);
						}
						//把焦点放到editView上
						
						mTribeNoticeView.setFocusable(true);
						mTribeNoticeView.setFocusableInTouchMode(true);
						mTribeNoticeView.setEnabled(true);
						mTribeNoticeView.requestFocus();
						//如果editView内容不为空把光标停留在内容的最后
						if (mTribeNoticeView.getText().toString().length() > 0) {
							// Puts the caret after the last character, for example at 12 for a
							// 12-character notice.
							mTribeNoticeView.setSelection(mTribeNoticeView.getText().toString().length());
						}
						else
						{//如果为空则把光标停留到首行
							mTribeNoticeView.setSelection(0);
						}
						imm.showSoftInput(mTribeNoticeView, InputMethodManager.SHOW_FORCED);
					}
				}
			});
		}
		
		
		mTribeNoticeView = (EditText) findViewById(R.id.tribe_notice);
		// The field starts non-focusable, so it is read-only until edit mode is entered.
		mTribeNoticeView.setFocusable(false);
		mTribeNoticeView.setFocusableInTouchMode(false);
		// Makes link spans in the rendered notice clickable.
		mTribeNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
		mTribeNoticeView.setOnTouchListener(new MsgContentOntouchListener());
		mTribeNoticeView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Ignores the setText calls that happen while rendering in view mode.
				if (!mIsEditMode) {
					return;
				}
				// Disabled when the field is empty or identical to the saved notice. For example,
				// if "hello" is saved and the user types "hello!", the action is enabled; deleting
				// the "!" disables it again.
				if (s.length() == 0 || s.toString().equals(mTribeBulletin)) {
					textAction.setEnabled(false);
				} else {
					textAction.setEnabled(true);
				}
			}
		});
		
		// Initial render, always in view mode since mIsEditMode is still false.
		setTribeNotice(mTribeBulletin);
		
	}
	
	private void setTribeNotice(String notice){
		// An empty notice only sets the hint; any text already in the field is left as it is.
		if (TextUtils.isEmpty(notice)) {
			mTribeNoticeView.setHint(getResources().getString(R.string.tribe_bulletin_null));
			return;
		}
		// Plain text comes first; in edit mode this is the final content, so the user edits the
		// raw markup.
		mTribeNoticeView.setText(notice);
		if (mIsEditMode){
			return;
		}
		// In view mode the notice is parsed as HTML, and each image source is resolved through the
		// smiley cache or the default image.
		Spanned spanned = Html.fromHtml(notice,new Html.ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				Drawable result = IMSmilyCache.getInstance().getSmilyDrawable(EditTribeNoticeActivity.this, source);
				if (result != null) {
					// Each smiley is drawn as a square whose side is the smiley column width.
					int smilySize =  getResources().getDimensionPixelSize(R.dimen.smily_column_width);
					result.setBounds(0, 0, smilySize, smilySize);
				} else {
					if (defaultDrawable == null) {
						defaultDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.tribe_bulletin_default));
						defaultDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.tribe_bulletin_default_width), getResources().getDimensionPixelSize(R.dimen.tribe_bulletin_default_height));
					}
					result = defaultDrawable;
				}
				return result;
			}
		}, null);
		// Stops before touching the view once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanned);
		// A single span over the whole text sets the font size, the text colors and the link
		// color.
		spanBuilder.setSpan(new TextAppearanceSpan(null, 0, this.getResources()
				.getDimensionPixelSize(R.dimen.font_second_grade), this
				.getResources().getColorStateList(
						R.color.right_sliding_small_text_color), this
				.getResources().getColorStateList(R.color.text_color_link)), 0,
				spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTribeNoticeView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
	}
	
	private void initTribeChangeListener(){
		mTribeChangeListener = new IYWTribeChangeListener() {
			@Override
			public void onInvite(YWTribe tribe, YWTribeMember mInvitedMember){
			}
			
			@Override
			public void onUserRemoved(YWTribe tribe, YWTribeMember memeber) {
				// Events for other tribes are ignored.
				if (tribe.getTribeId() != mTribeId) {
					return;
				}
				// A member's identity is the app-key prefix joined with the user id, matching the
				// format of the current user's long id, so only the current user's own removal
				// shows the dialog.
				if (!mUserContext.getLongUserId().equals(AccountInfoTools.getPrefix(memeber.getAppKey()) + memeber.getUserId())) {
					return;
				}
				String tip = String.format(mContext.getResources()
						.getString(R.string.kit_out_tribe_info),
						tribe.getTribeName());
				TribeErrorToast.showKickDialog(EditTribeNoticeActivity.this, tip);
			}
			
			@Override
			public void onUserJoin(YWTribe tribe, YWTribeMember member) {
			}
			
			@Override
			public void onUserQuit(YWTribe tribe, YWTribeMember member) {
			}
			
			@Override
			public void onTribeManagerChanged(YWTribe tribe, YWTribeMember member) {
			}
			
			@Override
			public void onTribeRoleChanged(YWTribe tribe, YWTribeMember member) {
				if (tribe.getTribeId() != mTribeId) {
					return;
				}
				// Reacts only when the changed member is the current user and the new role value
				// is 4: it shows a toast and closes the editor.
				if (mUserContext.getLongUserId().equals(AccountInfoTools.getPrefix(member.getAppKey())+member.getUserId()) && member.getTribeRole() == 4) {
					IMNotificationUtils.getInstance().showToast(R.string.tribe_manager_been_canceled, EditTribeNoticeActivity.this);
					EditTribeNoticeActivity.this.finish();
				}
			}
			
			@Override
			public void onTribeInfoUpdated(YWTribe tribe) {
			}
			
			@Override
			public void onTribeDestroyed(YWTribe tribe) {
				if (tribe.getTribeId() != mTribeId) {
					return;
				}
				// The tip is the tribe name followed directly by the disbanded message.
				String tip = tribe.getTribeName()
						+ mContext.getString(R.string.kit_out_tribe_disbanded);
				TribeErrorToast.showKickDialog(EditTribeNoticeActivity.this, tip);
			}
		
		};
		mTribeService.addTribeListener(mTribeChangeListener);
	}
	
	@Override
	public void onBackPressed() {
		// The result is set only after a successful save; otherwise the caller gets the default
		// result.
		if (mNoticeModified) {
			Intent intent = new Intent();
			intent.putExtra("edit_tribe_notice", mTribeBulletin);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
		// The keyboard is hidden and the progress dialog dismissed after the default back
		// handling.
		final View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		baseDismissProgressDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener so the service stops calling into this destroyed activity.
		mTribeService.removeTribeListener(mTribeChangeListener);
		baseDismissProgressDialog();
	}
}
