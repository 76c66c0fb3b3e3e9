package anrinfo;

import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

/** Receives the ANR report that a trace query found (an empty report when there is none). */
public interface ANRInfoCallback {
    void onResult(ANRInfo info);
}
