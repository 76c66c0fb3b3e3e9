/*
 * Hands out one shared DAO per MediaDAOType, creating it on first request and caching it in a
 * static map.
 */
package com.taobao.message.uikit.media.query.dao;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MediaDAOManager {

    private static MediaDAOManager instance = new MediaDAOManager();

    private static Map<MediaDAOType, Object> daoMaps = new HashMap<MediaDAOType, Object>();

    public static MediaDAOManager getInstance() {
        return instance;
    }


    /**
     * Returns the cached DAO for type, else builds one with the application context so no Activity
     * is held. A type with no DAO returns null, is logged and is not cached. The result is cast
     * unchecked to T, so asking for the wrong class fails with ClassCastException at the caller's
     * assignment.
     */
    public <T> T getDAO(Context context, MediaDAOType type) {
        Object obj = daoMaps.get(type);
        if (null != obj) {
            return (T) obj;
        }

        // MEDIA_ALL is served by the image DAO.
        if (type == MediaDAOType.MEDIA_ALL) {
            obj = new ImageDAO(context.getApplicationContext());
        } else if (type == MediaDAOType.VIDEO) {
            obj = new VideoDAO(context.getApplicationContext());
        } else if (type == MediaDAOType.IMAGEBUCKET) {
            obj = new ImageBucketDAO(context.getApplicationContext());
        }else if(type == MediaDAOType.VIDEOBUCKET){
            obj = new VideoBucketDAO(context.getApplicationContext());
        }

        if (null != obj) {
            daoMaps.put(type, obj);
        } else {
            Log.e("MediaDAOManager","------type:"+type+"----can not DAO!");
        }


        return (T) obj;
    }


}
