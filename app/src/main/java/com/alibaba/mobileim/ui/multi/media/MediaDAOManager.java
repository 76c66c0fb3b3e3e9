/*
 * Hands out one lazily created DAO per MediaDAOType from a static map, so repeated calls with the
 * same type return the same object. MEDIA_ALL gives an ImageDAO, VIDEO a VideoDAO, and the two
 * bucket types their bucket DAOs. The caller chooses T, and the cast is unchecked, so a wrong T
 * only fails with ClassCastException where the result is assigned.
 */
package com.alibaba.mobileim.ui.multi.media;

import android.content.Context;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class MediaDAOManager {
    private static final String TAG = "MediaDAOManager";
    private static MediaDAOManager instance;
    private static Map<MediaDAOType,Object> daoMaps;
    static {
        ReportUtil.addClassCallTime(-1876700469);
        instance=new MediaDAOManager();
        daoMaps=new HashMap<MediaDAOType,Object>();
    }

    public static MediaDAOManager getInstance() {
        return instance;
    }

    public <T> T getDAO(Context context,MediaDAOType type){
        Object obj=daoMaps.get(type);
        if (null!=obj) {
            return (T)obj;
        }
        if (type== MediaDAOType.MEDIA_ALL) {
            // The application context is passed because the cached DAO lives on in the static map
            // after this call; this keeps the caller's own Context out of it.
            obj=new ImageDAO(context.getApplicationContext());
        }else if (type==MediaDAOType.VIDEO) {
            obj=new VideoDAO(context.getApplicationContext());
        }else if (type==MediaDAOType.IMAGEBUCKET) {
            obj=new ImageBucketDAO(context.getApplicationContext());
        }else if (type==MediaDAOType.VIDEOBUCKET) {
            obj=new VideoBucketDAO(context.getApplicationContext());
        }
        // An unmatched type, null included, is logged and returns null without being cached, so
        // each later call with it tries again.
        if (obj!=null) {
            daoMaps.put(type, obj);
        }else{
            Log.e(TAG, "------type:" + type + "----can not DAO!");
        }

        return (T)obj;
    }
}
