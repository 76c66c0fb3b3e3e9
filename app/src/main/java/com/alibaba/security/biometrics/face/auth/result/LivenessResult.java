/*
 * Holds the outcome of one liveness check as a serializable record: an integer result code r,
 * normally one of the RESULT_ constants, plus timing, retry count, identifiers, images, action
 * results and the reflect, recap and recognition measurements. The constructor presets a success
 * code, version "1.0", zero retries and a recognizeResult of -1. Callers then fill in the rest
 * through setters as the check proceeds. Lists, arrays and maps are stored and returned by
 * reference, so the action list and continueImages are shared with whoever passed them in or
 * fetched them. The record leaves as JSON through toJson, or as multi-line text through toString.
 */
package com.alibaba.security.biometrics.face.auth.result;

import com.alibaba.fastjson.JSON;
import com.pnf.dex2jar2;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 活体检测结果结构体。
 * 
 */
public class LivenessResult implements Serializable {
    /**
     * Kept fixed so that Java serialization treats instances written before a compatible field
     * change as the same class version.
     */
    private static final long serialVersionUID = 1L;

    /** 正常 */
    public static final int RESULT_SUCCESS = 0;
    /** 被中断 */
    public static final int RESULT_INTERUPT = 100;
    /** 认证超时 */
    public static final int RESULT_TIMEOUT = 150;
    /** 上传异常 */
    public static final int RESULT_UPLOAD_ERROR = 151;
    /** 算法sdk错误 */
    public static final int RESULT_ALG_SDK_ERROR = 152;
    /** 相机像素不满足要求 */
    public static final int RESULT_CAMERA_NO_SUITABLE_PIXEL = 153;
    /** CPU不支持 */
    public static final int RESULT_UNSURPPORT_CPU = 154;
    /** Android系统版本过高 */
    public static final int RESULT_OS_VERSION_HIGH = 155;
    /** Android系统版本过低 */
    public static final int RESULT_OS_VERSION_LOW = 156;
    /** 用户选择了其它方式 */
    public static final int RESULT_USER_SELECT_OTHER = 157;
    /** 无符合质量要求的图片 */
    public static final int RESULT_NO_QUALITY_IMAGE = 158;
    /** 用户退出 */
    public static final int RESULT_USER_EXIT = 159;
    /** 未检测到人脸 */
    public static final int RESULT_NO_FACE = 160;
    /**
     * toString's legend has no entry for this code or for 160, 162 and 163, so for these only the
     * number itself shows what happened.
     */
    public static final int RESULT_MINE_TOO_MUCH = 161;
    /** 重试次数用完 */
    public static final int RESULT_RETRY_TOO_MUCH = 162;
    /** 用户不重试 */
    public static final int RESULT_USER_NOT_RETRY = 163;
    /** 相机无法初始化 */
    public static final int RESULT_CAMERA_INIT_ERROR = 101;
    /** 没有相机权限 */
    public static final int RESULT_CAMERA_PERMISSION_DENIED = 102;
    /** 设备不支持 */
    public static final int RESULT_DEVICE_UNSUPPORT = 103;
    /** 跳转设置页面 */
    public static final int RESULT_GOTO_SETTING = 105;
    /** 未知错误 */
    public static final int RESULT_UNKNOWN_ERROR = 200;


    /** 没有合适的比例。 */
    public static final int ERROR_INSPECT_NO_SUITABLE_RATIO = 3;
    /** 没有前置摄像头。 */
    public static final int ERROR_INSPECT_NO_FRONT_CAMERA = 2;
    /** 没有相机权限。 */
    public static final int ERROR_INSPECT_NO_PERMISSION_OF_CAMERA = 1;
    /** CPU类型不支持。 */
    public static final int ERROR_INSPECT_UNSURPPORT_CPU = 4;
    /** Android系统版本过高。 */
    public static final int ERROR_ANDROID_VERSION_HIGH = 5;
    /** Android系统版本过低。 */
    public static final int ERROR_ANDROID_VERSION_LOW = 6;
    /** 用户回到密码页面。 */
    public static final int ERROR_GO_PASSWORD_PAGE = 7;


