/*
 * Builds and drives a face-liveness screen from six widget helpers (camera, title bar, start
 * button, tips, face mask, action panel), each constructed with this layout and the window
 * manager. initWidgets derives a circular mask size and center from the display size, wires
 * title-bar and start-button callbacks to the LayoutListener, and hands that geometry to every
 * widget. Later calls from the activity forward to the matching widget, mostly skipping when it is
 * null, and several also overwrite a class-wide status code read through getStatusCode. onDestroy
 * and release tear the widgets down and clear the listener and activity, so delayed callbacks and
 * runOnUi stop reaching them.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.FaceAuthManager;
import com.alibaba.security.biometrics.face.auth.widget.ActionPanel;
import com.alibaba.security.biometrics.face.auth.widget.CameraController;
import com.alibaba.security.biometrics.face.auth.widget.FaceMask;
import com.alibaba.security.biometrics.face.auth.widget.StartButton;
import com.alibaba.security.biometrics.face.auth.widget.TipsView;
import com.alibaba.security.biometrics.face.auth.widget.TitleBar;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

/**
 * 人脸识别视图，通过该视图完成用户交互及人脸比对。
 */
public class FaceLivenessLayout extends RelativeLayout {
    /**
     * 上下文
     */
    protected FaceLivenessActivity activity;
    /**
     * 子组件
     */
    protected CameraController cameraController;
    protected TitleBar titleBar;
    protected StartButton startButton;
    protected TipsView tipsView;
    protected FaceMask faceMask;
    protected ActionPanel actionPanel;
    /**
     * 动作锁定
     */
    private boolean actionLocked = false;
    /**
     * 动画是否可用
     */
    private boolean animationEnabled = true;
    /**
     * 界面回调
     */
    protected LayoutListener listener;
    /**
     * 状态码
     */
    private static String statusCode = "-1";
    
    /**
     * None of the constructors creates any widget; until initWidgets runs, the null-guarded
     * forwarding methods below do nothing.
     */
    public FaceLivenessLayout(Context context) {
        super(context);
    }
    
    public FaceLivenessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FaceLivenessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /** 获取状态码 */
    public static String getStatusCode() {
    	// statusCode is static, so every instance shares it and it keeps its value after a layout
    	// is destroyed; it starts at "-1" and is overwritten by setPrompt, stopLiveness,
    	// startAction and stopAction.
    	return statusCode;
    }
    
    /** 释放组件 */
    private void releaseComponents() {
    	// SDK对象释放
    	FaceAuthManager.getInstance().release();
    	
    	// 对象释放
        if (cameraController != null) {
        	// The SDK manager above is released even when every widget field is still null; each
        	// widget is released only if it was created.
        	cameraController.release();
        }
        if (titleBar != null) {
        	titleBar.release();
        }
        if (startButton != null) {
        	startButton.release();
        }
        if (tipsView != null) {
        	tipsView.release();
        }
        if (faceMask != null) {
        	faceMask.release();
        }
        if (actionPanel != null) {
        	actionPanel.release();
        }
    }
    
    /**
     * 将中心点坐标放入可视化区域
     * 
     * @param centerPoint 中心点坐标
     * @param faceRoundPx 圆形遮罩大小
     */
    private void fitInScreen(Point centerPoint, int faceRoundPx) {
    	// Every widget gets the same center point and mask diameter and positions itself against
    	// them, so changing either value moves all widgets together.
    	LogUtil.debug("FaceLivenessLayout", "[fitInScreen] start ...");
    	if (cameraController != null) {
        	cameraController.fitInScreen(centerPoint, faceRoundPx);
        }
        if (titleBar != null) {
        	titleBar.fitInScreen(centerPoint, faceRoundPx);
        }
        if (startButton != null) {
        	startButton.fitInScreen(centerPoint, faceRoundPx);
        }
        if (tipsView != null) {
        	tipsView.fitInScreen(centerPoint, faceRoundPx);
        }
        if (faceMask != null) {
        	faceMask.fitInScreen(centerPoint, faceRoundPx);
        }
        if (actionPanel != null) {
        	actionPanel.fitInScreen(centerPoint, faceRoundPx);
        }
    }
    
