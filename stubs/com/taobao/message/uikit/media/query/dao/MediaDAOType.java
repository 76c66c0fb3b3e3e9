// Stand-in for the message SDK enum com.taobao.message.uikit.media.query.dao.MediaDAOType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.dao;

public enum MediaDAOType {
    IMAGEBUCKET, VIDEOBUCKET, MEDIA_ALL, VIDEO;
}
