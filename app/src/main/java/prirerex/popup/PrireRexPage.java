/*
 * Runs a full-screen network diagnosis popup. onCreate inflates the layout and caches its views,
 * and onShow sets the preparing state, then starts diagnosis one second later. The diagnosis
 * callback then drives updateState through states 2 and 3, and each change is posted to the UI
 * thread. State 3 reads diagnosisResult and picks one of three outcomes. The buttons either close
 * the page or open feedback, and both paths end with message 2 to the container handler. onDismiss
 * stops all later updates through the dismissed flag.
 */
package prirerex.popup;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.detect.AliPrireRexAnalyzer;
import com.alibaba.wireless.net.detect.NetworkDiagnosisManager;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

/**
 * 网络诊断悬浮窗
 */
public final class PrireRexPage extends DefaultPageContainer {

    /**
     * Set only in onDismiss. Once it is true, updateState drops every call, so progress or results
     * that arrive after the popup closes leave the views untouched.
     */
    public boolean dismissed = false;
    /**
     * Inflated in onCreate and attached in renderContent. It and the view fields below stay null
     * if onCreate got no Activity or a lookup finds nothing; showView, hideView and the text
     * setters all tolerate nulls.
     */
    public View contentView = null;
    public View taskContainer = null;
    public AlibabaImageView stateImage = null;
    public TextView stateText = null;
    public TextView tooltipText = null;
    public View bottomButtonContainer = null;
    public View solutionContainer = null;

    /**
     * One listener is shared by the back, close and feedback buttons, and onClick tells them apart
     * by view id.
     */
    public final ButtonClickListener clickListener = new ButtonClickListener();

    // 诊断结果数据
    public JSONObject diagnosisResult = null;

    /**
     * The handler here is the one the popup window passes in through PrireRexContainerFactory;
     * closePage and renderContent send message 2 to it.
     */
    public PrireRexPage(Handler handler, PopWindowConfig config) {
        super(null, handler, config);
    }

