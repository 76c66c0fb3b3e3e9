/*
 * Shows a group's QR code card and lets the user save it as an image. onCreate reads the group
 * type, then init fills in the title, description and head image and asks getTribeQRCode for the
 * code. getTribeQRCode first tries a link cached in preferences and its decoded local file;
 * otherwise it sends an HTTP request whose reply goes to QRCodeJson. QRCodeJson downloads the
 * image named by the returned link, caches the link, shows the bitmap and enables the share
 * action. Tapping share either lets a custom share advice take over or opens a dialog whose only
 * item saves a bitmap of the whole card layout to the album.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.internal.IMDefaultHeadImagePointcutManager;
import com.alibaba.mobileim.aop.pointcuts.CustomShareTribeQrCodeAdvice;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.http.HttpGetWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utility.YWTitleViewTool;
import com.alibaba.mobileim.widget.TribeHeadLoadHelper;
import com.alibaba.mobileim.widget.avatar.AsyncLoadBigHeadTask;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.component.CoProgressDialog;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群二维码
 */

public class TribeQRCodeActivity extends TribeBaseActivity {
	private static final String TAG = "TribeQRCodeActivity";
	public static final String appKey = "YOUR_APP_KEY";
	private CoTitleBar coTitleBar;


	/**
	 * Created while the activity is constructed, so runnables posted from the HTTP callback run on
	 * that thread and may touch views there.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Must exist before getTribeQRCode runs, because that method shows it; init creates it just
	 * before the call.
	 */
	private CoProgressDialog mProgressBar;

	/**
	 * Rendered from mTribeInfoView on the first save and reused, so later saves write the same
	 * image.
	 */
	private Bitmap mTribeInfoBitmap;

	private View mTribeInfoView;
	private ImageView mQRCodeView;
	private UserContext mUserContext;
	private long mTribeId;
	
	/**
	 * Stays null until a QR image has loaded; the save item checks it before saving.
	 */
	private Bitmap mQRCodeBitmap;

	// 阿里原有的二维码，需要显示群头像
	private IMDefaultHeadImagePointcutManager manager = new IMDefaultHeadImagePointcutManager(this);
	private String mQRLocalPath;
	/**
	 * Holds the link whose image is shown; it is persisted per tribe and passed to a custom share
	 * advice, and may be null before anything loads.
	 */
	private String mQRlink;
	private TribeHeadLoadHelper mTribeHeadLoadHelper;

	private Advice mAdvice;

	private int tribeType;

	static {
		ReportUtil.addClassCallTime(2041648555);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init because both init and onCreateDialog branch on it; a missing extra
		// falls back to the ordinary tribe type.
		tribeType = getIntent().getIntExtra("tribe_type", YWTribeType.CHATTING_TRIBE.type);
		setTheme(R.style.Aliwx_ContentOverlay);
		setContentView(R.layout.aliwx_chatting_room_qrcode);
		setTitleTheme();

		AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT,this);