    /**
     * 视图初始化
     * 
     * @param activity Activity
     */
    public void initWidgets(FaceLivenessActivity activity) {
    	// The activity must be stored first and must not be null, because getActivity() is read
    	// further down in this method to fetch the auth parameters.
    	LogUtil.debug("FaceLivenessLayout", "[initWidgets] start ...");
    	// 赋值(上下文)
    	this.activity = activity;
        
        // 获取屏幕信息
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The sizes come from the default display in pixels and drive both the mask geometry below
        // and the FaceMask constructor.
        int screenWidth = display.getWidth();
        // Example for a 1080 x 1920 display: faceRoundPx = 1080*540/750 = 777 (integer division
        // drops the .6) and the center is (540, 1920*498/1334 = 716).
        int screenHeight = display.getHeight();
        // 圆形遮罩大小（按750宽设计稿中的540换算）
        int faceRoundPx = screenWidth * 540 / 750;
        // 中心点坐标（按1334高设计稿中的498换算）
        Point centerPoint = new Point(screenWidth / 2,
        		screenHeight * 498 / 1334);
        
        // 摄像头组件创建
        cameraController = new CameraController(this, wm);
        cameraController.init();
        
        // 标题栏创建
        titleBar = new TitleBar(this, wm, new TitleBar.TitleBarListener() {
			// A back click with no listener set, whether before setListener or after onDestroy, is
			// silently dropped.
			@Override
			public void onBackClick() {
				// 点击返回键
				if (listener != null) {
					listener.onTitleBarWidgetClosing();
				}
			}

			// The toggle only reports the new state to the listener; the title bar's own sound
			// state is set separately through setTitleBarSoundEnable.
			@Override
			public void onSoundSwitch(boolean enabled) {
				// 点击提示音开关, 调整声音开关
				if (listener != null) {
					listener.onSoundToggled(enabled);
				}
			}
		});
        titleBar.init();

        // 提示文字创建
        tipsView = new TipsView(this, wm);
        tipsView.init();

        // 圆形遮罩创建
        faceMask = new FaceMask(this, wm, screenHeight, screenWidth);
        faceMask.init();

        // 动作操作栏创建
        actionPanel = new ActionPanel(this, wm);
        actionPanel.init();
        // 填充用户名
        String userName = getActivity().getAuthContext().getAuthParams().getString("KEY_USERNAME", "");
        actionPanel.setUserName(userName);
        
		// A configured count of 1 maps to 5, and any other value, including the default 2, maps to
		// 10; the result is passed to StartButton.
		int actionCount = getActivity().getAuthContext().getAuthParams().getInt("KEY_ACTION_COUNT", 2) == 1 ? 5 : 10;

        // 低于SDK版本23: 关闭动画
        if (Build.VERSION.SDK_INT < 23) {
            // With animation off, the delayed start-button callback skips the mask scale, stops
            // the mask and notifies the listener at once.
            animationEnabled = false;
        }
        
        // 开始按钮创建
        startButton = new StartButton(this, wm, new StartButton.StartButtonListener() {
            @Override
            public void onStartButtonClick() {
            	LogUtil.debug("FaceLivenessLayout", "... run onStartButtonClick");
                // The button's own click handling runs first and the tips are hidden right away;
                // the tips are dismissed only inside the delayed callback.
                startButton.handleClick();
                tipsView.hide();
                
                // 点击开始按钮, 延迟500ms播放动画
              	try {
               		// The Handler binds to the looper of the calling thread, so the click must
               		// arrive on the UI thread. After the 500 ms delay, the listener and widgets
               		// may already be released by onDestroy.
               		new Handler().postDelayed(new Runnable() {
                   		@Override
                   		public void run() {
                   			// startScale
                   			LogUtil.debug("FaceLivenessLayout", "... run startScale ...");
                       		tipsView.dismiss();
                            // Animated path: the mask scales from 2.5 to 1.0 over 280 ms, the
                            // camera view is scaled to 0.85 when the scale starts, and the
                            // listener hears about it only at the end, so
                            // onGuideWidgetStartButtonClick fires about 780 ms after the click.
                            if (animationEnabled) {	
                            	// 缩放动画
                                faceMask.startScale(2.5F,
                                		1.0F,
                             		   280L,
                             		   new MaskView.ScaleListener() {
											@Override
											public void onScaleStart() {
												// 动画开始
												cameraController.scale(0.85F);
											}
											
											@Override
											public void onScaleEnd() {
												// 动画播放结束
												if (listener != null) {
													listener.onGuideWidgetStartButtonClick();
												}
											}
										});
                            } else {
                            	// 无动画展示
                            	faceMask.stop();
                            	
                            	// 动画播放结束
                            	if (listener != null) {
									// The same listener call as the animated path's onScaleEnd, so
									// callers see one notification either way.
									listener.onGuideWidgetStartButtonClick();
                            	}
                            }
                   		}
                   	}, 500L);
                	} catch (Throwable t) {
		        		// Only failures while creating the Handler or posting are caught here; an
		        		// exception thrown inside run() happens later on the looper and does not
		        		// pass through this block.
		        		LogUtil.error("FaceLivenessLayout", t);
                }
            }
        }, actionCount);
        // The start button is created last, after animationEnabled has been settled, because its
        // click callback reads that flag.
        startButton.init();
        
        // 对象释放
        releaseComponents();
        
        // 将中心点放入可视化区域
        fitInScreen(centerPoint, faceRoundPx);
    	LogUtil.debug("FaceLivenessLayout", "[initWidgets] ... end");
    }
    