    /**
     * Holds 0 (success) from construction until setR replaces it; setR stores any int without
     * checking it against the constants.
     */
    protected int r;// 认证结果
    protected String v;// 返回码版本号
    /**
     * A millisecond timestamp; toString formats bt and et with the pattern yyyyMMdd_HHmmss.SSS, so
     * an unset value of 0 prints as the epoch instant in the device's time zone.
     */
    protected long bt;// 开始时间
    protected long et; // 结束时间
    /**
     * Counted up by increaseRetryTime and overwritten by setRt, so a setRt call made after some
     * increments discards them.
     */
    protected int rt;// 重试总次数
    protected String aid;// 应用ID
    protected String did;// 设备id
    protected String uid; // 用户身份Id
    protected String isid;
    protected String sid;// 场景id
    protected String k; // 密钥key
    protected String os;// 设备操作系统
    protected String m;// 设备模型
    /**
     * Null until setEx stores a map, which is kept by reference; toString prints it with HashMap's
     * own toString, showing null when unset.
     */
    protected HashMap<String, String> ex; // 扩展字段
    protected ImageResult qi; // 质量图片
    protected List<ActionResult> as; // 动作数组
    protected ImageResult gi; // reference image (small-image mode)
    protected ImageResult li; // local image (small-image mode)
    /**
     * Face recognition outcome: 1 or 0 once a comparison has run, -1 while none has.
     */
    protected int recognizeResult;
    /**
     * Stays 0.0 until setRecognizeResultScore runs, including while recognizeResult is still -1.
     */
    protected float recognizeResultScore;
    /**
     * Has a setter but no getter, so the getter-driven JSON from toJson leaves it out; the same
     * holds for illuminance, iso, reflectScore, reflectFaceResult, reflectFrames, reflectlog and
     * every recap field.
     */
    protected String lid;
    protected ImageResult oi;
    protected float illuminance;
    protected float iso;
    protected int reflectAdjustCode;
    protected int reflectResult;
    protected float reflectScore;
    protected int reflectFaceResult;
    protected int reflectLeftEyeResult;
    protected int reflectRightEyeResult;
    protected int reflectFrames;
    protected int reflectPrevFailTimes;
    protected String reflectlog;
    protected int recapResult;
    /**
     * Stored by reference, so later writes to the caller's array show through here.
     */
    protected float[] recapScore;
    protected String recapLog;
    protected int recapFrames;
    protected int recapAvgTime;
    /**
     * Created once with the object and has no setter; images are added through the list that
     * getContinueImages returns.
     */
    protected List<ImageResult> continueImages = new ArrayList<ImageResult>(); // images handed on while detecting

    /**
     * 构造函数。
     */
    public LivenessResult() {
        // A new result counts as success until setR records another code.
        r = RESULT_SUCCESS;
        v = "1.0";
        rt = 0;
        as = new ArrayList<ActionResult>();
        // -1 marks that no face comparison has run yet, as distinct from the 0 or 1 stored after
        // one.
        recognizeResult = -1;
    }

    /**
     * 添加ActionResult。
     * 
     * @param result actionResult
     */
    public void addActionResult(ActionResult result) {
        // Appends to whatever list as currently refers to, including one handed in through setAs;
        // if setAs stored null, this throws NullPointerException.
        as.add(result);
    }

    /**
     * 开始时间
     * 
     * @return bt
     */
    public long getBt() {
        dex2jar2.setFlag(dex2jar2.isEnabled() ? 1 : 0);
        // Returns bt as last given to setBt, or 0 if it was never set.
        return bt;
    }

    /**
     * 认证结果结束时刻(毫秒级时间戳)
     * 
     * @return et
     */
    public long getEt() {
        dex2jar2.setFlag(dex2jar2.isEnabled() ? 1 : 0);
        return et;
    }

    /**
     * getAid
     * 
     * @return aid
     */
    public String getAid() {
        return aid;
    }

    /**
     * 获取actions.
     * 
     * @return as
     */
    public List<ActionResult> getAs() {
        // Returns the live list, not a copy, so a caller's changes alter this result and what
        // toString and toJson output.
        return as;
    }

    /**
     * 获取deviceId.
     * 
     * @return did
     */
    public String getDid() {
        return did;
    }

    /**
     * 获取额外信息.
     * 
     * @return ex
     */
    public HashMap<String, String> getEx() {
        return ex;
    }

    /**
     * 获取加密key.
     * 
     * @return k
     */
    public String getK() {
        return k;
    }

