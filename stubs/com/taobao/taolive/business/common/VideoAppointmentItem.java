// Stand-in for the class com.taobao.taolive.business.common.VideoAppointmentItem of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// One appointment (a live show announced for a time), as a list item (TypedObject); values set are kept.
package com.taobao.taolive.business.common;

public class VideoAppointmentItem extends TypedObject {
    public com.taobao.taolive.business.common.AccountInfo accountDO;
    public boolean alert;
    public long appointmentTime;
    public java.lang.String coverImg;
    public long feedId;
    public java.lang.String nativeFeedDetailUrl;
    public java.lang.String title;

    public VideoAppointmentItem() {
    }
}
