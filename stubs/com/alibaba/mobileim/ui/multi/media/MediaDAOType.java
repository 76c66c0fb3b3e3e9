// Stand-in for the IM SDK enum MediaDAOType (com.alibaba.mobileim.ui.multi.media.MediaDAOType): the kinds of media store query (all images and videos, videos, image buckets, video buckets), the key under which MediaDAOManager keeps each DAO.
package com.alibaba.mobileim.ui.multi.media;

public enum MediaDAOType {
    IMAGEBUCKET, VIDEOBUCKET, MEDIA_ALL, VIDEO;
}