    /**
     * 获取机器型号.
     * 
     * @return m
     */
    public String getM() {
        return m;
    }

    /**
     * 获取机器操作系统.
     * 
     * @return os
     */
    public String getOs() {
        return os;
    }

    /**
     * 获取质量图片.
     * 
     * @return qi
     */
    public ImageResult getQi() {
        return qi;
    }

    public ImageResult getGi() {
        return gi;
    }

    public ImageResult getLi() {
        return li;
    }

    public int getRecognizeResult() {
        return recognizeResult;
    }

    public float getRecognizeResultScore() {
        return recognizeResultScore;
    }

    /**
     * The result's fields as JSON text (by their getters).
     */
    public String toJson() {
        // fastjson reads each public getter, so values with getters, such as gi, li, oi and
        // continueImages, are written, while setter-only fields are not; by fastjson's default
        // settings, getters that return null are left out of the text.
        return JSON.toJSONString(this);
    }

    /**
     * 获取r.
     * 
     * @return r
     */
    public int getR() {
        return r;
    }

    /**
     * 获取重试次数.
     * 
     * @return rt
     */
    public int getRt() {
        return rt;
    }

    /**
     * 获取场景id.
     * 
     * @return sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * 获取用户身份id.
     * 
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取返回码版本.
     * 
     * @return v
     */
    public String getV() {
        return v;
    }

    /**
     * 增加一次重试次数
     */
    public void increaseRetryTime() {
        // Adds one to rt with no upper bound; past Integer.MAX_VALUE the int would wrap to a
        // negative count.
        rt++;
    }

    /**
     * setAid
     * 
     * @param appId appId
     */
    public void setAid(String appId) {
        this.aid = appId;
    }

    /**
     * 设置actions.
     * 
     * @param actions actions
     */
    public void setAs(List<ActionResult> actions) {
        // Keeps the caller's list itself, so addActionResult and getAs then work on that same
        // list.
        this.as = actions;
    }

    /**
     * 设置开始时间.
     * 
     * @param beginTime beginTime 时长为毫秒
     */
    public void setBt(long beginTime) {
        this.bt = beginTime;
    }

    /**
     * 设置设备id.
     * 
     * @param deviceId deviceId
     */
    public void setDid(String deviceId) {
        this.did = deviceId;
    }

    /**
     * 认证结果结束时刻(毫秒级时间戳)
     * 
     * @param endTime endTime
     */
    public void setEt(long endTime) {
        this.et = endTime;
    }

    /**
     * 设置扩展信息.
     * 
     * @param extensions 扩展信息
     */
    public void setEx(HashMap<String, String> extensions) {
        this.ex = extensions;
    }

    /**
     * 设置加密key.
     * 
     * @param encryptKey key
     */
    public void setK(String encryptKey) {
        this.k = encryptKey;
    }

    /**
     * 设置机器型号.
     * 
     * @param model model
     */
    public void setM(String model) {
        this.m = model;
    }

    /**
     * 设置机器操作系统平台.
     * 
     * @param os os
     */
    public void setOs(String os) {
        this.os = os;
    }

    /**
     * 设置质量图片.
     * 
     * @param qualityImage qualityImage
     */
    public void setQi(ImageResult qualityImage) {
        this.qi = qualityImage;
    }

    /**
     * 设置错误码.
     * 
     * @param errorcode errorcode
     */
    public void setR(int errorcode) {
        // Accepts any int, including values outside the RESULT_ constants; toString prints the
        // number followed by its fixed legend.
        r = errorcode;
    }

    /**
     * 设置重试总次数.
     * 
     * @param retryTime retryTime
     */
    public void setRt(int retryTime) {
        this.rt = retryTime;
    }

    /**
     * 设置场景id.
     * 
     * @param sceneId sceneId
     */
    public void setSid(String sceneId) {
        this.sid = sceneId;
    }


