/*
 * Forwards network diagnosis events to a PrireRexPage. A start shows state 2 at 1%, and each
 * progress report shows state 2 at the reported value.
 */
package prirerex.popup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.detect.DiagnosisReporter;

/**
 * 网络诊断结果回调类
 */
public final class PrireRexCallback extends DiagnosisReporter {

    public final PrireRexPage page;

    public PrireRexCallback(PrireRexPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onDiagnosisStarted() {
        page.updateState(2, 1);
    }

    @Override
    public void reportProgress(int progress) {
        page.updateState(2, progress);
    }

    @Nullable
    @Override
    public String getBizHost() {
        return super.getBizHost();
    }

    @Override
    public void onDiagnosisFinished(@NonNull JSONObject finalResult) {
        // 获取到结果回调数据
        page.diagnosisResult = finalResult;
        // This runs after the result is stored, so the UI task posted for state 3 finds
        // diagnosisResult already set.
        page.updateState(3, 100);
    }
}
