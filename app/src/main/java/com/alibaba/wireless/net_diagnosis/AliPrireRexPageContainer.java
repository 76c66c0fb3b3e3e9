/*
 * Shows a full-page network diagnosis inside a pop window container and moves it through a small
 * set of view states. onCreate inflates the layout and wires its buttons. onStart attaches the
 * inflated view, or dismisses the window if inflation failed. onShow sets the prepare state and,
 * one second later, starts a diagnosis task whose callbacks feed changeState. changeState posts a
 * runnable that shows or hides views for the chosen state; when the task finishes, the stored JSON
 * result is analyzed into a no-network, weak or normal verdict. onDismiss sets a flag that stops
 * later state updates, and the buttons either close the window or log the result, open the
 * feedback page and close.
 */
package com.alibaba.wireless.net_diagnosis;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.detect.AliPrireRexAnalyzer;
import com.alibaba.wireless.net.detect.AliPrireRexManager;
import com.alibaba.wireless.net.detect.AliNetworkDiagnosisTask;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

public class AliPrireRexPageContainer extends DefaultPageContainer {

    /**
     * The methods below first ask InstrumentAPI.support whether this ISurgeon handles their key;
     * if it does, they pass their arguments to surgeon$dispatch and return without running the
     * local body. Keys are per class, so the anonymous classes reuse "1" independently.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String KENAN_URL = "https://feedback.example/app/app-feedback/html/index.html?__removesafearea__=1";
    /**
     * These codes only select a branch in changeState's switch. Nothing checks their order, so any
     * state may follow any other, and a code outside 0 to 4 matches no branch.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_ERROR = 4;

    /**
     * Set in onDismiss after the idle update has been posted. From then on, changeState drops
     * every further update, including late task callbacks that would otherwise touch the views of
     * a closed page.
     */
    private boolean mDismissed = false;

