package exitinfo;

import com.alibaba.android.dingtalk.landanor.data.ANRType;
import com.alibaba.android.dingtalk.landanor.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

/**
 * Receives the outcome of one ANR: its category, the record it came from and the diagnosed
 * reason, which is null when the record carried no trace to diagnose.
 */
public interface ANRTypeListener {

    void onAnrResult(ANRType type, ANRInfo anrInfo, DiagnosisANRReason reason);
}
