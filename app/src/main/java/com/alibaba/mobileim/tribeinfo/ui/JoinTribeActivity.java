/*
 * Shows a screen for joining a group chat and sends the join request. The launching intent
 * supplies the tribe id and the enterprise and Qianniu flags. An id of 0, or an enterprise tribe
 * from another enterprise, shows only the "cannot join" panel. Otherwise the locally cached tribe
 * is drawn at once and drawn again when the server copy arrives, and setViews picks the title, id
 * label, input field and button from the tribe type and check mode. joinTribe reads the mode
 * setViews stored, checks the input, shows a progress dialog and posts the service callbacks to
 * the main thread before touching views.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.widget.YScrollView;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class JoinTribeActivity extends TribeBaseActivity {

	private EditComponent mVerifyInfoEditComponent;
	private IYWTribeService mTribeService;
	private TextView mJoinTribeButton;
	private ProgressDialog mProgressView;
	/**
	 * Stays NOBODY_JOIN until setViews copies the tribe's own mode in; joinTribe sends whatever
	 * value this holds at click time.
	 */
	private YWTribeCheckMode mTribeCheckMode = YWTribeCheckMode.NOBODY_JOIN;
	private long mTribeId;
	private YWContactHeadLoadHelper mTribeHeadLoadHelper;
	private RelativeLayout mTribeNotPossibleToJoin;
	private TextView tribe_not_possible_to_join1,tribe_not_possible_to_join2;
	private YWTribe mTribe;
	private boolean isEnterprise;
	private boolean isQianniu;
	private boolean isSameEnterprise;
	private UserContext mUserContext;
	private LinearLayout rootLayout;
	private CoTitleBar coTitleBar;
    private YScrollView scrollView;

    private ImageView hint_image;
    /**
     * Main-looper handler that moves the server lookup result onto the UI thread, where setViews
     * may touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(-1690297997);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Aliwx_ContentOverlay);
		setContentView(R.layout.aliwx_join_tribe_activity);

		setTitleTheme();


		initView();
	}


	private void initView(){
		coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        rootLayout = (LinearLayout) findViewById(R.id.join_tribe_root_view);
        scrollView = (YScrollView) findViewById(R.id.scroll_view);
		Intent intent = getIntent();
		mUserContext = ((UserContext)getIntent().getParcelableExtra("user_context"));
		mTribeService = getIMKit().getTribeService();
		mTribeId = intent.getLongExtra("tribe_id", 0);
		isEnterprise = intent.getBooleanExtra("isEnterprise", false);
		isQianniu = intent.getBooleanExtra("isQianniu", false);
		// Defaults to true, so joining is blocked only when the caller explicitly passes false
		// together with isEnterprise.
		isSameEnterprise = intent.getBooleanExtra("isSameEnterprise", true);

		mTribeNotPossibleToJoin = (RelativeLayout) findViewById(R.id.tribe_not_possible_to_join_layout);
		tribe_not_possible_to_join1 = (TextView) findViewById(R.id.tribe_not_possible_to_join1);
		tribe_not_possible_to_join2  = (TextView) findViewById(R.id.tribe_not_possible_to_join2);
		hint_image = (ImageView)findViewById(R.id.hint_image);
		if(isQianniu){
            hint_image.setImageResource(R.drawable.qn_hint);
        }else{
            hint_image.setImageResource(R.drawable.aliwx_room_head_default);
        }
		// 0 is both the default for a missing extra and the id SearchTribeUtil passes when its
		// server lookup fails, so either case shows the "not found" text and skips all tribe
		// loading.
		if(mTribeId == 0){
			tribe_not_possible_to_join1.setText(R.string.search_tribe_not_found);
			tribe_not_possible_to_join2.setText(R.string.search_tribe_not_found_message);
			mTribeNotPossibleToJoin.setVisibility(View.VISIBLE);
			return;
		}else{
			// Both conditions are needed: a non-enterprise search, or one in the same enterprise,
			// falls through to the normal join screen.
			if(isEnterprise && !isSameEnterprise){
				tribe_not_possible_to_join1.setText(R.string.enterprise_tribe_not_possible_to_join1);
				tribe_not_possible_to_join2.setText(R.string.enterprise_tribe_not_possible_to_join2);
				mTribeNotPossibleToJoin.setVisibility(View.VISIBLE);
				return;
			}
		}

		// The cached copy lets the screen render immediately; the server callback below replaces
		// it with fresh data.
		mTribe = mTribeService.getTribe(mTribeId);
		mTribeService.getTribeFromServer(new IWxCallback(){
			@Override
			public void onSuccess(Object... result) {
				// A null or empty-first result is ignored, and onError does nothing, so in those
				// cases the screen keeps showing the cached tribe.
				if(result != null && result[0] != null){
					mTribe = (YWTribe) result[0];
					handler.post(new Runnable() {
						@Override
						public void run() {
							setViews();
						}
					});
				}
			}
			@Override
			public void onError(int code, String info) {
			}
			@Override
			public void onProgress(int progress) {
			}}, mTribeId);
		// First render from the cached tribe; a successful server lookup triggers a second call
		// through the handler.
		setViews();

        // Scroll to the bottom when the soft keyboard takes up the screen
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootViewHeight = rootLayout.getRootView().getHeight();
                int keyHeight = rootViewHeight - rootLayout.getHeight();
                // The difference between the window's root height and this layout's height is read
                // as the keyboard height in pixels. For example, root 1920 and layout 1100 gives
                // 820, which is over 150, so the scroll view jumps to its bottom and keeps the
                // input and button visible.
                if (keyHeight > 150) {
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }
            }
        });
	}

    /**
     * Can run twice: once with the cached tribe, once with the server copy. It hides the "cannot
     * join" panel first so a second pass starts clean, and the NOBODY_JOIN case shows the panel
     * again. A type outside the four listed leaves the title unchanged.
     */
    private void setViews() {
        mTribeNotPossibleToJoin.setVisibility(View.GONE);
        if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
            coTitleBar.setTitle(getString(R.string.kit_join_group));
        } else if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
            coTitleBar.setTitle(getString(R.string.kit_join_tribe));
        }else if (mTribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE) {
            coTitleBar.setTitle(getString(R.string.kit_join_enterprise_tribe));
        }else if (mTribe.getTribeType() == YWTribeType.CHATTING_WORK) {
            coTitleBar.setTitle(getString(R.string.kit_join_job_tribe));
        }
        final WXNetworkImageView headView = (WXNetworkImageView) findViewById(R.id.tribe_icon_iv);

        ContactHeadParser parser = new ContactHeadParser(JoinTribeActivity.this, null, 1, 4, mUserContext);
        parser.parse(mTribe, new ContactHeadParser.ContactHeadParserCallback() {

            @Override
            public void onSuccess(String userHeadUrl, boolean isDefaultHeadUrl) {
                // Default and error images are set before the URL so a failed or slow load shows
                // the generic head instead of an empty view.
                headView.setDefaultImageResId(R.drawable.aliwx_head_default);
                headView.setIMErrorImageResId(R.drawable.aliwx_head_default);
                headView.setIMImageUrl(userHeadUrl);
            }

            @Override
            public void onError(Bitmap bmp) {
                headView.setImageBitmap(bmp);
            }
        });

        if (null != mTribe) {
            TextView tribeNameView = (TextView) findViewById(R.id.tribe_name_tv);
            tribeNameView.setText(mTribe.getTribeName());
        }
        // Plain groups hide the id line. The three tribe types show the localized label followed
        // by the numeric id, for example label plus 12345.
        if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
            ((TextView) findViewById(R.id.tribeid_tv)).setVisibility(View.GONE);
        } else if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
            TextView tribeIdView = (TextView) findViewById(R.id.tribeid_tv);
            tribeIdView.setText(getResources().getString(R.string.join_tribe_tribeid) + mTribeId);
            tribeIdView.setVisibility(View.VISIBLE);
        } else if (mTribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE) {
            TextView tribeIdView = (TextView) findViewById(R.id.tribeid_tv);
            tribeIdView.setText(getResources().getString(R.string.join_tribe_tribeid) + mTribeId);
            tribeIdView.setVisibility(View.VISIBLE);
        } else if (mTribe.getTribeType() == YWTribeType.CHATTING_WORK) {
            TextView tribeIdView = (TextView) findViewById(R.id.tribeid_tv);
            tribeIdView.setText(getResources().getString(R.string.join_tribe_tribeid) + mTribeId);
            tribeIdView.setVisibility(View.VISIBLE);
        }
        mVerifyInfoEditComponent = (EditComponent) findViewById(R.id.join_tribe_pwd_edit_component);
        mJoinTribeButton = (TextView) findViewById(R.id.join_tribe_tv);
        // Setting the listener on each pass replaces the earlier one, so a second setViews does
        // not make one click send two requests.
        mJoinTribeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                joinTribe();
            }
        });

        if (mTribe != null) {
            mTribeCheckMode = mTribe.getTribeCheckMode();
        }
        // The mode decides which controls appear. Password and ID modes show the input field; ID
        // mode also relabels the button. NOBODY_JOIN hides the first panel line and shows only the
        // forbidden message.
        switch (mTribeCheckMode) {
            case NO_VERIFICATION:
                mJoinTribeButton.setVisibility(View.VISIBLE);
                break;
            case PWD_VERIFICATION:
                mVerifyInfoEditComponent.setHint(R.string.join_tribe_pwd_verification);
                // The 20-character cap matches the upper bound joinTribe checks for passwords.
                mVerifyInfoEditComponent.setMaxLength(20, false);
                mVerifyInfoEditComponent.setVisibility(View.VISIBLE);
                mJoinTribeButton.setVisibility(View.VISIBLE);
                break;
            case ID_VERIFICATION:
                mVerifyInfoEditComponent.setHint(R.string.join_tribe_id_verification);
                mVerifyInfoEditComponent.setMaxLength(20, true);
                mVerifyInfoEditComponent.setVisibility(View.VISIBLE);
                mJoinTribeButton.setText(R.string.join_tribe_button_need_id_verification);
                mJoinTribeButton.setVisibility(View.VISIBLE);
                break;
            case NOBODY_JOIN:
                tribe_not_possible_to_join1.setVisibility(View.GONE);
                tribe_not_possible_to_join2.setText(R.string.join_tribe_forbidden);
                mTribeNotPossibleToJoin.setVisibility(View.VISIBLE);
                break;
        }
    }

	/**
	 * Disabling the button first blocks repeat taps while a request is in flight. The dialog is
	 * built once, with its message chosen from the tribe type on the first call, and later calls
	 * just show it again. It can be dismissed with back but not by touching outside.
	 */
	public void showProgress() {
		mJoinTribeButton.setEnabled(false);
		if (mProgressView == null) {
			mProgressView = new ProgressDialog(this);
			if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP){
				mProgressView.setMessage(getResources().getString(R.string.join_group_progress));
			}else if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE){
				mProgressView.setMessage(getResources().getString(R.string.join_tribe_progress));
			}else if (mTribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE){
				mProgressView.setMessage(getResources().getString(R.string.join_enterprise_tribe_progress));
			}else if (mTribe.getTribeType() == YWTribeType.CHATTING_WORK){
				mProgressView.setMessage(getResources().getString(R.string.join_work_tribe_progress));
			}
			mProgressView.setIndeterminate(true);
			mProgressView.setCancelable(true);
			mProgressView.setCanceledOnTouchOutside(false);
		}
		mProgressView.show();
	}

	/**
	 * Re-enables the button even if the dialog was already dismissed by the user, so a retry is
	 * always possible after a reply.
	 */
	public void cancelProgress() {
		mJoinTribeButton.setEnabled(true);
		if (mProgressView != null && mProgressView.isShowing()) {
			mProgressView.dismiss();
		}
	}

	private void joinTribe(){
		// Stays empty for modes that take no input, so the service always receives a non-null
		// verification string.
		String verifyInfo = "";
		switch (mTribeCheckMode) {
		case NO_VERIFICATION:
			break;
		case PWD_VERIFICATION:
			verifyInfo = mVerifyInfoEditComponent.getText();
			int verifyInfoLen = verifyInfo.length();
			// Password length is checked in two steps. Length 0 asks for a password, length 5 or
			// 21 shows the format message, and 6 through 20 is sent.
			if (verifyInfoLen == 0) {
				Toast.makeText(this, R.string.input_tribe_password, Toast.LENGTH_SHORT).show();
				return;
			} else if (verifyInfoLen < 6 || verifyInfoLen > 20) {
				Toast.makeText(this, R.string.tribe_password_format_notify, Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case ID_VERIFICATION:
			// ID verification text is sent as typed, with no length or empty check here.
			verifyInfo = mVerifyInfoEditComponent.getText();
			break;
		case NOBODY_JOIN:
			break;
		}
		// Shown only after the checks pass, so a rejected input never leaves the button disabled.
		showProgress();

		mTribeService.joinTribe(new IWxCallback(){
			@Override
			public void onSuccess(Object... result) {
				new Handler(Looper.getMainLooper()).post(new Runnable() { 
					public void run() {
						cancelProgress();
						// On success the chat screen for this id opens and this screen finishes,
						// so back does not return to the join form.
						Intent intent = getIMKit().getTribeChattingActivityIntent(mTribeId);
						startActivity(intent);
						finish();
					}
				});
			}
			@Override
			public void onError(final int code, String info) {
				new Handler(Looper.getMainLooper()).post(new Runnable() { 
					public void run() {
						cancelProgress();
                        // 11: join request sent for approval; 8: wrong password
                        if (code == 11) {
                            Toast.makeText(JoinTribeActivity.this, R.string.tribe_join_request_send, Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (code == 8 && mTribeCheckMode == YWTribeCheckMode.PWD_VERIFICATION) {
                            Toast.makeText(JoinTribeActivity.this, R.string.tribe_password_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // Every other code is turned into a message by TribeErrorToast, which
                            // is given the "join tribe" action label.
                            TribeErrorToast.show(JoinTribeActivity.this, getString(R.string.joint_tribe), code);
                        }
					}
				});
			}
			@Override
			public void onProgress(int progress) {
				
			}
		}, mTribeId, mTribeCheckMode, verifyInfo);
	}
}
