/*
 * Edits either the tribe name or the user's own nick in that tribe and saves the result through
 * the tribe service. The choice depends on the "tribe_op" intent extra. init reads the tribe id,
 * op, current nick and user context from the intent and finishes at once when the service has no
 * such tribe. Otherwise it registers a tribe listener and builds the view. Save stays disabled
 * until the text is non-empty and differs from the starting value. On success the new value goes
 * back as an activity result and the screen closes. The listener reacts when this user is removed
 * or demoted or the tribe is disbanded, and onDestroy unregisters it.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utility.YWTitleViewTool;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextButtonAction;

/**
 * 编辑群名称或我的群昵称页面
 */
public class EditTribeInfoActivity extends TribeBaseActivity {

	private YWTribe mTribe;
	private long mTribeId;
	private String mTribeName;
	private String mMyNick;
	/**
	 * updateView tests for "edit_tribe_name" while the Save handler tests for "edit_my_nick", so
	 * each one's else branch stands for the other operation.
	 */
	private String mTribeOp;
	private UserContext mUserContext;
	private EditComponent mTribeInfo;
	/**
	 * Starts at 20; updateView sets 20 for a tribe name or 15 for a nick before handing it to the
	 * EditComponent.
	 */
	private int mMaxCount = 20;
	/**
	 * The value shown when the screen opened; the watcher enables Save only for text that differs
	 * from it.
	 */
	private String mEditInfo;
	private IYWTribeChangeListener mTribeChangeListener;
	private IYWTribeService mTribeService;
	private InputMethodManager imm;
	
	private CoTitleBar coTitleBar;
	private TextButtonAction textAction;