    /**
     * @param state 状态: 0:关闭页面 1:开始诊断 2:诊断中 3:显示结果 4:网络诊断不支持
     * @param progress 进度条, 仅状态为2时进度条才有效
     */
    public final void updateState(final int state, final int progress) {
        // The flag is checked on the calling thread before posting, so a task posted just before
        // onDismiss sets the flag still runs.
        if (dismissed) {
            return;
        }

        // Every view change happens in a task posted to the UI thread, so this method can be
        // called from the diagnosis callback on any thread.
        Handler_.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 0:
                    // State 0 (page closing) and state 4 (unsupported) both hide the result
                    // controls, and only state 4 also writes the unavailable message.
                    case 4:
                        if (state == 4) {
                            setStateText("网络检测不可用, 请稍后再试");
                        }
                        // 页面关闭也走该分支
                        hideView(bottomButtonContainer);
                        hideView(solutionContainer);
                        break;
                    case 1:
                        // State 1 shows the task area with just the tooltip and hides the
                        // percentage text until progress starts. The progress argument is ignored
                        // here, which is why onShow passes -1.
                        showView(taskContainer);
                        hideView(stateText);
                        hideView(solutionContainer);
                        setTooltipText("网络诊断任务准备中 ...");
                        break;
                    case 2:
                        // Re-shows the state text that state 1 hid. The percentage is clamped by
                        // updateProgress.
                        showView(stateText);
                        updateProgress(PrireRexPage.this, progress);
                        setTooltipText("检测网络需要一些时间，请耐心等待");
                        break;
                    case 3:
                        // The result is read here on the UI thread at run time, not when the task
                        // is posted, so the callback must store it before requesting state 3.
                        showResult(PrireRexPage.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * With no stored result it returns without touching the views, so the last progress text
     * stays. NO_NETWORK replaces the task area with the setup tips. WEAK_NETWORK swaps in the
     * weak-signal icon and advice, and any other value counts as normal; both of those show the
     * bottom button row.
     */
    public static void showResult(PrireRexPage self) {
        JSONObject result = self.diagnosisResult;
        if (result == null) {
            return;
        }

        String nwResult = AliPrireRexAnalyzer.analyzeNetwork(result);
        if ("NO_NETWORK".equals(nwResult)) {
            self.hideView(self.taskContainer);
            // 无网络的解决方案
            updateSolutionContainer(self);

            self.showView(self.solutionContainer);
        } else {
            if ("WEAK_NETWORK".equals(nwResult)) {
                // 弱网
                setStateImage(self);
                self.setStateText("您的网络较弱");
                self.setTooltipText("请检查当前手机信号\n或尝试切换不同的Wi-Fi后刷新页面");
            } else {
                // 网络正常
                self.setStateText("您的网络正常");
                self.setTooltipText("建议更新APP最新版本\n或给技术小二获得进一步反馈");
            }
            self.showView(self.bottomButtonContainer);
        }
    }

    /**
     * Clamps before formatting: for example, 150 shows 100% and -5 shows 0%, while values from 0
     * to 100 pass through unchanged.
     */
    public static void updateProgress(PrireRexPage self, int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        self.setStateText("正在检查网络" + progress + "% ...");
    }

    /**
     * Each call registers a new callback bound to this page. onShow calls it one second after the
     * popup appears.
     */
    public static void startDiagnosis(PrireRexPage self) {
        NetworkDiagnosisManager.diagnose(new PrireRexCallback(self));
    }

    /**
     * Logs the stored result as JSON, skipping this if diagnosis has not finished. It then opens
     * the feedback page and closes this popup.
     */
    public static void openFeedback(PrireRexPage self) {
        JSONObject result = self.diagnosisResult;
        if (result != null) {
            TLog.logi("NetworkDiagnosis", "NetworkDiagnosis", result.toJSONString());
        }
        Navn.from().to(Uri.parse("https://feedback.example/app/feedback/html/index.html?__removesafearea__=1"));

        self.closePage();
    }

    /**
     * Looks up the resolution text under the base container's mRootView rather than contentView
     * and fills it with the styled tips. If either view is missing, it does nothing.
     */
    private static void updateSolutionContainer(PrireRexPage self) {
        View root = self.mRootView;
        if (root != null) {
            // 无网络时的解决方案文案
            TextView solutionTextView = root.findViewById(R.id.tv_network_diagnosis_resolution);
            if (solutionTextView != null) {
                PrireRexTips.applyTips(solutionTextView);
            }
        }
    }

    private static void setStateImage(PrireRexPage self) {
        if (self.stateImage != null) {
            self.stateImage.setImageResource(R.drawable.icon_net_diagnosis_weak);
        }
    }

    public final void closePage() {
        if (mHandler != null) {
            // 2 为关闭页面的消息
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public int getEventHash() {
        return this.hashCode();
    }

    /**
     * Visibility is written only when it changes. hideView likewise acts only on VISIBLE views, so
     * a view that is INVISIBLE stays INVISIBLE.
     */
    public final void showView(@Nullable View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public final void hideView(@Nullable View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores a null text and a missing view, so callers need no checks.
     */
    public final void setStateText(String text) {
        if (stateText != null && text != null) {
            stateText.setText(text);
        }
    }

    /**
     * Unlike setStateText, this also makes the tooltip visible, because every state that sets
     * tooltip text expects it to show.
     */
    public final void setTooltipText(String text) {
        if (tooltipText != null) {
            tooltipText.setText(text);
            showView(tooltipText);
        }
    }

    @Override
    public void onCreate(Activity context, ViewGroup container) {
        super.onCreate(context, container);

        if (context != null) {
            // Inflated without a parent view. renderContent attaches it later through
            // addRealContentView.
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_ali_network_diagnosis, null);

            if (contentView != null) {
                taskContainer = contentView.findViewById(R.id.net_diagnosis_task_container);
                stateImage = contentView.findViewById(R.id.img_net_diagnosis_state);
                stateText = contentView.findViewById(R.id.tv_network_diagnosis_state);
                tooltipText = contentView.findViewById(R.id.tv_network_diagnosis_tooltip);
                bottomButtonContainer = contentView.findViewById(R.id.bottom_button_container);
                solutionContainer = contentView.findViewById(R.id.network_diagnosis_solution_container);

                // 设置点击监听器
                Button returnButton = contentView.findViewById(R.id.net_diagnosis_btn_back);
                if (returnButton != null) {
                    returnButton.setOnClickListener(clickListener);
                }

                View closeButton = contentView.findViewById(R.id.btn_close_net_diagnosis_page);
                if (closeButton != null) {
                    closeButton.setOnClickListener(clickListener);
                }

                Button feedbackButton = contentView.findViewById(R.id.net_diagnosis_btn_feedback);
                if (feedbackButton != null) {
                    feedbackButton.setOnClickListener(clickListener);
                }
            }
        }
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Back and close both just close the page. Feedback also closes the page, after
            // navigating.
            if (viewId == R.id.net_diagnosis_btn_back ||
                    viewId == R.id.btn_close_net_diagnosis_page) {
                closePage();
            } else if (viewId == R.id.net_diagnosis_btn_feedback) {
                PrireRexPage.openFeedback(PrireRexPage.this);
            }
        }
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);

        // The content is attached as soon as the page starts, so the views exist before onShow
        // begins updating them.
        renderContent();
    }

    @Override
    public void renderContent() {
        super.renderContent();

        if (contentView != null) {
            addRealContentView(contentView);
        } else {
            // A null content view means inflation failed or onCreate had no Activity, so the page
            // asks its handler to close instead of showing an empty popup.
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public Object getRenderHand() {
        return this;
    }

    @Override
    public boolean looseBack() {
        return true;
    }

    @Override
    public void onDismiss() {
        // This must run before dismissed is set, because updateState returns early once the flag
        // is true. The posted hide task still runs after the flag flips.
        updateState(0, 0);
        dismissed = true;
    }

    @Override
    public void onShow() {
        super.onShow();

        // Shows the preparing state right away; the -1 progress is unused for state 1.
        updateState(1, -1);

        // Diagnosis starts one second after showing, which keeps the preparing message visible. If
        // the popup is dismissed first, diagnosis still starts, but the dismissed check drops its
        // updates.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                startDiagnosis(PrireRexPage.this);
            }
        }, 1000);
    }
}