    /**
     * 释放子组件对象
     */
    public void onDestroy() {
    	// Each widget's onDestroy is called here rather than release, and the SDK manager is not
    	// touched.
    	LogUtil.debug("FaceLivenessLayout", "[onDestroy] start ...");
        if (cameraController != null) {
            cameraController.onDestroy();
        }
        if (titleBar != null) {
            titleBar.onDestroy();
        }
        if (startButton != null) {
            startButton.onDestroy();
        }
        if (tipsView != null) {
            tipsView.onDestroy();
        }
        if (faceMask != null) {
            faceMask.onDestroy();
        }
        if (actionPanel != null) {
            actionPanel.onDestroy();
        }

        // Dropping the listener and activity stops pending delayed callbacks from reaching them.
        // runOnUi becomes a no-op after this.
        listener = null;
        activity = null;
    	LogUtil.debug("FaceLivenessLayout", "[onDestroy] ... end");
    }
    
    /** Runs the action on the page's main thread. */
    public void runOnUiThread(Runnable action) {
        // Dereferences the activity without a check, so it must be called only while the activity
        // is set, between initWidgets and onDestroy; runOnUi is the guarded form.
        getActivity().runOnUiThread(action);
    }

    public FaceLivenessActivity getActivity() {
		return activity;
	}
    
    /** Told which button of a result panel was clicked (the result code, the button's index). */
    public interface OnButtonClickListener {
        void onButtonClick(int result, int index);
    }

    /**
     * 视图需要使用到的监听
     */
    public interface LayoutListener {
    	/**
    	 * 开始按钮动画执行结束
    	 */
    	void onGuideWidgetStartButtonClick();
    	
    	/**
    	 * 点击返回键
    	 */
        void onTitleBarWidgetClosing();
        
        /**
         * 点击提示音开关
         * 
         * @param enabled 提示音是否可用
         */
    	void onSoundToggled(boolean enabled);

