/*
 * An Android screen for choosing how people may join one tribe: no verification, password, ID
 * verification or nobody. onCreate reads the user context, tribe id and current mode from the
 * launching intent, and the matching radio is checked. A pick is sent through the tribe service.
 * On success the radios are updated and the screen closes; on failure, cancel or no network they
 * are restored from mTribeCheckMode. Password mode first opens a dialog that validates the input.
 * A tribe listener, added in onCreate and removed in onDestroy, reacts when the current user is
 * removed, the tribe is destroyed or the user's role changes.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.qui.component.CoAlertDialog;
import com.taobao.qui.component.menuitem.CoMenuRadioButton;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetTribeCheckModeActivity extends TribeBaseActivity implements View.OnClickListener {

	private Context mContext;
	private UserContext mUserContext;
	private long mTribeId;
	/**
	 * Service callbacks may arrive off the UI thread, so view updates and the dialog dismissal are
	 * posted through this main-looper handler.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper());
	/**
	 * Type value of the last applied mode. Radios are restored from it after any cancel or
	 * failure, and onBackPressed returns it as the result code. The -1 is always replaced in
	 * onCreate.
	 */
	private int mTribeCheckMode = -1;
	
	private TextView mDesView;
	private AlertDialog mPwdDialog;
	private EditText mPasswordView;
	private ImageView mClearButton;

	private CoMenuRadioButton mNoVerify;
	private CoMenuRadioButton mPwdVerify;
	private CoMenuRadioButton mIdVerify;
	private CoMenuRadioButton mNobodyJoin;

	private IYWTribeChangeListener mTribeChangeListener;
	private IYWTribeService mTribeService;

	private CoTitleBar coTitleBar;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Aliwx_ContentOverlay);
		setContentView(R.layout.activity_set_tribe_check_mode);
		setTitleTheme();
		Intent intent = getIntent();
		mUserContext = intent.getParcelableExtra("user_context");
		mTribeService = getIMKit().getTribeService();
		mTribeId = intent.getLongExtra("tribe_id", 0);
		// A missing extra gives 0, which initView converts with getEnumType like any other value.
		mTribeCheckMode = intent.getIntExtra("tribe_check_mode", 0);
		initView();
		initTribeChangeListener();
		mContext = this;
	}
	
	private void initView () {
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTribeCheckModeActivity.this.onBackPressed();
            }
        });
        coTitleBar.setTitle(getResources().getString(R.string.tribe_check_mode));
        mNoVerify = (CoMenuRadioButton) findViewById(R.id.no_verification_radio);
		mNoVerify.setOnClickListener(this);
		mPwdVerify = (CoMenuRadioButton) findViewById(R.id.pwd_verification_radio);
		mPwdVerify.setOnClickListener(this);
		mIdVerify = (CoMenuRadioButton) findViewById(R.id.id_verification_radio);
		mIdVerify.setOnClickListener(this);
		mNobodyJoin = (CoMenuRadioButton) findViewById(R.id.nobody_join_radio);
		mNobodyJoin.setOnClickListener(this);
		
		//初始化时，设置radio状态
		updateCheckModeView(YWTribeCheckMode.getEnumType(mTribeCheckMode));
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.no_verification_radio) {
			modifyTribeCheckMode(YWTribeCheckMode.NO_VERIFICATION, null);

		} else if (i == R.id.pwd_verification_radio) {
			// Only the password radio skips the request when its mode is already active. Clicking
			// it then does nothing, while the others go through modifyTribeCheckMode's same-mode
			// check.
			if (mTribeCheckMode != YWTribeCheckMode.PWD_VERIFICATION.type)
				showPwdDialog();

		} else if (i == R.id.id_verification_radio) {
			modifyTribeCheckMode(YWTribeCheckMode.ID_VERIFICATION, null);

		} else if (i == R.id.nobody_join_radio) {
			modifyTribeCheckMode(YWTribeCheckMode.NOBODY_JOIN, null);
		}
	}

	private void modifyTribeCheckMode(final YWTribeCheckMode checkMode, String password) {
		// Picking the mode already in force sends no request. resetCheckMode re-checks the stored
		// mode's radio instead.
		if ((mTribeCheckMode == checkMode.type)) {
			resetCheckMode();
			return;
		}

		// With no network nothing is sent, and the radios return to the stored mode.
		if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
			// 网络断开时处理
			IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
			resetCheckMode();
			return;
		}
		// Both callbacks dismiss this dialog on the main thread. onDestroy also dismisses it in
		// case the screen closes first.
		baseShowProgressDialog();
		mTribeService.modifyTribeCheckMode(new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						// This stores the new type in mTribeCheckMode before onBackPressed, so the
						// result code carries the new mode.
						updateCheckModeView(checkMode);
						baseDismissProgressDialog();
						IMNotificationUtils.getInstance().showToast(getString(R.string.tribe_check_mode_modify_success), SetTribeCheckModeActivity.this);
						SetTribeCheckModeActivity.this.onBackPressed();
					}
				});
			}

			@Override
			public void onError(final int code, String info) {
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						resetCheckMode();
						baseDismissProgressDialog();
						TribeErrorToast.show(SetTribeCheckModeActivity.this, getString(R.string.tribe_check_mode_modify),
								code);
					}
				});
			}

			@Override
			public void onProgress(int progress) {

			}
		}, mTribeId, checkMode, password);
	}

	/**
	 * 更新checkbox显示状态
	 * 
	 * @param checkMode
	 */
	private void updateCheckModeView(final YWTribeCheckMode checkMode) {
		// The field changes first, so later resets and the activity result use this mode. Any mode
		// other than the three named ones checks the nobody-join radio.
		mTribeCheckMode = checkMode.type;
		if (checkMode == YWTribeCheckMode.NO_VERIFICATION) {
			mNoVerify.setChecked(true);
		} else if (checkMode == YWTribeCheckMode.ID_VERIFICATION) {
			mIdVerify.setChecked(true);
		} else if (checkMode == YWTribeCheckMode.PWD_VERIFICATION) {
			mPwdVerify.setChecked(true);
		} else {
			mNobodyJoin.setChecked(true);
		}
	}

	private void showPwdDialog() {
		// Each call inflates a fresh layout and builds a new dialog, replacing the view and dialog
		// fields.
		View contentView = this.getLayoutInflater().inflate(R.layout.dialog_set_tribe_pwd, null);
		mPasswordView = (EditText) contentView.findViewById(R.id.password);
		mDesView = (TextView) contentView.findViewById(R.id.description);
		mClearButton = (ImageView) contentView.findViewById(R.id.clear_pwd);
		// The positive button gets a null listener here. Its real click handler is attached after
		// show(), so an invalid password does not close the dialog.
		mPwdDialog = new WxAlertDialog.Builder(this)
				.setTitle(R.string.set_tribe_pwd)
				.setView(contentView)
				.setPositiveButton(R.string.qui_alert_ok, null)
				.setNegativeButton(R.string.qui_alert_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						mPwdDialog.dismiss();
						resetCheckMode();
					}

				}).create();
		// Posted so the flags are cleared once the dialog window exists. Without them the EditText
		// could not take focus from the soft keyboard.
		contentView.post(new Runnable() {

			@Override
			public void run() {
				if (mPwdDialog.getWindow() != null) {
					mPwdDialog.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
										| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}

			}
		});

		// Every dismissal resets the radios, including a valid submit. The old mode stays checked
		// until onSuccess applies the new one, because mTribeCheckMode changes only then.
		mPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				resetCheckMode();
			}
		});
		mPasswordView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean eventConsumed = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter takes the same validation path as tapping OK.
					mPwdDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					eventConsumed = true;
				} 
				return eventConsumed;
			}
		});
		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing the input also restores the normal description color and hides this
				// button again.
				mPasswordView.setText("");
				mDesView.setTextColor(getResources().getColor(R.color.aliwx_common_text_color2));
				mClearButton.setVisibility(View.GONE);

			}
		});
		// Dialog buttons exist only after show(), so the positive button is looked up afterwards.
		if(!mPwdDialog.isShowing()){
			mPwdDialog.show();
		}
		View buttonView;
		// CoAlertDialog exposes its positive button view through getButtonView. Other dialogs use
		// the standard getButton.
		if(mPwdDialog instanceof CoAlertDialog){
			buttonView = ((CoAlertDialog) mPwdDialog).getButtonView(DialogInterface.BUTTON_POSITIVE);
		}else{
			buttonView = (View)mPwdDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		}
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String password = mPasswordView.getText().toString();
				// On a valid password the request is started first and the dialog closed second.
				// The dismiss listener then re-checks the old mode until the reply arrives.
				if (isPwdValid(password)) {
					modifyTribeCheckMode(YWTribeCheckMode.PWD_VERIFICATION, password);
					mPwdDialog.dismiss();
				} else {
					// An invalid password leaves the dialog open. The description turns red and
					// the clear button appears.
					mDesView.setTextColor(getResources().getColor(R.color.red));
					mClearButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private boolean isPwdValid(String pwd){
		// Accepts 6 to 20 ASCII letters or digits. For example "abc123" passes, "abc12" fails with
		// five characters and "abc_12" fails on the underscore.
		String regEx="^[A-Za-z0-9]{6,20}+$";
		Pattern pattern=Pattern.compile(regEx);
		Matcher matcher=pattern.matcher(pwd);
		return matcher.matches();
	}

	private void initTribeChangeListener() {
		mTribeChangeListener = new IYWTribeChangeListener() {

			@Override
			public void onInvite(YWTribe tribe, YWTribeMember member) {

			}

			@Override
			public void onUserJoin(YWTribe tribe, YWTribeMember member) {

			}

			@Override
			public void onUserQuit(YWTribe tribe, YWTribeMember member) {

			}

			@Override
			public void onUserRemoved(YWTribe tribe, YWTribeMember member) {
				// Events for other tribes are ignored.
				if (tribe.getTribeId() != mTribeId) {
					return;
				}
				// The id is built as the app-key prefix plus the member's user id, so it can be
				// compared with the context's long user id.
				String userId = AccountInfoTools.getPrefix(member.getAppKey()) + member.getUserId();
				if (!mUserContext.getLongUserId().equals(userId)) {
					return;
				}
				String message = String.format(mContext.getString(R.string.kit_out_tribe_info), tribe.getTribeName());
				TribeErrorToast.showKickDialog(SetTribeCheckModeActivity.this, message);
			}

			@Override
			public void onTribeDestroyed(YWTribe tribe) {
				// Only reacts to the tribe being edited here, like onUserRemoved above.
				if(tribe.getTribeId() == mTribeId) {
					// The tribe name is placed before the string resource, with no separator
					// added.
					String message = tribe.getTribeName() + mContext.getString(R.string.kit_out_tribe_disbanded);
					TribeErrorToast.showKickDialog(SetTribeCheckModeActivity.this, message);
				}
			}

			@Override
			public void onTribeInfoUpdated(YWTribe tribe) {

			}

			@Override
			public void onTribeManagerChanged(YWTribe tribe, YWTribeMember member) {

			}

			@Override
			public void onTribeRoleChanged(YWTribe tribe, YWTribeMember member) {
				if (tribe.getTribeId() == mTribeId) {
					// Same id form as in onUserRemoved. Only a role change of the current user in
					// this tribe closes the screen.
					String userId = AccountInfoTools.getPrefix(member.getAppKey())+member.getUserId();
					// role 4: no longer a manager
					if(mUserContext.getLongUserId().equals(userId) && member.getTribeRole() == 4) {
						IMNotificationUtils.getInstance().showToast(R.string.tribe_manager_been_canceled, SetTribeCheckModeActivity.this);
						finish();
					}
				}
			}
		};

		mTribeService.addTribeListener(mTribeChangeListener);
	}
	
	@Override
	public void onBackPressed() {
		// The mode travels in the result code, not in an intent. After a cancel or failure it is
		// the unchanged mode.
		setResult(mTribeCheckMode);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops callbacks from reaching this finished activity.
		mTribeService.removeTribeListener(mTribeChangeListener);
		baseDismissProgressDialog();
	}
	
	/**
	 * Re-checks the radio for the stored mode. This undoes a pick that was not applied.
	 */
	private void resetCheckMode(){
		updateCheckModeView(YWTribeCheckMode.getEnumType(mTribeCheckMode));
	}
}