		init();
		// Assigned after init, which is fine because the share listener reads mAdvice only when
		// clicked.
		mAdvice = AdviceObjectInitUtil.initAdvice(PointCutEnum.TRIBE_QRCODE_POINTCUT, this);
	}
	
	private void init() {
		Intent intent = getIntent();
		mUserContext = (UserContext) intent.getParcelableExtra("user_context");
		// A missing extra gives tribe id 0.
		mTribeId = intent.getLongExtra("tribe_id", 0);
		// status bar颜色
		YWTitleViewTool.initSystemBarForActivity(null,this,mUserContext);

		setBackListener();
		coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
		TextView tv_num = (TextView) findViewById(R.id.tribeid_tv);
		TextView tv_desc = (TextView) findViewById(R.id.tribe_qrcode_desc);
		// Only the enterprise and ordinary branches make the id line visible; a group leaves it as
		// the layout declares.
		if (tribeType ==  YWTribeType.CHATTING_GROUP.type) {
			coTitleBar.setTitle(getString(R.string.group_qrcode));
			tv_desc.setText(getResources().getString(R.string.room_qrcode_tip));
		}else if (tribeType == YWTribeType.CHATTING_ENTERPRISE.type) {
			coTitleBar.setTitle(getString(R.string.tribe_qrcode_activity_title));
			tv_desc.setText(getResources().getString(R.string.enterprise_tribe_qrcode_tip));
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(String.valueOf(mTribeId));
		}else {
			coTitleBar.setTitle(getString(R.string.tribe_qrcode_activity_title));
			tv_desc.setText(getResources().getString(R.string.tribe_qrcode_tip));
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(String.valueOf(mTribeId));
		}

		// 为右边的按钮注册事件
		textAction = new TextAction(R.string.tribe_qrcode_share_button);
		coTitleBar.addRightAction(textAction);
		// Kept disabled until a QR bitmap exists; it is enabled either below from the cache or in
		// the download callback.
		textAction.setEnabled(false);
		textAction.setActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A custom share advice may handle the click itself
				if((mAdvice instanceof CustomShareTribeQrCodeAdvice) && (((CustomShareTribeQrCodeAdvice) mAdvice).onClickShare(mUserContext, mQRlink))){
					return;
				}
				// The id is only a key: onCreateDialog ignores it and always builds the same save
				// dialog.
				showDialog(R.id.title_button);
			}
		});
		CeHeadImageView tribeheadview = (CeHeadImageView) findViewById(R.id.tribe_icon_iv);
		mTribeHeadLoadHelper = new TribeHeadLoadHelper(this,mUserContext);
		// The corner radius comes from the manager, which reflects any advice passed to
		// registerAdvice.
		mTribeHeadLoadHelper.setHeadView(this,tribeheadview, mTribeId, manager.getRoundRectRadius());
		
		YWTribe tribe = getIMKit().getTribeService().getTribe(mTribeId);
		if (tribe != null){
			((TextView) findViewById(R.id.tribe_name_tv)).setText(tribe.getTribeName());
		}	
		((TextView) findViewById(R.id.tribeid_tv)).setText(getResources().getString(R.string.tribe_qrcode_tribeid) + mTribeId);
		mProgressBar = new CoProgressDialog(this);
		mProgressBar.setMessage(getResources().getString(R.string.aliwx_loading));
		mQRCodeView = (ImageView) findViewById(R.id.qrcode_image);
		// Null means no cached image was found; a request is in flight and QRCodeJson fills the
		// view later.
		Bitmap bitmap = getTribeQRCode();
		if (bitmap != null) {
			mQRCodeBitmap = bitmap;
			mQRCodeView.setImageBitmap(mQRCodeBitmap);
			textAction.setEnabled(true);
		}
		// Assigned after the QR request; it is read only in saveQRCode, which needs a loaded
		// bitmap first.
		mTribeInfoView = findViewById(R.id.tribe_qrcode_layout);
	}

	TextAction textAction;
	private Bitmap getTribeQRCode() {
		// Cache key per tribe, e.g. tribe 42 reads "tribe_qrcode_link42"; the download callback
		// writes it.
		mQRlink = IMPrefsTools.getStringPrefs(this, "tribe_qrcode_link" + mTribeId);
		if (!TextUtils.isEmpty(mQRlink)) {
			String tribeqrcodepath = IMImageUtils.getImageSDPath(mQRlink);
			// If the file is missing or cannot be decoded, the code falls through to a fresh
			// request even though a link is cached.
			Bitmap bitmap = IMFileTools.decodeBitmap(tribeqrcodepath);
			if (bitmap != null) {
				mQRLocalPath = tribeqrcodepath;
				return bitmap;
			}
		}

		String reqString = "";
		// The endpoint follows the channel environment; any environment other than online or pre
		// uses the last one.
		if (IMChannel.getDomain(this) == WXType.WXEnvType.online) {
			reqString = "https://qrcode-online.example/gentribe?";
		}else if(IMChannel.getDomain(this) == WXType.WXEnvType.pre){
			reqString = "https://interface-pre.example/gentribe?";
		}else{
			reqString = "https://interface-daily.example/gentribe?";
		}
		Map<String, String> httpHeaders = new LinkedHashMap<String, String>();
		
		String mUserId = mUserContext.getLongUserId();

		httpHeaders.put("userId", mUserId);
		// The current account's web token goes in a header; HttpGetWebTokenCallback gets the same
		// URL and headers along with qrCodeJson.
		httpHeaders.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(getIMKit().getIMCore().getWxAccount().getWXContext()));
		httpHeaders.put("ver", IMChannel.getIMVersion());
		httpHeaders.put("tribeId", String.valueOf(mTribeId));

		// Shown before the login check so that the dismiss in onError covers both the offline path
		// and the request path.
		mProgressBar.show();

		QRCodeJson qrCodeJson = new QRCodeJson();
		// When not logged in, no request is sent; error code 1 makes onError show the no-network
		// toast.
		if(getIMKit().getIMCore().getLoginState() != YWLoginState.success) {
			qrCodeJson.onError(1,"");
			return null;
		}
		HttpChannel.getInstance().asyncGetRequest(reqString, httpHeaders,
								new HttpGetWebTokenCallback(getIMKit().getIMCore().getWxAccount().getWXContext(), reqString,httpHeaders, qrCodeJson));

		return null;
	}
	
	private void saveQRCode(){
		if (mTribeInfoBitmap == null){
			mTribeInfoBitmap = IMImageUtils.convertViewToBitmap(mTribeInfoView);
		}
		// The file name embeds the tribe id, e.g. tribe 42 saves TribeQRcode42.jpg under the
		// storage file path.
		if(IMImageUtils.saveImageToAlbum(this, StorageConstant.getFilePath(), "TribeQRcode" + mTribeId + ".jpg", mTribeInfoBitmap)){
			Toast.makeText(
					this,
					getResources().getString(R.string.image_saved)
							+ StorageConstant.getFilePath(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, getResources().getString(R.string.image_save_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int which) {
		// There is a single item, so index 0 is the save action.
		String[] items = { getString(R.string.tribe_qrcode_save) };

		WxAlertDialog.Builder builder = new WxAlertDialog.Builder(TribeQRCodeActivity.this);
		
		if (tribeType == YWTribeType.CHATTING_GROUP.type){
			builder.setTitle(getString(R.string.group_qrcode));
		}else if (tribeType == YWTribeType.CHATTING_ENTERPRISE.type) {
			builder.setTitle(getString(R.string.kit_enterprise_tribe_qrcode));
		}else{
			builder.setTitle(R.string.tribe_qrcode_card);
		}
		
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					// Skips saving when no QR code has been loaded yet.
					if (mQRCodeBitmap != null) {
						saveQRCode();
					}
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.aliwx_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		return builder.create();
	}
	
	@Override
	public void registerAdvice(Advice advice) {
		super.registerAdvice(advice);
		// Only non-null advices are forwarded to the head image manager, whose radius init uses.
		if (advice != null) {
			this.manager.registerAdvice(advice);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				break;
			case RESULT_CANCELED:
				if (data == null)
					return;
				break;
			}
			break;
		}
	}
	
	private class QRCodeJson implements IWxCallback{

		static {
			ReportUtil.addClassCallTime(2102686287);
			ReportUtil.addClassCallTime(851513030);
		}

		@Override
		public void onSuccess(Object... result) {
			// Expects exactly one String payload, the JSON body of the reply.
			if (result != null && result.length==1 && result[0] instanceof String) {
				//去下载阿里原 二维码 图片
				try {
					JSONObject json = new JSONObject((String) result[0]);
					if (json.has("link")) {
						final String link = json.getString("link");
						// A response without a usable "link" is reported through onError, which
						// dismisses the progress dialog.
						if (!TextUtils.isEmpty(link)) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									AsyncLoadBigHeadTask.OnBigHeadLoadFinishedListener listener  = new AsyncLoadBigHeadTask.OnBigHeadLoadFinishedListener() {
											@Override
											public void onLoadFinished(final Bitmap bitmap) {
												// The activity may finish while the image downloads;
												// in that case nothing is updated.
												if (!TribeQRCodeActivity.this.isFinishing()) {
													mProgressBar.dismiss();
													if (bitmap != null) {
														mQRlink = link;
														mQRLocalPath = IMImageUtils.getImageSDPath(mQRlink);
														mQRCodeBitmap = bitmap;
														// Persisting the link lets the next open take the
														// cached-file path in getTribeQRCode.
														IMPrefsTools.setStringPrefs(TribeQRCodeActivity.this, "tribe_qrcode_link"
																+ mTribeId, mQRlink);
														mQRCodeView.setImageBitmap(mQRCodeBitmap);
														textAction.setEnabled(true);
													} else {
														Toast.makeText(TribeQRCodeActivity.this,
																TribeQRCodeActivity.this.getString(R.string.net_not_work_well), Toast.LENGTH_SHORT)
																.show();
													}
												}
											}
									};
									AsyncLoadBigHeadTask task = new AsyncLoadBigHeadTask(listener);
								    task.execute(link);
								}
							});
							return;
						}
					}

				} catch (JSONException e) {
					WxLog.w(TAG, e);
				}
				// Reached when parsing fails or the reply has no link key, and reported with the
				// generic failure code.
				onError(0, "");
			}
			else{
				// Any other payload shape, including null, only dismisses the progress dialog and
				// shows the network toast.
				if (!TribeQRCodeActivity.this.isFinishing()) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							mProgressBar.dismiss();
							Toast.makeText(TribeQRCodeActivity.this, TribeQRCodeActivity.this.getString(R.string.net_not_work_well), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
		
		@Override
		public void onProgress(int progress) {
		}
		@Override
		public void onError(final int errCode, String description) {
			// The finishing check happens before posting; the dismiss and the toast then run on
			// the handler's thread.
			if (!TribeQRCodeActivity.this.isFinishing()) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						mProgressBar.dismiss();
						// Code 1 comes from getTribeQRCode when the user is not logged in; every
						// other code, including 0 from onSuccess, shows the generic
						// creation-failed toast.
						if (errCode == 1) {
							Toast.makeText(TribeQRCodeActivity.this, TribeQRCodeActivity.this.getString(R.string.aliwx_net_null), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(TribeQRCodeActivity.this, TribeQRCodeActivity.this.getString(R.string.kit_create_qrcode_failed), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

}
