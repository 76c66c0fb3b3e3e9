/*
 * Gives default answers for SDK-wide switches and settings, as an advice built from a Pointcut.
 * Most methods return a constant. Only enableMsgReadStatus(UserContext) and
 * enableWithdrawMessage(String) read a per-user value from ConfigManager under the im_common group
 * and turn it into a boolean. The class keeps no fields, so each result depends only on its
 * constant or on what ConfigManager returns at the time of the call.
 */
package com.alibaba.mobileim.aop.custom;

import android.text.TextUtils;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWSDKGlobalConfig extends BaseAdvice {

    static {
        ReportUtil.addClassCallTime(149859096);
    }

    public YWSDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean enableConversationDraft(){
        return true;
    }

    /**
     * @return SDK底层通道（包厢）的环境
     * 默认是 WXEnvType.online
     */
    public int getCurEnvType(){
        // Returns the int value of the online enum constant, not the enum itself.
        return WXType.WXEnvType.online.getValue();
    }

    /**
     * 是否支持自动登录功能。
     * @return true：支持，false：不支持。 默认为true
     */
    public boolean enableAutoLogin(){
        return true;
    }

    public boolean enableCompressContactHead(){
        return true;
    }


    /**
     *
     * @param context
     * @return 是否更新消息已读状态，由配置 im_common/enable_msg_readed 决定
     * 配置为空时默认为false。
     *
     */
    public boolean enableMsgReadStatus(UserContext context) {
        // Starts as false, so a null or empty config value leaves read status off.
        boolean enable = false;
        // context must not be null, since getLongUserId is called on it before any check.
        String value = ConfigManager.getConfig(context.getLongUserId(), "im_common", "enable_msg_readed");
        if(IMChannel.DEBUG){
            WxLog.d("YWSDKGlobalConfig", "enableMsgReadStatus" + " uid=" + context.getLongUserId() + " value=" + value);
        }
        // TextUtils.isEmpty is true for both null and the empty string. Only exactly "1" turns the
        // feature on, so "0", "true" or " 1" all give false.
        if (!TextUtils.isEmpty(value)) {
            enable = "1".equals(value);
        }
        return enable;
    }


    /**
     * @Deprecated 由@enableMsgReadStatus(context)替换
     * 默认为false
     */
    @Deprecated
    public boolean enableMsgReadStatus(){
        // Ignores configuration and returns false; only the UserContext overload reads the config.
        return false;
    }

    /**
     * @param userId
     * @return 是否支持撤回消息，由配置 im_common/enable_withdraw 决定
     */
    public boolean enableWithdrawMessage(String userId){
        boolean enable = false;
        String value = ConfigManager.getConfig(userId, "im_common", "enable_withdraw");
        // Calling equalsIgnoreCase on the literal means a null value gives false instead of
        // throwing, so no empty check is needed; unlike the read-status check, "1" matches here
        // regardless of case.
        if("1".equalsIgnoreCase(value)){
            enable = true;
        }
        return enable;
    }


    /**
     * @return 获取SDK缓存目录，默认为null
     */
    public String getIMCacheDirectory() {
        return null;
    }

    /**
     * @return profile 重新更新的时间间隔 24 * 60 * 60
     */
    public long getReadyProfileReUpdateTimeGap(){
         // 24 * 60 * 60 = 86400, one day if read as seconds; the int product fits easily before it
         // is widened to long.
         return  24 * 60 * 60;
    }


    /**
     * @return 返回color,主要用在状态栏，默认为空字符串
     */
    public String getSystemBarColor(){
        // The no-color default is an empty string, not null.
        return "";
    }


    /**
     * @return 是否自动将语音消息识别为文本，默认为false。
     */
    public boolean enableAutoRecognizeAudio2Text(){
        return false;
    }

    /**
     * 通过返回true，设备允许忽略电池优化。false，不能。
     * @return ignoreBatteryOptimizations
     */
    public boolean enableIgnoreBatteryOptimizations(){
        return true;
    }

    public boolean enableRecognizeAudio2Text(UserContext userContext){
        return true;
    }

    public boolean enableBlackList() {
        return true;
    }

    public boolean enableInputStatus() {
        return true;
    }

    public boolean enableCustomExpression() {

        return true;
    }
    public boolean enableShowMessageTime() {

        return true;
    }

    public boolean enableSearchGif() {
        return true;
    }

    public boolean enableConversationCloud() {
        return true;
    }

    public boolean enableMessageCloud() {
        return true;
    }



    public boolean enableMergeMsgHead() {
        return true;
    }

    public boolean enableShopCloudMessage() {
        return false;
    }

    public boolean enableShowOnlineStatusByGrayHead() {
        return false;
    }


    public boolean enableTheTribeAtRelatedCharacteristic() {
        return true;
    }

    public boolean enableShortcutBadger() {
        return true;
    }


}