    /**
     * 设置用户身份id.
     * 
     * @param uid uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 设置返回码版本.
     * 
     * @param version version
     */
    public void setV(String version) {
        this.v = version;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public ImageResult getOi() {
        return oi;
    }

    public void setOi(ImageResult oi) {
        this.oi = oi;
    }

    public void setIlluminance(float illuminance) {
        this.illuminance = illuminance;
    }

    public void setIso(float iso) {
        this.iso = iso;
    }

    public int getReflectAdjustCode() {
        return reflectAdjustCode;
    }

    public void setReflectAdjustCode(int reflectAdjustCode) {
        this.reflectAdjustCode = reflectAdjustCode;
    }

    public int getReflectResult() {
        return reflectResult;
    }

    public void setReflectResult(int reflectResult) {
        this.reflectResult = reflectResult;
    }

    public void setReflectScore(float reflectScore) {
        this.reflectScore = reflectScore;
    }

    public void setReflectFaceResult(int reflectFaceResult) {
        this.reflectFaceResult = reflectFaceResult;
    }

    public int getReflectLeftEyeResult() {
        return reflectLeftEyeResult;
    }

    public void setReflectLeftEyeResult(int reflectLeftEyeResult) {
        this.reflectLeftEyeResult = reflectLeftEyeResult;
    }

    public int getReflectRightEyeResult() {
        return reflectRightEyeResult;
    }

    public void setReflectRightEyeResult(int reflectRightEyeResult) {
        this.reflectRightEyeResult = reflectRightEyeResult;
    }

    public void setReflectFrames(int reflectFrames) {
        this.reflectFrames = reflectFrames;
    }

    public int getReflectPrevFailTimes() {
        return reflectPrevFailTimes;
    }

    public void setReflectPrevFailTimes(int reflectPrevFailTimes) {
        this.reflectPrevFailTimes = reflectPrevFailTimes;
    }

    public void setReflectlog(String reflectlog) {
        this.reflectlog = reflectlog;
    }

    public void setRecapResult(int recapResult) {
        this.recapResult = recapResult;
    }

    public void setRecapScore(float[] recapScore) {
        this.recapScore = recapScore;
    }

    public void setRecapLog(String recapLog) {
        this.recapLog = recapLog;
    }

    public void setRecapFrames(int recapFrames) {
        this.recapFrames = recapFrames;
    }

    public void setRecapAvgTime(int recapAvgTime) {
        this.recapAvgTime = recapAvgTime;
    }

    /**
     * Returns the list itself; this is the only way to add images to it.
     */
    public List<ImageResult> getContinueImages() {
        return continueImages;
    }

    public void setGi(ImageResult globalImage) {
        this.gi = globalImage;
    }

    public void setLi(ImageResult localImage) {
        this.li = localImage;
    }

    public void setRecognizeResult(int recognizeResult) {
        this.recognizeResult = recognizeResult;
    }

    public void setRecognizeResultScore(float recognizeResultScore) {
        this.recognizeResultScore = recognizeResultScore;
    }

    @Override
    public String toString() {
        dex2jar2.setFlag(dex2jar2.isEnabled() ? 1 : 0);
        // Built anew on each call, so concurrent toString calls share no SimpleDateFormat, whose
        // instances are not thread-safe; times are rendered in the device's default time zone.
        DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.getDefault());
        StringBuffer strBuffer = new StringBuffer();
        // The text in parentheses is a fixed legend; the actual code is the number printed just
        // before it, so a code of 151 shows as 151 followed by a legend that lacks it.
        strBuffer.append("LivenessResult [result=" + r + "(0:success," + "100:interupt,150:timeout,101:camera_init_fail,"
                + "102:camera_no_permission,103:device_not_support,105:goto_setting,"
                + " 200:unknown_error,153:pixel_not_suit,154:cpu_not_suit,155:os_too_high,156:os_too_low,157:user_choose_other,"
                + "158:no_quality_image,159:user_exit),\n version=" + v + ", retryTime=" + rt + " begintime="
                + format.format(new Date(bt)) + ", endtime=" + format.format(new Date(et))
                + ",\n appID=" + aid + ", deviceid=" + did + ", userid=" + uid + ", sceneid=" + sid
                + ",\n qualityimage=" + qi + ",\n encryptKey=" + k + ",\n os=" + os
                + ", model=" + m);
        strBuffer.append(",\n actions=[");
        // Guards against setAs having stored null; each action is printed through its own toString
        // on an indented line, and an empty list yields just the brackets.
        if (as != null) {
            for (int i = 0; i < as.size(); i++) {
                strBuffer.append("\n          ").append(as.get(i));
            }
        }
        // Closes the actions bracket and then the outer bracket opened by the first append.
        strBuffer.append("\n          ],\n extensions=" + ex + "]");
        return strBuffer.toString();
    }
}