	static {
		ReportUtil.addClassCallTime(-878457503);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Aliwx_ContentOverlay);
		setContentView(R.layout.activity_edit_tribe_nick);
		setTitleTheme();
		init();
	}

	private void init(){
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; that id still has to resolve to a tribe below or
		// the activity finishes.
		mTribeId = intent.getLongExtra("tribe_id", 0);
		mTribeOp = intent.getStringExtra("tribe_op");
		mMyNick = intent.getStringExtra("tribe_my_nick");
		mUserContext = (UserContext) intent.getParcelableExtra("user_context");
		mTribeService = getIMKit().getTribeService();
		mTribe = mTribeService.getTribe(mTribeId);
		if (mTribe == null){
			// Returning here skips listener registration and view setup, so nothing else in this
			// class runs before the activity closes.
			finish();
			return;
		}
		initTribeChangeListener();
		initView();
	}

	private void initView(){
		// initTitle must run first because the watcher below and updateView both use textAction
		// and coTitleBar.
		initTitle();
		mTribeInfo = (EditComponent) findViewById(R.id.tribe_info_edit_component);
		// The first call attaches the component's count watcher with a limit of 20, ahead of the
		// watcher added below. updateView calls it again with the final limit.
		mTribeInfo.setMaxLength(mMaxCount,true);
		mTribeInfo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: opening with name "Team" sets mEditInfo before setText, so this
				// callback sees equal text and disables Save. Typing "Team1" enables it, and
				// clearing the field disables it again.
				if(s.length() != 0 && !s.toString().equals(mEditInfo)){
					// The recolor happens only for that app id; whether Save is enabled does not
					// depend on it.
					if(mUserContext.getAppid() == 164738){
						textAction.setTextColor(R.color.aliwx_white);
					}
					textAction.setEnabled(true);
				}else{
					textAction.setEnabled(false);
				}
			}
		});
		updateView();
	}
	
	private void initTitle(){
		YWTitleViewTool.initSystemBarForActivity(null, this, mUserContext);
		coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
		textAction = new TextButtonAction(R.string.aliwx_save);
		coTitleBar.addRightAction(textAction);
		textAction.setActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offline check comes before the progress dialog, so without a network neither
				// the dialog nor a request is started.
				if(YWChannel.getInstance().getNetWorkState().isNetWorkNull()){
					IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, EditTribeInfoActivity.this);
					return;
				}
				baseShowProgressDialog();
				if(mTribeOp.equals("edit_my_nick")){
					// Stored before the request so the success callback returns exactly the
					// submitted nick.
					mMyNick = mTribeInfo.getText().toString();
                    mTribeService.modifyTribeUserNick(mTribeId,
							mUserContext.getAppkey(),
                            mUserContext.getShortUserId(),
							mMyNick, new IWxCallback() {
								@Override
								public void onSuccess(Object... result) {
									baseDismissProgressDialog();
									Intent intent = new Intent();
									// The caller receives the new nick under a key equal to the op
									// name.
									intent.putExtra("edit_my_nick", mMyNick);
									setResult(RESULT_OK, intent);
									EditTribeInfoActivity.this.finish();
								}
								@Override
								public void onError(int errCode, String s) {
									// On failure only the dialog closes; the screen stays open
									// with the typed text so the user can save again.
									baseDismissProgressDialog();
									TribeErrorToast.show(EditTribeInfoActivity.this
											,getResources().getString(R.string.modify_my_tribe_nick), errCode);
								}
								@Override
								public void onProgress(int i) {
								}
							});
				}else{
					// Kept in a field so the success callback can return the submitted name.
					mTribeName = mTribeInfo.getText().toString();
					mTribeService.modifyTribeInfo(new IWxCallback(){
							@Override
							public void onSuccess(Object... result) {
								baseDismissProgressDialog();
								Intent intent = new Intent();
                                // A tribe type outside these four gets no success toast, but the
                                // result is still set and the screen still finishes.
                                if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                                    IMNotificationUtils.getInstance().showToast(getString(R.string.kit_update_discussion_group_name_success), EditTribeInfoActivity.this);
                                } else if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {

                                    IMNotificationUtils.getInstance().showToast(getString(R.string.kit_update_tribe_name_success), EditTribeInfoActivity.this);
                                }else if(mTribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE) {
                                    IMNotificationUtils.getInstance().showToast(getString(R.string.kit_update_enterprise_tribe_name_success), EditTribeInfoActivity.this);

                                } else if(mTribe.getTribeType() == YWTribeType.CHATTING_WORK){
                                    IMNotificationUtils.getInstance().showToast(getString(R.string.kit_update_job_tribe_name_success),EditTribeInfoActivity.this);
                                }
								intent.putExtra("edit_tribe_name", mTribeName);
								setResult(RESULT_OK, intent);
								EditTribeInfoActivity.this.finish();
							}

							@Override
							public void onError(int errCode, String description) {
								baseDismissProgressDialog();
                                // For a type outside these four an error only dismisses the
                                // dialog, with no message.
                                if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                                    TribeErrorToast.show(EditTribeInfoActivity.this
                                            , getResources().getString(R.string.modify_group_name), errCode);
                                } else if(mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE){
                                    TribeErrorToast.show(EditTribeInfoActivity.this
                                            , getResources().getString(R.string.modify_tribe_name), errCode);
                                }else if(mTribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE){
                                    TribeErrorToast.show(EditTribeInfoActivity.this
                                            ,getResources().getString(R.string.modify_enterprise_tribe_name), errCode);
                                } else if(mTribe.getTribeType() == YWTribeType.CHATTING_WORK) {

                                    TribeErrorToast.show(EditTribeInfoActivity.this
                                            ,getString(R.string.kit_update_job_tribe_name), errCode);
                                }
							}

							@Override
							public void onProgress(int i) {
							}
							},mTribeId,mTribeName,"");
				}
				
			}
		});
	}
	
	private void initTribeChangeListener(){
		mTribeChangeListener = new IYWTribeChangeListener() {
			
			@Override
			public void onUserRemoved(YWTribe tribe, YWTribeMember member) {
				// Only this user's removal from this tribe shows the kick dialog; removals of
				// other members or from other tribes are ignored.
				if(tribe.getTribeId() != mTribeId){
					return;
				}
				if(!mUserContext.getLongUserId().equals(AccountInfoTools.getPrefix(member.getAppKey()) + member.getUserId())){
					return;
				}
				String msg = String.format(EditTribeInfoActivity.this.getResources().getString(R.string.tribe_been_kickoff), tribe.getTribeName());
				TribeErrorToast.showKickDialog(EditTribeInfoActivity.this, msg);
			}
			
			@Override
			public void onUserQuit(YWTribe tribe, YWTribeMember member) {
			}

			@Override
			public void onUserJoin(YWTribe tribe, YWTribeMember member) {
				
			}

			@Override
			public void onTribeRoleChanged(YWTribe tribe, YWTribeMember member) {
				// The listener is service-wide, so events for other tribes are ignored;
				// onUserRemoved and onTribeDestroyed check the same way.
				if(tribe.getTribeId() != mTribeId){
					return;
				}
				// The local id is compared with the member's app key prefix and user id, so only a
				// change to this user's own role counts.
				if(mUserContext.getLongUserId().equals(AccountInfoTools.getPrefix(member.getAppKey()) + member.getUserId())){
					// 4: normal member role
					if(member.getTribeRole() == 4){
						// A change to that role shows a toast and closes the screen; other role
						// changes for this user leave it open.
						IMNotificationUtils.getInstance().showToast(R.string.tribe_manager_been_canceled, EditTribeInfoActivity.this);
						finish();
					}
				}
			}

			@Override
			public void onTribeDestroyed(YWTribe tribe) {
				if(tribe.getTribeId() != mTribeId){
					return;
				}
				// The disbanded message is built by formatting the tribe name into the resource
				// string; the same kick dialog as for removal is shown.
				String msg = String.format(EditTribeInfoActivity.this.getResources().getString(R.string.tribe_been_disbanded), tribe.getTribeName());
				TribeErrorToast.showKickDialog(EditTribeInfoActivity.this, msg);
			}

			@Override
			public void onTribeManagerChanged(YWTribe tribe, YWTribeMember newManagerMember) {
				
			}

			@Override
			public void onInvite(YWTribe tribe, YWTribeMember member) {
				
			}

            @Override
            public void onTribeInfoUpdated(YWTribe ywTribe) {

            }
        };
        // Registered on the shared tribe service, so it stays registered until onDestroy removes
        // it.
        mTribeService.addTribeListener(mTribeChangeListener);
		
	}
	
	private void updateView(){
		if(mTribeOp.equals("edit_tribe_name")){
			mMaxCount = 20;
			mEditInfo = mTribe.getTribeName();
			// mEditInfo is assigned before setText so the watcher's first callback already
			// compares against the starting value.
			mTribeInfo.setText(mTribe.getTribeName());
            if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                coTitleBar.setTitle(getString(R.string.edit_group_name));
            } else if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                coTitleBar.setTitle(getResources().getString(R.string.edit_tribe_name));
            } else if (mTribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE) {
                coTitleBar.setTitle(getResources().getString(R.string.edit_tribe_name));
            } else if(mTribe.getTribeType() == YWTribeType.CHATTING_WORK){
                coTitleBar.setTitle(getResources().getString(R.string.edit_tribe_name));
            }
		}else{
			mMaxCount = 15;
			mEditInfo = mMyNick;
			mTribeInfo.setText(mMyNick);
			coTitleBar.setTitle(getString(R.string.edit_tribe_my_ncik));
		}
		// The cursor goes after the loaded text, e.g. index 6 for a 6-character nick, so typing
		// appends to it.
		int length = 0;
        if(mTribeInfo.getText()!=null){
            length = mTribeInfo.getText().length();
        }

		mTribeInfo.getEditText().setSelection(length);
		// This second call reuses the watcher attached in initView and refreshes the counter with
		// the new limit, e.g. "6/15" for a 6-character nick.
		mTribeInfo.setMaxLength(mMaxCount,true);
		// Focus and the soft keyboard are requested 500 ms later through the main looper rather
		// than during view setup.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				mTribeInfo.setFocusable(true);
				mTribeInfo.setFocusableInTouchMode(true);
				mTribeInfo.requestFocus();
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mTribeInfo, 0);
			}
		}, 500);
	}


	@Override
	public void onBackPressed(){
		super.onBackPressed();
		baseDismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in init so tribe events stop reaching this activity once it
		// is destroyed.
		this.mTribeService.removeTribeListener(mTribeChangeListener);
		baseDismissProgressDialog();
	}
}
