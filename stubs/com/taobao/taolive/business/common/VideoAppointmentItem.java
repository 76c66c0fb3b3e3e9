// Stand-in for the class com.taobao.taolive.business.common.VideoAppointmentItem of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business.common;

public class VideoAppointmentItem {
    public com.taobao.taolive.business.common.VideoAppointmentItem.AccountDO accountDO;
    public boolean alert;
    public long appointmentTime;
    public java.lang.String coverImg;
    public long feedId;
    public java.lang.Object nativeFeedDetailUrl;
    public java.lang.String title;

    public VideoAppointmentItem() {
    }

    public static class AccountDO {
        public java.lang.Object accountDes;
        public java.lang.Object accountExplain;
        public java.lang.Object accountId;
        public java.lang.Object accountNick;
        public java.lang.Object accountUrl;
        public java.lang.Object headImg;
        public java.lang.Object v;

        public AccountDO() {
        }
    }
}