    	/**
    	 * 错误对话框的按钮（0：确定，1：取消）
    	 */
    	void onErrorDetectActionResultButtonClick(int dialogIndex, int buttonIndex);
    }

    /**
     * 设置监听
     * 
     * @param listener 监听
     */
    public void setListener(LayoutListener listener) {
    	// The listener can be set before or after initWidgets, because each callback reads the
    	// field at the moment it fires.
    	LogUtil.debug("FaceLivenessLayout", "[setCallback] start ...");
        this.listener = listener;
    	LogUtil.debug("FaceLivenessLayout", "[setCallback] ... end");
    }

    /**
     * 设置摄像头预览开关
     * 
     * @param enabled 摄像头预览是否可用
     */
    public void setPreviewEnabled(boolean enabled) {
        if (cameraController != null) {
            cameraController.setPreviewEnabled(enabled);
        }
    }

    /**
     * 设置SurfaceView监听
     * 
     * @param listener SurfaceView监听
     */
    public void setCameraSurfaceViewListener(CameraSurfaceView.SurfaceViewListener listener) {
        if (cameraController != null) {
            // The SurfaceView listener is stored only if the camera controller exists, so calling
            // this before initWidgets has no effect.
            cameraController.setSurfaceViewListener(listener);
        }
    }

    /**
     * 关闭摄像头
     */
    public void stopCamera() {
        if (cameraController != null) {
            cameraController.stopCamera();
        }
    }

    /**
     * 设置声音开关状态
     * 
     * @param playSounds true：开启，false：关闭
     */
    public void setTitleBarSoundEnable(boolean playSounds) {
        if (titleBar != null) {
            titleBar.setSoundEnable(playSounds);
        }
    }

    /**
     * 初始化标题栏
     * 
     * @param playSounds 是否开启提示音
     */
    public void initTitleBar(boolean playSounds) {
        if (titleBar != null) {
            // Only prepare() is null-guarded; the try block reads the activity and title bar
            // directly, and if either is null the exception is logged and the sound state is not
            // applied.
            titleBar.prepare();
        }
        
        // 根据外部配置显示或隐藏声音开关
        try	{
            // When K_SHOW_SOUND_SWITCH is absent the default true shows the switch.
            if (activity.getAuthContext().getAuthParams()
                        .getBoolean("K_SHOW_SOUND_SWITCH", true)) {
                this.titleBar.showSoundSwitch();
            } else {
                this.titleBar.hideSoundSwitch();
            }
            setTitleBarSoundEnable(playSounds);
        } catch (Throwable e) {
        	LogUtil.error("FaceLivenessLayout", e);
        }
    }

    /**
     * 重置标题栏
     */
    public void resetTitleBar() {
        if (titleBar != null) {
            titleBar.reset();
        }
    }

    /**
     * 开始按钮是否可用
     * 
     * @return 开始按钮是否可用（boolean）
     */
    public boolean isActionReady() {
    	// False until the start button exists, so callers before initWidgets get false instead of
    	// an error.
    	return (startButton != null && startButton.isReady()) ? true : false;
    }

    /**
     * 设置提示文字
     * 
     * @param prompt 提示文字
     */
    public void setPrompt(String prompt) {
        if (startButton != null) {
            startButton.setPrompt(prompt);
        }
        // The status code becomes "10001" even when no start button exists and the prompt is not
        // shown.
        statusCode = "10001";
    }
    
    public boolean isStarted() {
    	// Unlike the other accessors there is no null check here, so this must be called only
    	// after initWidgets.
    	return startButton.isStarted();
    }

    /**
     * 重置遮罩
     */
    public void resetMask() {
        if (faceMask != null) {
        	// 动作锁定：关闭
        	actionLocked = false;
            // Clearing the tip, action and progress before resetState returns the mask to its idle
            // look; the action lock is released first so the next playAction is accepted.
            faceMask.clearTip();
            faceMask.clearAction();
            faceMask.clearProgress();
            faceMask.resetState();
        }
    }

