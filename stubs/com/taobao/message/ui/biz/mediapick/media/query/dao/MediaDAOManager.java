// Stand-in for the message SDK class com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.ui.biz.mediapick.media.query.dao;

public class MediaDAOManager {
    public Object getDAO(Object p0, String p1) { return null; }
    private static final MediaDAOManager INSTANCE = new MediaDAOManager();
    public static MediaDAOManager getInstance() { return INSTANCE; }
}
