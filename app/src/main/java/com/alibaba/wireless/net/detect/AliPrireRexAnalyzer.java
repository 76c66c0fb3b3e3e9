/*
 * Classifies a network diagnosis result, held as a fastjson object, into one of the three
 * AnalysisResult strings. analyzeNetwork first reads networkInfo.status through getNetworkStatus.
 * It decides from the connection type alone for no network, 2G/3G and 4G/5G. Any other status,
 * such as WIFI, falls through to the ping data. The localDetect, mtopDetect and cdnDetect ping
 * sections are each bound to a PingInfo holding a list of PingSequence, and their loss rates and
 * average round-trip times are compared against DiagnosisConfig's weak-net threshold. Each method
 * apart from the constructors first offers its call to the class's ISurgeon hook under a string
 * key, and runs its own logic only when the hook declines.
 */
package com.alibaba.wireless.net.detect;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public final class AliPrireRexAnalyzer {
    /**
     * Hook read by the static methods of this class; each nested class has its own field and
     * reuses the same key strings for its own methods.
     */
    private static transient ISurgeon $surgeonFlag;

    @AnalysisResult
    public static String analyzeNetwork(JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "1", its dispatched result replaces the whole analysis below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{result});
        }
        // 判断网络状态
        String networkStatus = getNetworkStatus(result);
        // getNetworkStatus also yields NO when networkInfo or its status is missing, so an absent
        // section reports no network.
        if (networkStatus.equals(NetworkStatus.NO) || networkStatus.equals(NetworkStatus.NONE)) {
            return AnalysisResult.NO_NETWORK;
        }
        // 2G/3G网络认为是弱网
        if (networkStatus.equals(NetworkStatus.G2) || networkStatus.equals(NetworkStatus.G3)) {
            return AnalysisResult.WEAK_NETWORK;
        }
        // 4G/5G网络认为是正常网络
        if (networkStatus.equals(NetworkStatus.G4) || networkStatus.equals(NetworkStatus.G5)) {
            return AnalysisResult.NORMAL;
        }

        // 本地ping结果信息(解析失败时为null)
        PingInfo localPing = getLocalPingInfo(result);
        // mtop ping结果信息
        PingInfo mtopPing = getMtopPingInfo(result);
        // cdn ping结果信息
        PingInfo cdnPing = getCDNPingInfo(result);

        // 丢包率
        double lplp = 1;
        double mplp = 1;
        double cplp = 1;
        // 平均返回时长
        double lrtt = -1;
        double mrtt = -1;
        double crtt = -1;

        // 如果ping结果不为null的话,直接赋值
        if (localPing != null && mtopPing != null && cdnPing != null) {
            // 本地丢包率
            lplp = localPing.getPacketLossRate();
            // mtop平均丢包率
            mplp = mtopPing.getPacketLossRate();
            // cdn平均丢包率
            cplp = cdnPing.getPacketLossRate();

            // 本机平均响应时间
            lrtt = localPing.getAverageRTT();
            // mtop平均响应时间
            mrtt = mtopPing.getAverageRTT();
            // cdn平均响应时间
            crtt = cdnPing.getAverageRTT();
        } else {

            // If any one of the three sections is missing or cannot be bound, the verdict is no
            // network, even when the other two probes succeeded.
            return AnalysisResult.NO_NETWORK;
        }

        // 全面丢包认为无网络
        if ((lplp + mplp + cplp == 3)) {

            // Each rate lies in 0..1 while successCnt is between 0 and pingCnt, so the sum reaches
            // 3 only when all three probes lost every packet or had a pingCnt of 0.
            return AnalysisResult.NO_NETWORK;
        }

        // 均未能ping通,认为无网络
        if (lrtt == -1.0 && mrtt == -1.0 && crtt == -1.0) {

            // getAverageRTT gives -1 when no sequence has a positive rtt, so this catches probes
            // that count successes but record no usable times.
            return AnalysisResult.NO_NETWORK;
        }

        // Fetched on every call rather than cached in this class.
        double threshold = DiagnosisConfig.getWeakNetRttThreshold();
        // 本地,mtop和cdn均出现丢包,或者响应时间均过长
        if (lplp > 0 && mplp > 0 && cplp > 0 || lrtt > threshold && mrtt > threshold && crtt > threshold) {

            // && binds tighter than ||, so the verdict is weak when all three probes lost some
            // packets, or when all three RTTs exceed the threshold. For example, losses 0.2, 0.4
            // and 0 with RTTs 50, 900 and 900 and a threshold of 500 are not weak here, because
            // the local probe passes both tests.
            return AnalysisResult.WEAK_NETWORK;
        }

        // mtop或cdn为-1.0则代表未能ping通
        if (mrtt == -1.0 || crtt == -1.0) {
            // Reached only when at least one RTT is valid. A failed mtop or CDN probe still marks
            // the network weak, while a failed local probe alone does not.
            return AnalysisResult.WEAK_NETWORK;
        }

        // Reached when no check above matched, which is where WIFI and any unlisted status with
        // usable ping data end up.
        return AnalysisResult.NORMAL;
    }

    private static PingInfo getLocalPingInfo(JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PingInfo) surgeon.surgeon$dispatch("3", new Object[]{result});
        }
        PingInfo info = null;
        try {
            // fastjson's getJSONObject returns null for a missing key, so an absent localDetect or
            // ping throws NullPointerException on the chained call. That exception and binding
            // errors are swallowed, and null is returned.
            info = result.getJSONObject("localDetect").getJSONObject("ping").toJavaObject(PingInfo.class);
        } catch (JSONException | NullPointerException ex) {}
        return info;
    }

    private static PingInfo getMtopPingInfo(JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (PingInfo) surgeon.surgeon$dispatch("4", new Object[]{result});
        }
        PingInfo info = null;
        try {
            // Same lookup as getLocalPingInfo, under the mtopDetect section.
            info = result.getJSONObject("mtopDetect").getJSONObject("ping").toJavaObject(PingInfo.class);
        } catch (JSONException | NullPointerException ex) {}
        return info;
    }

    private static PingInfo getCDNPingInfo(JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (PingInfo) surgeon.surgeon$dispatch("5", new Object[]{result});
        }
        PingInfo info = null;
        try {
            // Same lookup as getLocalPingInfo, under the cdnDetect section.
            info = result.getJSONObject("cdnDetect").getJSONObject("ping").toJavaObject(PingInfo.class);
        } catch (JSONException | NullPointerException ex) {}
        return info;
    }

    private static String getNetworkStatus(JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{result});
        }
        String status = NetworkStatus.NO;
        try {
            // Only NullPointerException is caught, thrown when networkInfo is absent; the status
            // then stays NO.
            String value = result.getJSONObject("networkInfo").getString("status");
            // 缺少status字段时保持默认值
            if (value != null) {
                status = value;
            }
        } catch (NullPointerException e) {}
        return status;
    }

    /**
     * Bean bound by fastjson from a ping section, with fields named after the JSON keys errCode,
     * pingCnt, successCnt and response.
     */
    public static class PingInfo {
        private static transient ISurgeon $surgeonFlag;

        private int errCode;

        private int pingCnt;

        private int successCnt;

        /**
         * One entry per ping reply. It may be null or empty, which getAverageRTT treats as having
         * no valid response.
         */
        private List<PingSequence> response;

        public PingInfo() {}

        public int getErrCode() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return errCode;
        }

        public void setErrCode(int errCode) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, errCode});
                return;
            }
            this.errCode = errCode;

        }

        public int getPingCnt() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return pingCnt;
        }

        public void setPingCnt(int pingCnt) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, pingCnt});
                return;
            }
            this.pingCnt = pingCnt;

        }

        public List<PingSequence> getResponse() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (List<PingSequence>) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return response;
        }

        public void setResponse(List<PingSequence> response) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, response});
                return;
            }
            this.response = response;

        }

        public int getSuccessCnt() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            return successCnt;
        }

        public void setSuccessCnt(int successCnt) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, successCnt});
                return;
            }
            this.successCnt = successCnt;
        }

        /**
         * 平均返回时长
         *
         * @return 平均返回时长,没有有效响应时返回-1
         */
        public double getAverageRTT() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (Double) surgeon.surgeon$dispatch("9", new Object[]{this});
            }
            double ret = 0;
            int counter = 0;
            // Only sequences with an rtt above zero count. For example, rtts 20, 0 and 40 give (20
            // + 40) / 2 = 30, and a list with no positive rtt yields -1.
            if (response != null && response.size() > 0) {
                for (PingSequence s : response) {
                    if (s.getRtt() > 0) {
                        ret += s.getRtt();
                        ++counter;
                    }
                }

                if (counter > 0) {
                    ret /= counter;
                } else {
                    return -1;
                }
            } else {
                return -1;
            }

            return ret;
        }

        /**
         * 丢包率
         *
         * @return 丢包率:百分比(0~1),pingCnt为0时返回1
         */
        public double getPacketLossRate() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (Double) surgeon.surgeon$dispatch("10", new Object[]{this});
            }
            // A pingCnt of 0 counts as total loss, which also avoids dividing by zero.
            if (pingCnt == 0) {
                return 1.0f;
            }

            // For example, pingCnt 5 and successCnt 4 give (5 - 4) / 5 = 0.2. The cast keeps the
            // integer division from truncating to 0.
            return (pingCnt - successCnt) / (double)pingCnt;
        }

    }

    /**
     * One ping reply. Of its fields, only rtt is read in this class, through getAverageRTT.
     */
    public static class PingSequence {
        private static transient ISurgeon $surgeonFlag;

        private int hop;

        /**
         * Round-trip time; values of zero or below are skipped when averaging.
         */
        private double rtt;

        private int seq;

        public PingSequence() {}

        public int getHop() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return hop;
        }

        public void setHop(int hop) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, hop});
                return;
            }
            this.hop = hop;
        }

        public double getRtt() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Double) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return rtt;
        }

        public void setRtt(double rtt) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, rtt});
                return;
            }
            this.rtt = rtt;
        }

        public int getSeq() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return seq;
        }

        public void setSeq(int seq) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, seq});
                return;
            }
            this.seq = seq;
        }

    }

    /**
     * Annotation serving as a holder for the status strings compared in analyzeNetwork; its fields
     * are implicitly public static final.
     */
    public @interface NetworkStatus {
        String NO = "NO";

        String NONE = "NONE";

        String G2 = "2G";

        String G3 = "3G";

        String G4 = "4G";

        String G5 = "5G";

        /**
         * WIFI has no branch of its own in analyzeNetwork, so it is judged by the ping data.
         */
        String WIFI = "WIFI";

    }

    /**
     * Holds the three verdict strings returned by analyzeNetwork, and is also applied to that
     * method as a marker.
     */
    public @interface AnalysisResult {
        String NORMAL = "NORMAL_NETWORK";

        String WEAK_NETWORK = "WEAK_NETWORK";

        String NO_NETWORK = "NO_NETWORK";
    }
}