    /**
     * 停止识别
     */
    public void stopDetect() {
         if (faceMask != null) {
            faceMask.stopDetect();
         }
    }

    /**
     * 指定动作
     * 
     * @param type 动作
     */
    public void playAction(int type) {
        if (faceMask != null) {
        	// Calls made within 1000 ms of an accepted action are dropped rather than queued.
        	// resetMask also clears the lock early.
        	if (actionLocked) {
        		// 锁定期间不做重复操作
        		return;
        	}
        	// 动作锁定：开启
        	actionLocked = true;
        	// 1000毫秒后，关闭动作锁定
        	new Handler().postDelayed(new Runnable() {
               	// Example: calls at 0 ms and 400 ms play only the first action; a call at 1000 ms
               	// or later is accepted again. The Handler posts on the calling thread's looper.
               	@Override
               	public void run() {
               		// If resetMask already released the lock, this later unlock changes nothing.
               		actionLocked = false;
               	}
           	}, 1000);
        	// 播放动作
            faceMask.playAction(type);
        }
    }

    /**
     * 显示提示文字
     * 
     * @param tip 提示文字
     */
    public void showTip(String tip) {
        // Tips arrive only after the mask reports ready; before that they are dropped, not queued.
        if (faceMask != null && faceMask.isReady()) {
            // The mask is reset before a tip is shown, which also releases the action lock.
            resetMask();
            faceMask.showTip(tip);
        }
    }

    /**
     * 开始动体检测
     * 
     * @param detectType 检测类型
     * @param actionIndex 动作序号
     * @param timeout 超时时长
     */
    public void startLiveness(LivenessDetector.DetectType detectType, int actionIndex, int timeout) {
        if (faceMask != null) {
            // The timeout and action index go straight to the mask, which runs the liveness step
            // itself.
            faceMask.startLiveness(detectType, actionIndex, timeout);
        }
    }

    /**
     * 启用/关闭遮罩
     * 
     * @param enabled 是否可用
     */
    public void setMaskEnabled(boolean enabled) {
        if (faceMask != null && faceMask.isReady()) {
            // Toggling the mask also resets the title bar, and both are skipped while the mask is
            // not ready.
            faceMask.setMaskEnabled(enabled);
            resetTitleBar();
        }
    }

    /**
     * 设置检测类型
     * 
     * @param detectType 检测类型
     */
    public void setDetectType(LivenessDetector.DetectType detectType) {
        if (faceMask != null && faceMask.isReady()) {
            faceMask.setDetectType(detectType);
        }
    }

    /**
     * 停止动体检测
     */
    public void stopLiveness() {
        if (faceMask != null) {
            faceMask.stop();
        }
        // The status code becomes "10003" even when there is no mask to stop.
        statusCode = "10003";
    }
    
    /**
     * 启动动作面板
     */
    public void startAction(int imageNum, LayoutListener callback) {
        if (actionPanel != null) {
            // The mask resets only when a panel exists, but the status code is set either way.
            actionPanel.startAction(imageNum, callback);
            
            // 遮罩复位
            resetMask();
        }
        statusCode = "10041";
    }
    
    /**
     * 停止动作面板
     */
    public void stopAction() {
        if (actionPanel != null) {
            actionPanel.stopAction();
        }
        // startAction and stopAction set the same code, "10041", so the code alone cannot show
        // which of them ran last.
        statusCode = "10041";
    }

    /** 错误对话框 */
    private android.app.Dialog errorDialog;

    public void startCamera(boolean startPreview) {
        // Only the preview switch on the camera controller changes; the camera is not created
        // here.
        setPreviewEnabled(startPreview);
    }

    public void setSoundEnable(boolean playSounds) {
        setTitleBarSoundEnable(playSounds);
    }

    public void resetWidgets() {
        // Resets both the mask state and the title bar; resetState below resets the mask only.
        resetMask();
        resetTitleBar();
    }

    public void resetState() {
        resetMask();
    }