    /**
     * Filled by initContentView and left null when the activity or the inflated layout is null or
     * an id is missing, which is why every helper null-checks its view.
     */
    private View mContentView = null;
    private View mTaskContainer = null;
    private AlibabaImageView mStateImageView = null;
    private TextView mStateTextView = null;
    private TextView mTooltipTextView = null;
    private View mBottomBtnContainer = null;
    private View mSolutionContainer = null;
    /**
     * One listener serves all three buttons and branches on the view id: back and close both call
     * close(), while feedback logs the result and navigates first.
     */
    private final View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onClick(View v) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                return;
            }
            int id = v.getId();
            if (id == R.id.net_diagnosis_btn_back
                    || id == R.id.btn_close_net_diagnosis_page) {
                close();
            } else if (id == R.id.net_diagnosis_btn_feedback) {
                feedback();
            }
        }
    };

    /**
     * Written by the task's onFinish before FINISHED is posted, so analyzeDiagnosisResult can read
     * it. On error it stays null, and feedback then logs nothing.
     */
    private JSONObject mDiagnosisResult = null;

    public AliPrireRexPageContainer(String containerId, Handler handler, PopWindowConfig config) {
        super(containerId, handler, config);
    }

    public AliPrireRexPageContainer(Handler handler, PopWindowConfig config) {
        // Delegates with a null container id.
        this(null, handler, config);
    }

    @Override
    public void onCreate(Activity activity, ViewGroup rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, rootView});
            return;
        }
        // The base setup runs first, then the layout is inflated; renderContent, called from
        // onStart, depends on mContentView being set here.
        super.onCreate(activity, rootView);
        initContentView(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        super.onStart(activity);
        renderContent();
    }

    @Override
    public void onShow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onShow();
        // The -1 progress is ignored by the PREPARE branch. The task starts 1000 ms later, so the
        // preparing tooltip stays on screen for about a second before the first progress text.
        changeState(STATE_PREPARE, -1);
        Handler_.getInstance().postDelayed(new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The delayed runnable does not look at mDismissed, so the task can still start
                // after a quick dismiss; changeState then drops its callbacks.
                startDiagnosis();
            }
        }, 1000);
    }

    @Override
    public void onDismiss() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The idle update is posted before mDismissed is set, because changeState would otherwise
        // return early; it hides the bottom buttons and the solution block.
        changeState(STATE_IDLE, 0);
        mDismissed = true;
    }

    @Override
    public void renderContent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.renderContent();
        // mContentView is null when initContentView returned early, and the window is then closed
        // instead of showing an empty page.
        if (mContentView != null) {
            addRealContentView(mContentView);
        } else {
            // same message close() sends to dismiss the window
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public boolean looseBack() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return true;
    }

    @Override
    public int getEventHash() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Number) iSurgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        // The container's identity hash serves as its event hash.
        return hashCode();
    }

    @Override
    public Object getRenderHand() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this;
    }

    private void initContentView(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, activity});
            return;
        }
        if (activity == null) {
            return;
        }
        // Inflated with no parent; renderContent later attaches it through addRealContentView.
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_ali_network_diagnosis, null);
        if (mContentView == null) {
            return;
        }
        mTaskContainer = mContentView.findViewById(R.id.net_diagnosis_task_container);
        mStateImageView = mContentView.findViewById(R.id.img_net_diagnosis_state);
        mStateTextView = mContentView.findViewById(R.id.tv_network_diagnosis_state);
        mTooltipTextView = mContentView.findViewById(R.id.tv_network_diagnosis_tooltip);
        mBottomBtnContainer = mContentView.findViewById(R.id.bottom_button_container);
        mSolutionContainer = mContentView.findViewById(R.id.network_diagnosis_solution_container);
        // A button missing from the layout is skipped silently. The close control is looked up as
        // a plain View, since only a click listener is needed.
        Button backBtn = mContentView.findViewById(R.id.net_diagnosis_btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(mBtnClickListener);
        }
        View closeBtn = mContentView.findViewById(R.id.btn_close_net_diagnosis_page);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(mBtnClickListener);
        }
        Button feedbackBtn = mContentView.findViewById(R.id.net_diagnosis_btn_feedback);
        if (feedbackBtn != null) {
            feedbackBtn.setOnClickListener(mBtnClickListener);
        }
    }

    private void startDiagnosis() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Maps task events onto states: onStart gives RUNNING at 1%, onProgress gives RUNNING with
        // the raw value (clamped later in updateProgress), onError gives ERROR, and onFinish
        // stores the result and then gives FINISHED.
        AliPrireRexManager.startDiagnosisTask(new AliNetworkDiagnosisTask() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public String getBizHost() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Keeps the base task's host unchanged.
                return super.getBizHost();
            }

            @Override
            public void onStart() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                changeState(STATE_RUNNING, 1);
            }

            @Override
            public void onProgress(int progress) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(progress)});
                    return;
                }
                changeState(STATE_RUNNING, progress);
            }

            @Override
            public void onError(String errorMsg) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    iSurgeon.surgeon$dispatch("4", new Object[]{this, errorMsg});
                    return;
                }
                changeState(STATE_ERROR, 0);
            }

            @Override
            public void onFinish(JSONObject diagnosisResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    iSurgeon.surgeon$dispatch("5", new Object[]{this, diagnosisResult});
                    return;
                }
                // The result is stored before the state change so that the posted FINISHED
                // runnable finds it when it calls analyzeDiagnosisResult.
                mDiagnosisResult = diagnosisResult;
                changeState(STATE_FINISHED, 100);
            }
        });
    }

    private void changeState(final int state, final int progress) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(state), Integer.valueOf(progress)});
            return;
        }
        // mDismissed is checked only at posting time. A runnable posted just before onDismiss
        // still runs and updates the views.
        if (mDismissed) {
            return;
        }

        Handler_.getInstance().postAsNeeded(new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // progress is used only by the RUNNING branch. FINISHED ignores its 100 because
                // the analysis writes the final texts itself.
                switch (state) {
                    case STATE_IDLE: {
                        safeHide(mBottomBtnContainer);
                        safeHide(mSolutionContainer);
                        break;
                    }
                    // The state text stays hidden until the first RUNNING update shows it with a
                    // percentage.
                    case STATE_PREPARE: {
                        safeShow(mTaskContainer);
                        safeHide(mStateTextView);
                        safeHide(mSolutionContainer);
                        updateTooltipText("网络诊断任务准备中 ...");
                        break;
                    }
                    case STATE_RUNNING: {
                        safeShow(mStateTextView);
                        updateProgress(progress);
                        updateTooltipText("检测网络需要一些时间，请耐心等待");
                        break;
                    }
                    case STATE_FINISHED: {
                        analyzeDiagnosisResult();
                        break;
                    }
                    // The solution block and bottom buttons are hidden, so an error leaves only
                    // the message and the close or back controls.
                    case STATE_ERROR: {
                        updateStateText("网络检测不可用, 请稍后再试");
                        safeHide(mBottomBtnContainer);
                        safeHide(mSolutionContainer);
                        break;
                    }
                }
            }
        });
    }

    private void safeShow(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, view});
            return;
        }
        // Visibility is written only when it differs. safeHide uses GONE, so hidden blocks also
        // give up their layout space.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void safeHide(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, view});
            return;
        }

        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    private void updateProgress(int progress) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        // Clamps to 0..100 before formatting. For example, the -1 used elsewhere would become 0
        // and a reported 150 would become 100, giving a text that ends with "100% ...".
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        updateStateText("正在检查网络" + progress + "% ...");
    }

    private void updateStateText(String text) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, text});
            return;
        }
        // A null text or a missing view leaves the previous text in place.
        if (mStateTextView != null && text != null) {
            mStateTextView.setText(text);
        }
    }

    private void updateTooltipText(String tooltip) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, tooltip});
            return;
        }
        if (mTooltipTextView != null && tooltip != null) {
            mTooltipTextView.setText(tooltip);
            // The tooltip is made visible every time a non-null text is set, even if an earlier
            // state hid it.
            safeShow(mTooltipTextView);
        }
    }

    private void feedback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // The raw diagnosis JSON is logged under the NetworkDiagnosis tag before leaving the page;
        // nothing is logged if the task never finished.
        if (mDiagnosisResult != null) {
            TLog.logi("NetworkDiagnosis", "NetworkDiagnosis", mDiagnosisResult.toJSONString());
        }
        // Opens KENAN_URL through Navn and then closes this window with the same message that the
        // close buttons use.
        Navn.from().to(Uri.parse(KENAN_URL));
        close();
    }

    private void close() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Message 2 on the container's handler; nothing is sent when the base class left mHandler
        // null.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(2);
        }
    }

    private void changeStateImage(boolean isNetNormal) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(isNetNormal)});
            return;
        }
        if (mStateImageView != null) {
            // In the shown code only the weak-network branch calls this method, with false, so the
            // normal drawable is never set here.
            int image = isNetNormal ?
                    R.drawable.icon_net_diagnosis_normal : R.drawable.icon_net_diagnosis_weak;
            mStateImageView.setImageResource(image);
        }
    }

    private void analyzeDiagnosisResult() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        // With no stored result, nothing changes and the page keeps its running appearance.
        if (mDiagnosisResult != null) {
            String analyzeResult = AliPrireRexAnalyzer.analyzeNetwork(mDiagnosisResult);

            // The analyzer's verdict is compared against constants, so a null or unknown verdict
            // falls through to the normal-network branch. No network hides the task block and
            // shows the solution block instead of the bottom buttons.
            if ("NO_NETWORK".equals(analyzeResult)) {
                safeHide(mTaskContainer);
                initNoNetSolutionText();
                safeShow(mSolutionContainer);
            } else if ("WEAK_NETWORK".equals(analyzeResult)) {
                changeStateImage(false);
                updateStateText("您的网络较弱");
                updateTooltipText("请检查当前手机信号\n或尝试切换不同的Wi-Fi后刷新页面");
                safeShow(mBottomBtnContainer);
            } else {
                updateStateText("您的网络正常");
                updateTooltipText("建议更新APP最新版本\n或给技术小二获得进一步反馈");
                safeShow(mBottomBtnContainer);
            }
        }
    }

    private void initNoNetSolutionText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        // The resolution text is looked up from mRootView, the base container's view, rather than
        // from mContentView; if it is missing, the solution block shows without this setup.
        if (mRootView != null) {
            TextView tv = (TextView) mRootView.findViewById(R.id.tv_network_diagnosis_resolution);
            if (tv != null) {
                AliPrireRexSolution.setup(tv);
            }
        }
    }
}
