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

        public AccountDO() {
        }
    }
}