    public void showGuide(String userName) {
        if (actionPanel != null) {
            // Only the user name on the action panel is updated; nothing is shown or started.
            actionPanel.setUserName(userName);
        }
    }

    public boolean isGuideCompleted() {
        // A null-safe form of isStarted: false before initWidgets instead of an exception.
        return startButton != null && startButton.isStarted();
    }

    public void showDetectWidget() {
        setMaskEnabled(true);
    }

    public void showMessage(String message) {
        showTip(message);
    }

    /** 提示码对应的提示文字（1002：移入圆框，1007：太近，1008：太远） */
    public void showTip(int tipCode) {
        // Codes map to text, for example 1007 to the too-close string; any other code gives 0 and
        // no tip is shown.
        int res = tipCode == 1002 ? R.string.face_detect_action_movein_circle
                : tipCode == 1007 ? R.string.face_detect_toast_too_close
                : tipCode == 1008 ? R.string.face_detect_toast_too_far : 0;
        if (res != 0) {
            showTip(getResources().getString(res));
        }
    }

    public void showAction(LivenessDetector.DetectType type) {
        // Goes through playAction, so it is also subject to the 1000 ms action lock.
        playAction(type.getValue());
    }

    public void clearAction() {
        if (faceMask != null) {
            faceMask.clearAction();
        }
    }

    public void updateActionProgress(LivenessDetector.DetectType type, int range, int position) {
        // Delegates to setDetectType, so nothing happens until the mask reports ready.
        setDetectType(type);
    }

    public void showProcessing(boolean withAnimation) {
        stopDetect();
    }

    public void playEndAnimation() {
        // Through stopLiveness this also sets the status code to "10003".
        stopLiveness();
    }

    public boolean isResultShowing() {
        // False until a dialog has been shown, and false again once it is dismissed.
        return errorDialog != null && errorDialog.isShowing();
    }

    /**
     * 显示出错对话框，按钮结果交给 listener.onErrorDetectActionResultButtonClick
     */
    public void showErrorDialog(final int errorCode, final LayoutListener listener) {
        // Example: 10011 selects the no-permission text and an unlisted code such as 99 falls to
        // the generic failure text.
        int message;
        switch (errorCode) {
            case 170:
            case 10013:
                message = R.string.face_detect_camera_unconnect_text;
                break;
            case 1015:
            case 10011:
            case 10012:
                message = R.string.face_detect_camera_no_permission_text;
                break;
            case 10010:
                message = R.string.face_detect_dialog_algorithm_init_error;
                break;
            case 10004:
                message = R.string.face_detect_dialog_interrupt_error;
                break;
            default:
                message = R.string.face_liveness_action_fail;
                break;
        }
        // The dialog cannot be cancelled, so only its buttons close it; results go to the listener
        // parameter, not the field, with errorCode as the dialog index and 0 for OK, 1 for cancel.
        errorDialog = new android.app.AlertDialog.Builder(getContext()).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.face_detect_dialog_btn_ok, (d, w) -> listener.onErrorDetectActionResultButtonClick(errorCode, 0))
                .setNegativeButton(R.string.face_detect_dialog_btn_cancel, (d, w) -> listener.onErrorDetectActionResultButtonClick(errorCode, 1))
                .show();
    }

    public void release() {
        // The dialog is dismissed before the widgets are destroyed; the reference is kept, so
        // isResultShowing then reports false.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        onDestroy();
    }

    /**
     * 线程切到UI线程
     * @param runnable 执行内容
     */
	public void runOnUi(Runnable runnable) {
		// Does nothing once onDestroy has cleared the activity, so a late posting is silently
		// dropped.
		if (activity != null) {
			// The activity is checked again on entry, and any error while posting is logged
			// instead of being thrown to the caller.
			try {
				activity.runOnUiThread(runnable);
			} catch (Throwable t) {
				LogUtil.error("FaceLivenessLayout", t);
			}
		}
	}
}
