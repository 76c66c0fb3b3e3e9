/*
 * Caches GIF emotion search rows in a per-identifier database table, and reads, writes and prunes
 * them against a cutoff equal to the current timestamp minus a configurable gap. Every public
 * method first calls checkDao, which fetches the DAO lazily, so construction does no database work
 * and a failed lookup is retried on the next call.
 */
package com.taobao.message.chat.gifsearch;

import android.util.Log;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.GifEmotionListPODao;
import com.taobao.message.db.model.GifEmotionListPO;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;

import java.util.Collections;
import java.util.List;

public class GifSearchDAO {

    private static final String TAG = "GifSearchDAO";
    private GifEmotionListPODao mDao;
    /**
     * Gap subtracted from the current timestamp; the config default string is 12*60*60*1000 =
     * 43200000. If the config value fails to parse, the field keeps 0 and the cutoff becomes the
     * current time itself.
     */
    private long mGap;
    private String mIdentifier;

    public GifSearchDAO(String identifier){
        mIdentifier = identifier;
        String gapStr = ConfigCenterManager.getBusinessConfig("gifPersistentGap",
                String.valueOf(12 * 60 * 60 * 1000));
        try {
            mGap = Long.parseLong(gapStr);
        }catch (Exception e) {
            MessageLog.e(TAG,Log.getStackTraceString(e));
        }
    }

    private long getEndTime(){
        return TimeStamp.getCurrentTimeStamp() - mGap;
    }


    /**
     * Returns rows whose keyword is in ids and whose lastUpdateTime is at or before the cutoff;
     * when the DAO cannot be obtained, an immutable empty list comes back, so callers must not add
     * to it.
     */
    public List<GifEmotionListPO> queryByKeywords(List<String> ids){
        long endTime = getEndTime();
        List<GifEmotionListPO> itemList = Collections.emptyList();
        if(checkDao()){
             itemList = mDao.queryBuilder()
                    .where(GifEmotionListPODao.Properties.Keyword.in(ids), GifEmotionListPODao.Properties.LastUpdateTime.le(endTime))
                    .list();
        }
        return itemList;
    }

    public void insertOrUpdate(List<GifEmotionListPO> poList){
        if(checkDao()){
            mDao.insertOrReplaceInTx(poList);
        }
    }

    public void clearExpire(){
        long endTime = getEndTime();
        // The endTime > 0 check skips the query and delete whenever the gap is not smaller than
        // the current timestamp.
        if(checkDao() && endTime > 0){
            List<GifEmotionListPO> poList = mDao.queryBuilder()
                    .where(GifEmotionListPODao.Properties.LastUpdateTime.le(endTime))
                    .list();
            if(!CollectionUtil.isEmpty(poList)){
                mDao.deleteInTx(poList);
            }
        }
    }

    private boolean checkDao(){
        try {
            // mDao stays null when the lookup throws, so the next call tries again instead of
            // keeping a half-built handle.
            if(mDao == null){
                mDao = DatabaseManager.Companion.getInstance(mIdentifier).getSession().getGifEmotionListPODao();
            }
        }catch (Exception e) {
            MessageLog.e("AppRelationDaoWrap", e.toString());
            return false;
        }
        return true;
    }
}
