/*
 * Shows a survey invitation layer on an activity and reports each outcome to a RapidSurveyCallback
 * as a result code. onNewQuestion looks the question up in the Questionnaire singleton.
 * tryRequestQuestion, or tryNpsRequestQuestion (which adds a slogan to the title), then checks the
 * page, the master switch, the network and the question's own rules, stores the question, params,
 * callback and a weak activity reference in fields, and builds the view on the UI thread. Once
 * shown, a main-looper Handler either removes the layer after the display time or, for the
 * white_layer style, ticks a per-second countdown on the start button. Background and foreground
 * events pause and resume that timing using elapsed-realtime bookkeeping. Accept and cancel stop
 * the timers, remove the layer and send 102 or 105, and an expired timer on a live activity also
 * removes the layer and sends 105.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @描述 通用的问卷调查邀约窗实现类
 */
public class CommonInviter extends FgBgTask {

	protected static final String TAG = "[Questionnaire]CommonInviter";

	/**
	 * Set from displayTime in whole seconds when the layer is shown and decremented once per tick
	 * message; the layer is removed when it reaches 0.
	 */
	protected int mRemainSeconds = 0;//浮层展示剩余时间
	//消息处理：15000为展示超时，15为每秒倒计时
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Message 15000 is the one-shot display timeout: it stops all timing and removes the layer
		// only if the activity is still alive, otherwise it sends no result. Message 15 is a
		// countdown tick: it gives up once the activity is gone, otherwise it decrements and
		// redraws, and setCountdownText schedules the next tick.
		@Override
		public void handleMessage(Message message) {
			if (message.what == 15000) {
				cancelShowTimer();
				Activity activity=mActivityRef!=null?mActivityRef.get():null;//activity
				if(activity!=null && !activity.isFinishing()){//activity还存在
					removeFloatViewFromActivity(activity);
				} 
			}else if(message.what == 15){
				Activity activity=mActivityRef==null?null:mActivityRef.get();//activity
				if(activity==null || activity.isFinishing()){
					cancelShowTimer();
					// Clearing the view turns later setCountdownText calls into no-ops, because
					// that method only acts on a non-null mFloatView.
					mFloatView = null;//及时清空
					return;
				}
				// With displayTime 15000, startShowTimer first draws 15 and the first tick turns
				// it into 14; this continues until 0 removes the layer about 15 seconds after it
				// appeared.
				mRemainSeconds --;
				setCountdownText(activity);
			}
		}
	};

	/**
	 * Milliseconds the layer has been visible in the foreground, added up by onBackground and
	 * compared with displayTime in onForeground.
	 */
	protected long mFloatLayerShowTime;//浮窗已经展示时间
	/**
	 * elapsedRealtime() at the start of the current visible stretch; every startShowTimer call
	 * resets it.
	 */
	protected long mFloatLayerTimestamp;//浮窗展示时间戳

	/**
	 * Weak, so the inviter does not keep the activity alive; get() may return null once the
	 * activity is collected.
	 */
	protected WeakReference<Activity> mActivityRef;
	protected Question mQuestionInfo;

	protected Context mContext;
	protected Map<String, String> mParams;
	protected RapidSurveyCallback mCallback;

	protected Questionnaire mQuestionaire;
	protected View mFloatView;
	protected String mStartText;//按钮初始化文案，带倒计时展示时在其后追加剩余秒数

	/**
	 * Every inviter reads from the same Questionnaire instance and uses the application context
	 * from ColumbusService.
	 */
	public CommonInviter() {
		this.mContext = ColumbusService.getInstance().getApplicationContext();
		this.mQuestionaire = Questionnaire.getInstance();
	}

	/**
	 * Overload without query params; it passes null params, which end up in mParams and later go
	 * to SurveyUtil.addExternalQuerys when the user accepts.
	 */
	public void onNewQuestion(String questionId, Activity currentActivity, RapidSurveyCallback rapidSurveyCallback) {
		onNewQuestion(questionId,currentActivity,null,rapidSurveyCallback);
	}

	/**
	 * 固定入口触达，传入问卷id
	 */
	public void onNewQuestion(String questionId, Activity currentActivity, Map<String, String> queryParams, RapidSurveyCallback rapidSurveyCallback) {
		// An empty id gives -2. An id the Questionnaire cannot return gives -1 when the master
		// switch is off and -2 otherwise. Only a found Question goes on to tryRequestQuestion.
		LogUtil.logBehavor("UC-QTN-180101-00", "qtnrequest", questionId);
		//校验
		//问卷id不存在,则直接返回
		if (TextUtils.isEmpty(questionId)) {
			callback(rapidSurveyCallback, questionId, -2);
			return;
		}

		//是否包含该问卷
		if (mQuestionaire.containsKey(questionId)) {
			// containsKey only adds a log entry; it does not gate the flow, and getQuestion below
			// decides.
			LogUtil.logBehavor("UC-QTN-180101-01",  "qtnrequest", questionId);
		}
		//获取调研问卷对象
		Question questionInfo = mQuestionaire.getQuestion(questionId);
		if (questionInfo == null) {//获取失败 返回失败
		    LogUtil.info(TAG, "获取问卷信息失败:" + questionId);
			//判断是否因为总开关出错
			int errorCode = !mQuestionaire.isOpen() ? -1 : -2;
			callback(rapidSurveyCallback, questionId, errorCode);
			return;
		}

		//真正请求调研数据与判断
		tryRequestQuestion(questionInfo,currentActivity,queryParams, rapidSurveyCallback);
	}

	/**
	 * 请求调研数据与判断
	 */
	public void tryRequestQuestion(Question questionInfo, Activity activity, Map<String, String> params, RapidSurveyCallback rapidSurveyCallback) {
		// The checks run in a fixed order and each failure returns one code: no usable activity
		// -5, master switch off -1, no network -4, question blocked or unavailable -3. A null
		// activity falls back to the top activity from CommonResolver.
		LogUtil.logBehavor("UC-QTN-180101-012", "qtnrequest", questionInfo.questionId);
		//页面为空，去当前堆栈最顶层页面
		if (activity == null) {
			activity = CommonResolver.getTopActivity();
		}
		//取不到页面，返回
		if (activity == null || activity.isFinishing()) {
			LogUtil.info(TAG, "当前activiy isFinishing：" + activity);
			callback(rapidSurveyCallback, questionInfo.questionId, -5);
			return;
		}

		if (!mQuestionaire.isOpen()) {
			LogUtil.info(TAG, "智能调研总开关关闭");
			callback(rapidSurveyCallback, questionInfo.questionId, -1);
			return;
		}

		if (!SurveyUtil.isNetworkConnected()) {
			LogUtil.info(TAG, "网络不可用");
			callback(rapidSurveyCallback, questionInfo.questionId, -4);
			return;
		}
		//是否可展示，并发展示问卷
		if (canShowInvitation(questionInfo, activity)) {
			//邀约条展示
		    LogUtil.info(TAG, "获取问卷信息成功:" + questionInfo.questionId + "," + questionInfo);
			
			//问卷邀约条统一在主线程展示
			mParams = params;
			// The fields are set before posting to the UI thread because the handler, the timers
			// and the accept path read mQuestionInfo, mCallback, mActivityRef and mParams later
			// instead of the local arguments. A second invitation on the same inviter overwrites
			// them.
			mQuestionInfo = questionInfo;
			mCallback = rapidSurveyCallback;
			mActivityRef = new WeakReference<Activity>(activity);
			final Activity finalActivity = activity;
			// runOnUiThread runs the block at once when already on the main thread and posts it
			// otherwise; any throwable from building the view becomes code -5 instead of
			// propagating.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						showInvitation(questionInfo, finalActivity, rapidSurveyCallback);
					}catch (Throwable e){
						LogUtil.warn(TAG, "创建调查问卷异常", e);
						callback(rapidSurveyCallback, questionInfo.questionId, -5);
					}
				}
			});
		} else {
			//暂不展示
		    LogUtil.info(TAG, "获取问卷已不可用:" + questionInfo.questionId);
			callback(rapidSurveyCallback, questionInfo.questionId, -3);
		}
	}

	/**
	 * Same checks and result codes as tryRequestQuestion; the only difference is that slogon is
	 * passed to showNpsInvitation and from there used when the view title is set.
	 */
	public void tryNpsRequestQuestion(Question questionInfo, String slogon, Activity activity, Map<String, String> params, RapidSurveyCallback rapidSurveyCallback) {
		LogUtil.logBehavor("UC-QTN-180101-012", "qtnrequest", questionInfo.questionId);
		//页面为空，去当前堆栈最顶层页面
		if (activity == null) {
			activity = CommonResolver.getTopActivity();
		}
		//取不到页面，返回
		if (activity == null || activity.isFinishing()) {
			LogUtil.info(TAG, "当前activiy isFinishing：" + activity);
			callback(rapidSurveyCallback, questionInfo.questionId, -5);
			return;
		}

		if (!mQuestionaire.isOpen()) {
			LogUtil.info(TAG, "智能调研总开关关闭");
			callback(rapidSurveyCallback, questionInfo.questionId, -1);
			return;
		}

		if (!SurveyUtil.isNetworkConnected()) {
			LogUtil.info(TAG, "网络不可用");
			callback(rapidSurveyCallback, questionInfo.questionId, -4);
			return;
		}
		//是否可展示，并发展示问卷
		if (canShowInvitation(questionInfo, activity)) {
			//邀约条展示
			LogUtil.info(TAG, "获取问卷信息成功:" + questionInfo.questionId + "," + questionInfo);

			//问卷邀约条统一在主线程展示
			mParams = params;
			mQuestionInfo = questionInfo;
			mCallback = rapidSurveyCallback;
			mActivityRef = new WeakReference<Activity>(activity);
			final Activity finalActivity = activity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						showNpsInvitation(questionInfo, slogon, finalActivity, rapidSurveyCallback);
					} catch (Throwable e) {
						LogUtil.warn(TAG, "创建调查问卷异常", e);
						callback(rapidSurveyCallback, questionInfo.questionId, -5);
					}
				}
			});
		} else {
			//暂不展示
			LogUtil.info(TAG, "获取问卷已不可用:" + questionInfo.questionId);
			callback(rapidSurveyCallback, questionInfo.questionId, -3);
		}
	}

	/**
	 * 判断是否可以展示邀约
	 */
	protected boolean canShowInvitation(Question questionInfo, Activity activity) {
		// Both the blacklist check against the activity and the availability check must pass; &&
		// skips available() when the blacklist check fails.
		return questionInfo.checkBlackList(activity) && questionInfo.available();
	}

	/**
	 * 展示邀约条
	 */
	protected void showInvitation(Question questionInfo, Activity activity, RapidSurveyCallback rapidSurveyCallback) throws Exception {
		//生成view
		FloatLayerInflator.ViewCreater viewCreater = getViewCreater(activity, questionInfo, rapidSurveyCallback);
		//展示view
        View view = FloatLayerInflator.inflate(activity, viewCreater);
		// A null view from FloatLayerInflator is reported as -5, and nothing is timed or counted.
		if (view == null) {
			callback(rapidSurveyCallback, questionInfo.questionId, -5);
			return;
		}
		LogUtil.info(TAG, "上报问卷展示");
        // Code 101 and the impression count happen only after the view exists. mFloatView must be
        // set before startShowTimer because the white_layer countdown draws into it immediately.
        callback(rapidSurveyCallback, questionInfo.questionId, 101);
        questionInfo.onImpresion();
		
        //开始倒计时
        mFloatView = view;
        // Integer division truncates: 15500 ms gives 15 seconds, and anything under 1000 gives 0,
        // which makes the first white_layer draw remove the layer at once.
        mRemainSeconds = (int) (questionInfo.displayTime/1000);
        startShowTimer(questionInfo.displayTime);
        //设置事件监听和过滤器
        mEventFilter.addEvent("android.app.Activity.onDestroy()");
        // Registers the activity destroy action so onEvent can stop the timers, then starts the
        // inherited FgBgTask.
        super.start();
        //埋点
        LogUtil.logBehavor("UC-QTN-180101-02", "inviteshow", questionInfo.questionId);
	}

	/**
	 * Mirrors showInvitation but uses getNpsViewCreater, with the same order of result code,
	 * impression, timer start and event registration.
	 */
	protected void showNpsInvitation(Question questionInfo, String slogon, Activity activity, RapidSurveyCallback rapidSurveyCallback) throws Exception {
		FloatLayerInflator.ViewCreater viewCreater = getNpsViewCreater(activity, questionInfo, slogon, rapidSurveyCallback);
		//展示view
		View view = FloatLayerInflator.inflate(activity, viewCreater);
		if (view == null) {
			callback(rapidSurveyCallback, questionInfo.questionId, -5);
			return;
		}
		LogUtil.info(TAG, "上报问卷展示");
		callback(rapidSurveyCallback, questionInfo.questionId, 101);
		questionInfo.onImpresion();

		//开始倒计时
		mFloatView = view;
		mRemainSeconds = (int) (questionInfo.displayTime/1000);
		startShowTimer(questionInfo.displayTime);
		//设置事件监听和过滤器
		mEventFilter.addEvent("android.app.Activity.onDestroy()");
		super.start();
		//埋点
		LogUtil.logBehavor("UC-QTN-180101-02", "inviteshow", questionInfo.questionId);
	}

	/**
	 * 生成问卷邀约条的view信息 可被重写，自行处理
	 */
	protected FloatLayerInflator.ViewCreater getViewCreater(final Activity activity, final Question questionInfo, final RapidSurveyCallback rapidSurveyCallback) {
		// The layer is built when FloatLayerInflator calls createView. Both the layout and its
		// position come from InviteStyleResolver keyed by inviteStyle, and tipPosition only
		// affects the layout params.
		return new FloatLayerInflator.ViewCreater() {

			@Override
			public View createView() {
                //生成对应样式的view
				View float_view_layout = InviteStyleResolver.createViewByStyle(questionInfo.inviteStyle);
                //设置标题
                InviteStyleResolver.setViewTitle(questionInfo, null, float_view_layout);
                
                // mainBtnText replaces the button label only when non-empty, and setActionButton
                // below may still restyle it.
                if (!TextUtils.isEmpty(questionInfo.mainBtnText)) {
                	((TextView) float_view_layout.findViewById(R.id.tv_start)).setText(questionInfo.mainBtnText);//更新ux新添加文案
                }
                float_view_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) { } //空点击事件，防止穿透

                });
                
                ((ImageView) float_view_layout.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //点击关闭邀约
                        onUserCancel(activity, questionInfo, rapidSurveyCallback);
                        
                    }
                });
                
                TextView buttonTextView=(TextView) float_view_layout.findViewById(R.id.tv_start);
                InviteStyleResolver.setActionButton(questionInfo, buttonTextView);//设置按钮样式
                // Read after setActionButton so the countdown suffix goes after the final label;
                // for label X with 9 seconds left the button shows X（9s）.
                mStartText = buttonTextView.getText().toString();//记录按钮最终文案
                buttonTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //点击进入问卷
                        onUserAccept(activity, questionInfo, rapidSurveyCallback);
                        
                    }
                });
                 //按样式设置布局
                InviteStyleResolver.uiConfig(questionInfo.inviteStyle, float_view_layout);
                return float_view_layout;
				
			}
			
			@Override
			public FrameLayout.LayoutParams getLayoutParams(Activity activity) {
				return InviteStyleResolver.getLayoutParams(activity, questionInfo.inviteStyle, questionInfo.tipPosition);
			}
		};
	}

	/**
	 * Same as getViewCreater except that slogon, not null, is passed to setViewTitle.
	 */
	protected FloatLayerInflator.ViewCreater getNpsViewCreater(final Activity activity, final Question questionInfo, final String slogon, final RapidSurveyCallback rapidSurveyCallback) {
		return new FloatLayerInflator.ViewCreater() {

			@Override
			public View createView() {
				//生成对应样式的view
				View float_view_layout = InviteStyleResolver.createViewByStyle(questionInfo.inviteStyle);
				//设置标题
				InviteStyleResolver.setViewTitle(questionInfo, slogon, float_view_layout);

				if (!TextUtils.isEmpty(questionInfo.mainBtnText)) {
					((TextView) float_view_layout.findViewById(R.id.tv_start)).setText(questionInfo.mainBtnText);//更新ux新添加文案
				}
				float_view_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) { } //空点击事件，防止穿透

				});

				((ImageView) float_view_layout.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//点击关闭邀约
						onUserCancel(activity, questionInfo, rapidSurveyCallback);

					}
				});

				TextView buttonTextView=(TextView) float_view_layout.findViewById(R.id.tv_start);
				InviteStyleResolver.setActionButton(questionInfo, buttonTextView);//设置按钮样式
				mStartText = buttonTextView.getText().toString();//记录按钮最终文案
				buttonTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//点击进入问卷
						onUserAccept(activity, questionInfo, rapidSurveyCallback);

					}
				});
				//按样式设置布局
				InviteStyleResolver.uiConfig(questionInfo.inviteStyle, float_view_layout);
				return float_view_layout;

			}

			@Override
			public FrameLayout.LayoutParams getLayoutParams(Activity activity) {
				return InviteStyleResolver.getLayoutParams(activity, questionInfo.inviteStyle, questionInfo.tipPosition);
			}
		};
	}
	
	/**
	 * Invitation type passed to startQuestionActivity; 0 here, and subclasses may return their
	 * own.
	 */
	protected int getInvitationType() {
        return 0;
    }

    /**
     * 用户选择打开问卷
     */
    public void onUserAccept(Activity activity, Question questionInfo, RapidSurveyCallback rapidSurveyCallback) {
        // Timers are cancelled first so a pending timeout cannot remove the layer and send 105
        // after the user has accepted. The survey url gets mParams appended as external queries,
        // and code 102 is sent only after the layer is removed and the answer is counted.
        LogUtil.info(TAG, "用户选择打开问卷");
        cancelShowTimer();
        
        //填问卷
        RapidSurveyHelper.startQuestionActivity(activity, questionInfo, SurveyUtil.addExternalQuerys(questionInfo.url,mParams), getInvitationType(), ProcessResolver.getProcessName());
        RapidSurveyHelper.updateQuestionCallback(rapidSurveyCallback);//更新问卷回调
        
        //移除悬浮窗
        FloatLayerInflator.removeSurvey(activity);
        
        //本地参数统计
        questionInfo.onAnswer();
        
        //回调
        callback(rapidSurveyCallback, questionInfo.questionId, 102);
        //添加埋点
        LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", questionInfo.questionId);
    }

    /**
     * 用户不愿意填写问卷，需要关闭
     */
    public void onUserCancel(Activity activity, Question questionInfo, RapidSurveyCallback rapidSurveyCallback) {
        // Cancels the timers before removing the layer so the timeout path cannot also fire, then
        // counts the close and reports 105, the same code the automatic timeout sends.
        LogUtil.info(TAG, "上报问卷关闭");
        cancelShowTimer();
        
        //本地参数统计
        questionInfo.onClose();
        
        //移除悬浮窗
        FloatLayerInflator.removeSurvey(activity);
        
        //添加埋点
        LogUtil.logBehavor("UC-QTN-180101-03", "inviteclose", questionInfo.questionId);
        
        //回调
        callback(rapidSurveyCallback, questionInfo.questionId, 105);
    }

	/**
	 * 回调调研问卷结果到前端
	 */
	public void callback(RapidSurveyCallback rapidSurveyCallback, String questionId, int resultCode) {
		// A null callback silently drops the result; each call builds a new RapidSurveyResult
		// carrying the id and code.
		if (rapidSurveyCallback != null) {
		    LogUtil.info(TAG, "回调快速问卷调查结果:" + resultCode);
			RapidSurveyResult result = new RapidSurveyResult(questionId);
			result.code = resultCode;
			rapidSurveyCallback.onResult(result);
		}
	}
	
	@Override
	public boolean onEvent(BehaviorEvent behaviorEvent) {
	    // Destroy events are handled here and return false whether or not the activity matches;
	    // every other event goes to the inherited handler.
	    if ("android.app.Activity.onDestroy()".equals(behaviorEvent.action)) {//触发支持的事件才做处理
	        LogUtil.info(TAG, "收到 activity.onDestory 事件:" + behaviorEvent);
	        // Identity comparison: only the destruction of the activity the invitation was shown
	        // on stops the timers, and this neither removes the layer nor sends a result.
	        if (mActivityRef.get() == behaviorEvent.activity) {//如果是邀约进来的页面就停止计时
	            LogUtil.info(TAG, "邀约条页面销毁，停止计时");
	            cancelShowTimer();
	        }
            return false;
        }
	    return super.onEvent(behaviorEvent);
	}
	
	/**
	 * Posted to the main Handler so it runs on the same looper as the timer messages. Example:
	 * displayTime 15000 with 6000 ms already shown leaves 9000, so timing restarts with 9000 ms;
	 * at 15000 or more shown, stop() is called instead.
	 */
	@Override
	protected void onForeground() {
		//堆栈上问卷邀约条展示时前台广播触发
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                //浮层剩余时间大于0则重新计时，否则停止
                long remainShowTime = mQuestionInfo.displayTime - mFloatLayerShowTime;
                LogUtil.info(TAG, "回前台广播，浮窗剩余展示时间：" + remainShowTime);
                if(remainShowTime > 0) {
                	startShowTimer(remainShowTime);//从剩余间隔处重新计时
                } else {
                	stop();
                }
            }
        });
	}

	@Override
	protected void onBackground() {
		// Both message kinds are removed so neither the timeout nor the countdown runs in the
		// background. The time since mFloatLayerTimestamp is added to the total: shown at 2000 and
		// backgrounded at 8000 adds 6000 ms.
		LogUtil.info(TAG, "压后台广播，停止浮层显示倒计时");
		mHandler.removeMessages(15000);//停止计时
		
		mHandler.removeMessages(15);
		
		//计算浮层已经展示的时间
		mFloatLayerShowTime += SystemClock.elapsedRealtime() - mFloatLayerTimestamp;
        LogUtil.info(TAG, "浮窗已经展示时间：" + mFloatLayerShowTime);
	}
	
	/**
	 * For white_layer the interval is ignored: the current mRemainSeconds is drawn at once, and
	 * the tick chain started there handles removal. Other styles schedule a single timeout of
	 * interval ms, only when isAutoDismiss allows it. In both cases the timestamp restarts so that
	 * onBackground measures only the new visible stretch.
	 */
	protected void startShowTimer(long interval) {
		if("white_layer".equals(mQuestionInfo.inviteStyle)) {//白色展示样式
			LogUtil.info(TAG, "white_layer样式，开始展示倒计时");
			setCountdownText(mActivityRef.get());//显示一次
		}else{
			if(isAutoDismiss()){
				LogUtil.info(TAG, "浮层显示后开始计时");
				mHandler.sendEmptyMessageDelayed(15000, interval);//时间到移除浮层
			}
		}
		
		//记录浮层展示时间戳
        mFloatLayerTimestamp = SystemClock.elapsedRealtime();
	}
	
	/**
	 * 是否在展示时间到达后自动关闭浮层，子类可重写
	 */
	protected boolean isAutoDismiss(){
		// When false, non-white_layer styles get no timeout message at all; white_layer does not
		// consult this flag.
		return true;//默认时间到自动关闭
	}
	
	/**
	 * Clears both message kinds and stops the inherited task; accept, cancel, timeout, countdown
	 * end, a tick on a dead activity and activity destruction all call it.
	 */
	protected void cancelShowTimer() {
		LogUtil.info(TAG, "停止浮层显示倒计时");
		mHandler.removeMessages(15000);
		mHandler.removeMessages(15);
		super.stop();
	}
	
	private void setCountdownText(Activity activity){
		// While seconds remain, the button shows them after mStartText in full-width parentheses
		// and the next tick is scheduled one second later; at 0 the timing stops and the layer is
		// removed with code 105.
		if(mFloatView!=null){
			LogUtil.info(TAG, "实验倒计时剩余时间:"+mRemainSeconds);
			if(mRemainSeconds >0){
				TextView buttonTextView=(TextView) mFloatView.findViewById(R.id.tv_start);
				buttonTextView.setText(mStartText+"（"+mRemainSeconds+"s）");
				mHandler.sendEmptyMessageDelayed(15, 1000l);
			}else{//0秒取消
				cancelShowTimer();
				removeFloatViewFromActivity(activity);
			}
		}
	}
	
	
	private void removeFloatViewFromActivity(Activity activity){
		// An Exception while removing the layer or reporting is logged instead of thrown out of
		// the handler; this is the path that sends 105 for an automatic close.
		try{
			LogUtil.info(TAG, "超时时间已到，移除调查问卷浮层");
            //移除layer
			FloatLayerInflator.removeSurvey(activity);
            
            //记录埋点
            LogUtil.logBehavor("UC-QTN-180101-04", "inviteautoclose", mQuestionInfo.questionId);
            //回调结束
            callback(mCallback, mQuestionInfo.questionId, 105);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
	}
	
}
