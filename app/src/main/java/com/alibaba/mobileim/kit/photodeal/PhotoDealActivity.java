/*
 * Hosts a photo editor that reads an image path from the launching intent and links the action
 * image view, crop overlay, sticker layer, text editor and pickers as listeners of each other.
 * Toolbar buttons switch the image view's mode. Each mode handler first checks isComplete, then
 * calls preHide to reset every button and panel before showing its own. When the window first
 * gains focus, the workspace is resized and the picture is rotated into a file on a worker thread,
 * then loaded, and pen mode is selected. Sending waits on the shared FinishWatcher, renders output
 * on a worker thread, and returns the path as the result.
 */
package com.alibaba.mobileim.kit.photodeal;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.photodeal.util.PhotoDealImageLoader;
import com.alibaba.mobileim.kit.photodeal.util.SaveBitmap2File;
import com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox;
import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.DealCommitDialogFragment;
import com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout;
import com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class PhotoDealActivity extends FragmentActivity implements View.OnClickListener, NotifyLinkedList.LinkedListOperateListner, CropImageView.CropActiveListener, DealCommitDialogFragment.SaveYesListener {
	public static final String PATHTAG = "path";
	public static final String RESULTPATHTAG = "resultPath";
	private static final String PAGENAME ="Page_PictureEdit";

	//调用方app标识
	private int appId=0;

	/**
	 * Starts as the intent's "path" extra; saveRotatePic later replaces it, from a worker thread,
	 * with the path that SaveBitmap2File returns.
	 */
	private String picPath = "";

	private TextView cancleBtn;
	private TextView sendBtn;
	private TextView backBtn;
	private TextView titleTextBtn;

	private Button penBtn;
	private Button pixBtn;
	private Button textBtn;
	private Button cropBtn;



	private CropImageView cropImageView;
	private ActionImageView actionImageView;
	private EditTextActionLayout editView;
	private StickerView stickerView;
	// 颜色选择框
	private ColorPickBox mColorPickBox;
	// 旋转角度选择框
	private LinearLayout rotateAnglePickBox;
	private ImageButton rotateClockwiseBtn;
	private ImageButton rotateAnticlockwiseBtn;
	// 马赛克大小选择框
	private MasicSizePickBox mMasicSizePickBox;
	// 文本颜色选择框
	private ColorPickBox mTextColorPickBox;

	private RelativeLayout progressLayout;

	private RelativeLayout noPicPartLayout;
	private FrameLayout workSpace;

	/**
	 * Cleared by resizeLayout so that the resize and the picture load happen only on the first
	 * focus gain that passes the other checks.
	 */
	private boolean needToResize = true;

	/**
	 * Shared with actionImageView through setFinishWatcher; sendDealedPic arms it and the send
	 * thread blocks on it.
	 */
	private FinishWatcher finishWatcher = new FinishWatcher();

	static {
		ReportUtil.addClassCallTime(1352711227);
		ReportUtil.addClassCallTime(-1201612728);
		ReportUtil.addClassCallTime(373283854);
		ReportUtil.addClassCallTime(-1438284457);
		ReportUtil.addClassCallTime(-1687415454);
	}


	/**
	 * The back key does not close the page directly; it opens the same save-or-discard dialog as
	 * the cancel button.
	 */
	@Override
	public void onBackPressed() {
		handleCancelBtnClick();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置布局文件
		setContentView(R.layout.aliwx_photo_deal_activity);

		// finish() inside checkUrl does not return from onCreate, so the view lookup and listener
		// setup below still run when the path is empty.
		checkUrl();

		// Views must be looked up before setupAllEditListener and the click registrations below
		// dereference them.
		allFindViewById();
		setupAllEditListener();

		setupColorPickBox();
		setupMasicSizePickBox();

		penBtn.setOnClickListener(this);
		pixBtn.setOnClickListener(this);
		textBtn.setOnClickListener(this);
		cropBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		rotateAnticlockwiseBtn.setOnClickListener(this);
		rotateClockwiseBtn.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking runs only for appId 1 or 2; the default 0 from a missing "fromapp" extra
		// disables it.
		if(appId==2 || appId==1){
			UTWrapper.enterPage(this, PAGENAME);
			UTWrapper.controlClick(PAGENAME,"Photo_EditPicture");
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(appId==2 || appId==1){
			UTWrapper.leavePage(this);
		}
	}

	/**
	 * 只有在activity执行完onCreate()方法后，才去重设View的大小
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs here rather than in onCreate because measured heights exist only after layout.
		// needToResize keeps later focus changes from resizing and reloading again.
		if(hasFocus && actionImageView != null && !actionImageView.isComplete() && needToResize) {
			resizeLayout();
			saveRotatePic();
		}
	}

	/**
	 * 重新设定布局大小，以便将图片放到合适的位置上 
	 */
	private void resizeLayout() {
		needToResize = false;
		//计算重新设置大小后，layout的高度
		ViewGroup.LayoutParams wLayoutParams = workSpace.getLayoutParams();
		// Integer division then doubling rounds the free height down to an even number. For
		// example, a measured 1201 minus a 150 dimension gives 1051, then 525, then 1050.
		wLayoutParams.height = (workSpace.getMeasuredHeight() - getResources()
				.getDimensionPixelSize(R.dimen.aliwx_photo_deal_no_pic_part_layout_height)) / 2 * 2;
		workSpace.setLayoutParams(wLayoutParams);

		//重新设置imageview的高度
		ViewGroup.LayoutParams iLayoutParams = actionImageView.getLayoutParams();
		iLayoutParams.height = wLayoutParams.height;
		actionImageView.setLayoutParams(iLayoutParams);
	}

	/**
	 * File rotation and saving happen off the main thread. loadDealingPic is then called from this
	 * worker, using the reassigned picPath.
	 */
	private void saveRotatePic() {
		new Thread(){
			@Override
			public void run() {
				picPath = SaveBitmap2File.saveRotateFile(getApplication(), picPath);
				loadDealingPic();
			}
		}.start();
	}


	/**
	 * 初始化处理图片
	 */
	private void loadDealingPic() {
		// Once the bitmap load ends, a new thread calls init with the same path. It uses
		// postInvalidate because it is off the UI thread, then hops to the UI thread to select pen
		// mode by default.
		PhotoDealImageLoader.getInstance().loadBitmap(picPath, actionImageView, new PhotoDealImageLoader.LoadListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onEnd() {
				new Thread(){
					@Override
					public void run() {
						actionImageView.init(picPath);
						actionImageView.postInvalidate();
						// 默认选择画笔
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								handlePenBtnClick();
							}
						});
					}
				}.start();
			}
		});
	}

	/**
	 * 首先检查url合法性，不合法则直接关闭
	 */
	private void checkUrl() {
		picPath = getIntent().getStringExtra(PATHTAG);
		if (TextUtils.isEmpty(picPath)) {
			this.finish();
		}
		// Read after the path check. A missing "fromapp" extra yields 0, which turns off every
		// UTWrapper call gated on appId.
		appId=getIntent().getIntExtra("fromapp",0);

	}

	/**
	 * findviewByid 
	 */
	private void allFindViewById() {
		mTextColorPickBox = (ColorPickBox) findViewById(R.id.text_color_pick_box);
		noPicPartLayout = (RelativeLayout) findViewById(R.id.no_pic_part_layout);
		workSpace = (FrameLayout) findViewById(R.id.work_space);
		mColorPickBox = (ColorPickBox) findViewById(R.id.color_pick_box);
		cropImageView = (CropImageView) findViewById(R.id.crop);
		actionImageView = (ActionImageView) findViewById(R.id.main_image);
		editView = (EditTextActionLayout) findViewById(R.id.edit);
		stickerView = (StickerView) findViewById(R.id.stick);
		cancleBtn = (TextView) findViewById(R.id.cancel_button);
		sendBtn = (TextView) findViewById(R.id.send_button);
		penBtn = (Button) findViewById(R.id.deal_pen);
		pixBtn = (Button) findViewById(R.id.deal_pix);
		textBtn = (Button) findViewById(R.id.deal_text);
		cropBtn = (Button) findViewById(R.id.deal_crop);
		titleTextBtn = (TextView) findViewById(R.id.title_text);
		mMasicSizePickBox = (MasicSizePickBox) findViewById(R.id.masic_size_pick_box);
		rotateAnglePickBox = (LinearLayout) findViewById(R.id.rotate_angle_pick_box);
		rotateAnticlockwiseBtn = (ImageButton) findViewById(R.id.rotate_anticlockwise);
		rotateClockwiseBtn = (ImageButton) findViewById(R.id.rotate_clockwise);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		backBtn = (TextView) findViewById(R.id.back_btn);
	}

	/**
	 * 初始化颜色选择框
	 */
	private void setupColorPickBox() {
		// The same list feeds both the pen color box and the text color box, so both offer
		// identical choices.
		ArrayList<String> colorArray = new ArrayList<String>();
		colorArray.add("#ffffff");
		colorArray.add("#141110");
		colorArray.add("#c8c22e");
		colorArray.add("#d08827");
		colorArray.add("#E5322C");
		colorArray.add("#c73c7d");
		colorArray.add("#842ec5");
		colorArray.add("#2f3cc8");
		colorArray.add("#2eabc7");
		colorArray.add("#2ac83e");

		mColorPickBox.initByString(colorArray);
		mTextColorPickBox.initByString(colorArray);
	}
	/**
	 * 初始化马赛克大小选择框
	 */
	private void setupMasicSizePickBox() {
		mMasicSizePickBox.init(15, 30, 45, 60, 75);
	}
	/**
	 * 设置所有的编辑监听器
	 */
	private void setupAllEditListener() {
		// Wires the views as each other's listeners and queries. The image view asks the sticker
		// layer for cached text actions, and the sticker layer asks the image view for the current
		// rotated rect. Text editing starts and stops through the sticker layer and edit view.
		actionImageView.setFinishWatcher(finishWatcher);
		actionImageView.setmBackTextActionListener(stickerView);
		stickerView.setmTextsControlListener(actionImageView);
		stickerView.setmBeginAddTextListener(editView);
		editView.setmStopAddTextListener(stickerView);
		actionImageView.setmCropActionListener(stickerView);
		actionImageView.setmCropActionListener(cropImageView);
		actionImageView.setmTextActionCacheQuery(stickerView);
		stickerView.setmCurrentRotateRectQuery(actionImageView);
		
		mColorPickBox.addColorPickListener(actionImageView);
		mTextColorPickBox.addColorPickListener(stickerView);
		mTextColorPickBox.addColorPickListener(editView);
		mMasicSizePickBox.addMasicSizePickListener(actionImageView);
		// The activity itself receives crop activation (onCropActive) and action list changes
		// (notifyAdd and notifyremove).
		cropImageView.setmCropActiveListener(this);
		actionImageView.setLinkedListOperateListner(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.deal_pen) {
			handlePenBtnClick();
		} else if (id == R.id.deal_pix) {
			handlePixBtnClick();
		} else if (id == R.id.deal_crop) {
			handleCropBtnClick();
		} else if (id == R.id.deal_text) {
			handleTextBtnClick();
		} else if (id == R.id.rotate_clockwise) {
			// Clockwise adds 90 to the current angle and anticlockwise adds 270. From 90 degrees,
			// that gives 180 and 360 respectively.
			handleRotateClockwiseBtnClick(actionImageView.mCurrentAngle + 90, cropImageView, stickerView);
		}else if(id == R.id.rotate_anticlockwise){
			handleRotateAntiClockwiseBtnClick(actionImageView.mCurrentAngle + 270, cropImageView, stickerView);
		} else if (id == R.id.send_button) {
			handleSendBtnClick();
		} else if (id == R.id.cancel_button) {
			handleCancelBtnClick();
		}else if(id == R.id.back_btn){
			handleBackBtnClick();
		}
	}

	/**
	 * back动作响应
	 */
	private void handleBackBtnClick() {
		if(appId==2)
			UTWrapper.controlClick(PAGENAME, "Button_点击撤回");
		// Undo through back() is ignored until the image view reports it is complete.
		if(!actionImageView.isComplete()) {
			return;
		}
		actionImageView.back();
		cropImageView.getVisibility();
	}

	/**
	 * cancle btn
	 */
	private void handleCancelBtnClick() {
		if(appId==2 || appId==1){
			UTWrapper.controlClick(PAGENAME,"Photo_EditPicture_Back");
		}
		// Any dialog already shown under the same tag is removed in the same transaction, so
		// repeated back presses leave one dialog.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager()
				.findFragmentByTag("dialogFragment");
		if (prev != null) {
			ft.remove(prev);
		}
		DealCommitDialogFragment saveDialog = new DealCommitDialogFragment();
		saveDialog.show(ft, "dialogFragment");
		// show only commits a transaction, so the listener is set before the dialog can deliver a
		// click on the UI thread.
		saveDialog.setSaveYesListener(this);
	}

	/**
	 * 文字处理
	 */
	private void handleTextBtnClick() {
		if(appId==2 || appId==1){
			UTWrapper.controlClick(PAGENAME,"Photo_EditPicture_AddWord");
		}

		if(!actionImageView.isComplete()) {
			return;
		}

		// preHide resets the mode to 0, so the text mode 3 must be set after it. The image view is
		// disabled while the sticker layer and text colors are shown.
		preHide();
		actionImageView.setCropIng(false);
		textBtn.setSelected(true);

		titleTextBtn.setText(getString(R.string.aliwx_text));
		actionImageView.setMode(3);
		stickerView.setVisibility(View.VISIBLE);
		mTextColorPickBox.setVisibility(View.VISIBLE);
		actionImageView.setEnabled(false);
		actionImageView.invalidate();
	}

	/**
	 * 马赛克处理
	 */
	private void handlePixBtnClick() {
		if(appId==2 || appId==1){
			UTWrapper.controlClick(PAGENAME,"Photo_EditPicture_Mosaic");
		}
		if(!actionImageView.isComplete()) {
			return;
		}

		preHide();
		actionImageView.setCropIng(false);
		pixBtn.setSelected(true);

		titleTextBtn.setText(getString(R.string.aliwx_mosaic));
		mMasicSizePickBox.setVisibility(View.VISIBLE);
		actionImageView.setMode(2);
		// 重新显示
		actionImageView.invalidate();
	}

	/**
	 * 画笔处理
	 */
	private void handlePenBtnClick() {
		if(appId==2 || appId==1){
			UTWrapper.controlClick(PAGENAME,"Photo_EditPicture_Mark");
		}
		if(!actionImageView.isComplete()) {
			return;
		}

		preHide();
		actionImageView.setCropIng(false);
		penBtn.setSelected(true);

		titleTextBtn.setText(getString(R.string.aliwx_paint));
		mColorPickBox.setVisibility(View.VISIBLE);
		actionImageView.setMode(1);
		actionImageView.invalidate();
	}

	/**
	 * 裁剪处理
	 */
	private void handleCropBtnClick() {
		if(appId==2 || appId==1){
			UTWrapper.controlClick(PAGENAME,"Photo_EditPicture_Cut");
		}
		if(!actionImageView.isComplete()) {
			return;
		}

		preHide();
		// The overlay is deactivated and its rect is reset to the image's current rotated bounds.
		// Any earlier selection is therefore discarded each time crop mode is entered.
		cropImageView.unActive();
		cropBtn.setSelected(true);

		//通知ImageView在裁剪模式下拖动和放大缩小不再影响文字和画笔位置
		actionImageView.setCropIng(true);
		cropImageView.setRatioCropRect(actionImageView.getRealCurrentRotateRectF(), -1);
		cropImageView.setVisibility(View.VISIBLE);
		rotateAnglePickBox.setVisibility(View.VISIBLE);

		actionImageView.invalidate();
	}

	/**
	 * 旋转动作处理
	 * @param destAngle
	 * @param cropImageView
	 * @param stickerView
	 */
	private void handleRotateClockwiseBtnClick(float destAngle, CropImageView cropImageView, StickerView stickerView) {
		if(!actionImageView.isComplete()) {
			return;
		}

		//旋转的时候不能响应标注系列事件
		actionImageView.setMode(5);
		actionImageView.rotate(destAngle, cropImageView, stickerView);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleCropBtnClick();// 重置选区
			}
		});
	}

	/**
	 * 反向旋转动作处理
	 * @param destAngle
	 * @param cropImageView
	 * @param stickerView
	 */

	private void handleRotateAntiClockwiseBtnClick(float destAngle, CropImageView cropImageView, StickerView stickerView){
		if(!actionImageView.isComplete()) {
			return;
		}

		//旋转的时候不能响应标注系列事件
		actionImageView.setMode(5);
		actionImageView.rotate(destAngle, cropImageView, stickerView);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleCropBtnClick();// 重置选区
			}
		});
	}

	private void handleSendBtnClick() {
		// Mode 4 is set only by onCropActive, which also relabels this button as cut. In that
		// state, the button crops instead of sending.
		if(actionImageView.getMode() != 4) {
			sendDealedPic();
		}else{
			crop();
		}
	}

	private void crop() {
		if(!actionImageView.isComplete()) {
			return;
		}

		// Cropping needs an active overlay selection; otherwise the tap does nothing.
		if(!cropImageView.isActived())
			return;

		cropImageView.unActive();
		RectF cropRect = getRealCropRectF(cropImageView.getCropRect());
		actionImageView.crop(cropRect);
		// 临时crop和rotate都用一个bitmap，如果不将mode重置，会导致两个事件相互影响
		actionImageView.setMode(0);  
		cropImageView.setVisibility(View.GONE);
		sendBtn.setText(getString(R.string.aliwx_send));
		// handleCropBtnClick fits the selection to the whole rotated image. The lines below then
		// redo the reset and replace that rect with one derived from the crop just applied.
		handleCropBtnClick();

		// 需要重新设置选区，因此所有的属性都要改变
		preHide();
		cropImageView.unActive();
		cropBtn.setSelected(true);
		RectF nowRect = actionImageView.getCurrentCropRotateRectF(cropRect);
		cropImageView.setRatioCropRect(nowRect, -1);
		cropImageView.setVisibility(View.VISIBLE);
		rotateAnglePickBox.setVisibility(View.VISIBLE);
	}
	// 获取当前真实的选区
	private Matrix matrix = new Matrix();

	/**
	 * Scales the overlay rect by 1.110223 about the image view's centre, mutating and returning
	 * the same RectF. With a 1000-wide view centred at 500, a left edge of 100 becomes 500 - 400 *
	 * 1.110223, which is about 55.91.
	 */
	private RectF getRealCropRectF(RectF cropRect) {
		matrix.reset();
		float curScale = 1.110223f;
		matrix.postScale(curScale, curScale, actionImageView.mWidth / 2.0f, actionImageView.mHeight / 2.0f);
		matrix.mapRect(cropRect);
		return cropRect;
	}

	private void sendDealedPic() {
		if(appId==2 || appId==1){
			UTWrapper.controlClick(PAGENAME,"Photo_SendPicture");
		}

		preHide();

		actionImageView.setCropIng(false);
		progressLayout.setVisibility(View.VISIBLE);
		//发送的时候等待标注完成
		finishWatcher.startFinish();
		actionImageView.setMode(0);
		actionImageView.postInvalidate();
		startSendThread();	
	}

	/**
	 * 等待标注完成再发送
	 */
	private void startSendThread() {
		WxLog.i("PhotoDealActivity", "startsend");
		new Thread() {
			@Override
			public void run() {
				// Waits up to five seconds for the watcher, then a further 600 ms, before
				// rendering with output().
				finishWatcher.waitFinish();
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				WxLog.i("PhotoDealActivity", "sendthread");
				final String resPath = actionImageView.output();
				// An empty output path shows a failure toast and ends the thread; the activity is
				// not finished and no result is set.
				if(TextUtils.isEmpty(resPath)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PhotoDealActivity.this, getString(R.string.aliwx_send_failed), Toast.LENGTH_SHORT).show();
						}
					});
					return;

				}
				// The path is stored in the default preferences as well as returned in the intent.
				saveResultIntoFile(resPath);
				Intent intent = new Intent();
				intent.putExtra(RESULTPATHTAG, resPath);
				WxLog.i("PhotoDealActivity", ""+resPath);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 做完这些操作之后再去掉进度条，防止用户做额外操作
						progressLayout.setVisibility(View.GONE);
					}
				});

				// setResult precedes finish, so the caller receives RESULT_OK with the resultPath
				// extra.
				setResult(RESULT_OK, intent);
				finish();
			}
		}.start();
	}

	/**
	 * 将结果路径存入默认SharedPreferences
	 */
	private void saveResultIntoFile(String resPath) {
		SharedPreferences.Editor editor = IMPrefsTools
				.getDefaultPreferences(getApplication()).edit();
		editor.putString(RESULTPATHTAG, resPath);
		// commit writes synchronously, which is acceptable on the worker thread used by the send
		// path.
		editor.commit();
	}

	/**
	 * 隐藏之前的选择
	 */
	private void preHide() {
		// Resets the toolbar to a neutral state, with every button unselected, every picker hidden
		// and the image view enabled. It ends at mode 0 so each caller can then set its own mode.
		sendBtn.setText(getString(R.string.aliwx_send));

		penBtn.setSelected(false);
		pixBtn.setSelected(false);
		textBtn.setSelected(false);
		cropBtn.setSelected(false);

		stickerView.setVisibility(View.GONE);
		cropImageView.setVisibility(View.GONE);
		actionImageView.setEnabled(true);

		mColorPickBox.setVisibility(View.GONE);
		mTextColorPickBox.setVisibility(View.GONE);
		rotateAnglePickBox.setVisibility(View.GONE);
		mMasicSizePickBox.setVisibility(View.GONE);

		// Checked before the mode is set to 0 below, so text edits in progress are finished only
		// when leaving text mode.
		if (actionImageView.getMode() == 3) {
			editView.notifyFinishEdit();
			stickerView.setVisibility(View.GONE);
		} 
		stickerView.clearState(actionImageView);
		actionImageView.setMode(0);
	}


	/**
	 * 是否保存的dialog回调
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onSave(boolean isSave) {
		// Saving renders output() on a worker, then toasts the saved path and finishes on the UI
		// thread. Discarding overwrites the stored result path with an empty string and finishes
		// at once.
		if (isSave) {
			progressLayout.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					final String respath = actionImageView.output();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PhotoDealActivity.this, getResources().getString(R.string.aliwx_save_path_) + "\n" + respath, Toast.LENGTH_SHORT).show();
							progressLayout.setVisibility(View.GONE);
							PhotoDealActivity.this.finish();

						}
					});
				};
			}.start();
		} else {
			saveResultIntoFile("");
			PhotoDealActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Posts to the main looper, so the runnable fires one second later even though the
		// activity is destroyed. It then kills background processes for this package and calls
		// System.exit(0), ending the whole process.
		actionImageView.setComplete(false);
		//延迟执行自杀函数
		new Handler(this.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				WxLog.i("PhotoDealActivity", "执行死亡");
				try {
					((ActivityManager) PhotoDealActivity.this.getSystemService("activity"))
							.killBackgroundProcesses(PhotoDealActivity.this.getPackageName());
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
				System.exit(0);
			}
		}, 1000);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// actionImageView is still null when checkUrl finishes before allFindViewById has run.
		if (actionImageView != null) {
			actionImageView.setComplete(false);
		}
		super.finish();
	}
	@Override
	public void onCropActive() {
		// Relabels send as cut and sets mode 4, which handleSendBtnClick routes to crop.
		sendBtn.setText(getString(R.string.aliwx_cut));
		actionImageView.setMode(4);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void notifyAdd() {
		// With zero recorded actions, the back button shows the pressed drawable; otherwise it
		// shows the normal one. notifyremove applies the same rule.
		if(actionImageView.getActionsCount() == 0) {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn_press);
		}else{
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void notifyremove() {
		if(actionImageView.getActionsCount() == 0) {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn_press);
		}else{
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn);
		}
	}

	private void initUserTrack(String path){
	}

}
