// Stand-in for the class com.taobao.taolive.business.common.VideoAppointmentDataObject of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// A list item (TypedObject) holding the appointments of a list (result); values set are kept.
package com.taobao.taolive.business.common;

public class VideoAppointmentDataObject extends TypedObject {
    public java.util.ArrayList<TypedObject> result;

    public VideoAppointmentDataObject() {
    }
}
