// Stand-in for the message SDK class com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.ui.biz.mediapick.media.query.dao;

public class MediaDAOType {
    public static final String ALLBUCKET = "ALLBUCKET";
    public static final String IMAGE = "IMAGE";
    public static final String IMAGEBUCKET = "IMAGEBUCKET";
    public static final String MEDIA_ALL = "MEDIA_ALL";
    public static final String VIDEO = "VIDEO";
    public static final String VIDEOBUCKET = "VIDEOBUCKET";
}
