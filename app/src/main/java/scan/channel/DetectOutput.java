/*
 * Holds the result of one channel detection as immutable fields in one of two forms. The success
 * constructor fills the channel id, name, confidence and timing. The failure constructor leaves
 * those null, sets inferenceTimes to 0.0F and stores the message in both errorMsg and extraInfo.
 * ChannelDetector builds both forms and delivers them through the same callback, so resultCode is
 * what tells them apart. Each getter first offers the call to the ISurgeon in $surgeonFlag under
 * its own index and returns the field otherwise.
 */
package scan.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 通道检测输出结果
 */
public final class DetectOutput {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set in both forms: the result code on success and the error code on failure. The failures
     * ChannelDetector raises itself use E00201, E00202 or E00103, and a missing success code
     * becomes "A00000".
     */
    @NonNull
    public final String resultCode;
    @Nullable
    public final Integer channelId;
    @Nullable
    public final String channelName;
    @Nullable
    public final Float confidence;
    /**
     * On success this may be null when the model output had no value; failures always carry 0.0F.
     */
    @Nullable
    public final Float inferenceTimes;
    /**
     * Both errorMsg and extraInfo are null on success.
     */
    @Nullable
    public final String errorMsg;
    @Nullable
    public final String extraInfo;

    /**
     * 成功结果
     *
     * @param channelId      通道ID
     * @param channelName    通道名称
     * @param confidence     置信度
     * @param resultCode     结果码
     * @param inferenceTimes 推理耗时
     */
    public DetectOutput(@NonNull Integer channelId,
                        @NonNull String channelName,
                        @NonNull Float confidence,
                        @NonNull String resultCode,
                        @Nullable Float inferenceTimes) {
        this.resultCode = resultCode;
        this.channelId = channelId;
        this.channelName = channelName;
        this.confidence = confidence;
        this.inferenceTimes = inferenceTimes;
        errorMsg = null;
        extraInfo = null;
    }

    /**
     * 失败结果
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public DetectOutput(@NonNull String errorCode, @Nullable String errorMsg) {
        this.resultCode = errorCode;
        channelId = null;
        channelName = null;
        confidence = null;
        // Set to 0.0F rather than null, so inferenceTimes is non-null on every failure.
        inferenceTimes = 0.0F;

        this.errorMsg = errorMsg;
        extraInfo = errorMsg;
    }

    @Nullable
    public Integer getChannelId() {
        // When the ISurgeon supports this getter's index, its returned value replaces the field.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.channelId;
    }

    @Nullable
    public String getChannelName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.channelName;
    }

    @Nullable
    public Float getConfidence() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (Float) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.confidence;
    }

    @Nullable
    public Float getInferenceTimes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (Float) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.inferenceTimes;
    }

    @NonNull
    public String getResultCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.resultCode;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // Null fields print as "null" through StringBuilder.append. For example, failure
        // ("E00201", "result is empty") starts ChannelDetectOutput{resultCode='E00201',
        // channelId=null, channelName='null', confidence=null, inferenceTimes=0.0,
        // errorMsg='result is empty'. ChannelDetector logs this text for each success and failure.
        StringBuilder sb = new StringBuilder();
        sb.append("ChannelDetectOutput{resultCode='");
        sb.append(this.resultCode);
        sb.append("', channelId=");
        sb.append(this.channelId);
        sb.append(", channelName='");
        sb.append(this.channelName);
        sb.append("', confidence=");
        sb.append(this.confidence);
        sb.append(", inferenceTimes=");
        sb.append(this.inferenceTimes);
        sb.append(", errorMsg='");
        sb.append(this.errorMsg);
        sb.append("', extraInfo='");
        return android.taobao.zenlarex.jsbridge.api.a_2.b(sb, this.extraInfo, "'}");
    }
}
