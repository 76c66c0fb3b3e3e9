/*
 * Decides whether the privacy dialog must be shown, from a show flag and last-shown time kept in
 * PreLoginInfoStorage and a timestamp pushed in through the static setter.
 */
package com.alibaba.wireless.user;

public class PrivacyDialogManager {

    private static boolean showPrivacyDialog = true;
    /**
     * Set only through the static setter; the dialog check compares it with the stored last-shown
     * time.
     */
    private static long agreePrivacyTimeStampOrange;

    private static class PrivacyDialogManagerInstance{
        private static final PrivacyDialogManager single=new PrivacyDialogManager();
    }

    //静态工厂方法
    public static PrivacyDialogManager getInstance() {
        return  PrivacyDialogManagerInstance.single;
    }

    public static void setAgreePrivacyTimeStampOrange(long agreePrivacyTimeStampOrange) {
        PrivacyDialogManager.agreePrivacyTimeStampOrange = agreePrivacyTimeStampOrange;
    }

    public boolean isShowPrivacyDialog(){
        showPrivacyDialog = PreLoginInfoStorage.getInstance().getShowPrivacyDialog();
        if(showPrivacyDialog){
            return true;
        }
        long lastPrivacyDialogTime =  PreLoginInfoStorage.getInstance().getLastPrivacyDialogTime();
        //没有记录弹框时间，需要弹出隐私协议框
        if(lastPrivacyDialogTime==0){
            return true;
        }

        //弹框时间先存进去，当前时间若超过3天，重置重新弹
        boolean isToday = System.currentTimeMillis() - lastPrivacyDialogTime <= 3 * 24 * 60 * 60 * 1000;
        if(isToday){
            if(agreePrivacyTimeStampOrange > lastPrivacyDialogTime){
                return true;
            }
            return false;
        }

        return true;
    }

}
