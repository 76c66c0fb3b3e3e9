/*
 * Reads and writes per-user sync timestamps in a TimeStampDao keyed by a type string, so that
 * contact, recent-contact, mobile-contact, group, blacklist and per-friend history syncs can
 * resume from their last point. Updates go through saveOrUpdate. Reads return 0 when no row
 * exists, except getP2PSyncTimestamp, which falls back to clock times in seconds. The DAO is
 * opened once for the user id that is current at first use. destory, called by LoginService on
 * logout, drops the singleton so the next getInstance starts over for the user logged in then.
 */
package com.alibaba.wireless.wangwang.service.common;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.dao.TimeStampDao;
import com.alibaba.wireless.wangwang.model.TimesTampModel;

public final class TimeStampService {
    /**
     * Created lazily under the class lock; destory sets it back to null.
     */
    private static TimeStampService sInstance = null;

    /**
     * Bound to the user id at the first DAO access and kept for the life of this instance.
     */
    private TimeStampDao mDao;

    private TimeStampService() {

    }

    public static final synchronized TimeStampService getInstance() {
        if (sInstance == null) {
            sInstance = new TimeStampService();
        }
        return sInstance;
    }

    /**
     * Returns the stored value for type, or 0 when no row exists.
     */
    private long getTimeStamp(String type) {
        long timestamp = 0;
        TimeStampDao dao = getTimeStampDao();
        TimesTampModel model = dao.getTimesTampByType(type);
        if (model != null) {
            timestamp = model.getTimesTamp();
        }

        return timestamp;
    }

    private synchronized TimeStampDao getTimeStampDao() {
        if (mDao == null) {
            mDao = DAOUtil.getTimeStampDao(WXAliContext.getInstance().getUserId());
        }
        return mDao;
    }

    /**
     * 得到最近联系人的最近更新时间点
     */
    public long getRecentContactTimestamp() {
        return getTimeStamp("timesTamp_recentContact");
    }

    /**
     * 更新最近联系人的最近更新时间点
     */
    public void updateRecentContactTimestamp(long timestamp) {
        update(timestamp, "timesTamp_recentContact");
    }

    /**
     * 得到手机联系人的最近更新时间点
     */
    public long getMobileContactTimestamp() {
        return getTimeStamp("timesTamp_mobileContact");
    }

    /**
     * 更新手机联系人的最近更新时间点
     */
    public void updateMobileContactTimestamp(long timestamp) {
        update(timestamp, "timesTamp_mobileContact");
    }


    /**
     * Returns the point, in seconds, from which to sync P2P history with friendId. Without a
     * WXAliContext or EgoAccount it is the device clock; with an empty local history it is the
     * server time. Otherwise it is the value saved by saveCloudSyncTimeStamp, or 5 seconds before
     * server time when none is saved. Example: a server time of 10,000,000 ms and no saved row
     * gives 10,000 − 5 = 9,995.
     */
    public long getP2PSyncTimestamp(String friendId, boolean localMsgEmpty) {
        // Integer division drops the milliseconds, e.g. 10,000,999 ms becomes 10,000.
        long timestamp = (System.currentTimeMillis()/1000) ;
        WXAliContext wxtalkContext = WXAliContext.getInstance();
        if(wxtalkContext == null) {
            return timestamp;
        }else{
            EgoAccount ego = WXAliContext.getInstance().getEgoAccount();
            if(ego == null) {
                return timestamp;
            }
            else if (localMsgEmpty) {
                timestamp = ego.getServerTime() / 1000;
            } else {
                TimeStampDao dao = getTimeStampDao();
                // Uses the same key format as getCloudSyncTimeStampKey, e.g. friendId "abc" reads
                // "timesTamp_historyMsg_prefix-abc".
                TimesTampModel model = dao.getTimesTampByType("timesTamp_historyMsg_prefix-" + friendId);
                if (model != null) {
                    timestamp = model.getTimesTamp();
                }else{
                    timestamp = ego.getServerTime() / 1000 - 5;
                }
            }
        }

        return timestamp;
    }

    public void saveCloudSyncTimeStamp(long timestamp, String p2pId) {
        update(timestamp, getCloudSyncTimeStampKey(p2pId));
    }

    private String getCloudSyncTimeStampKey(String p2pId) {
        return "timesTamp_historyMsg_prefix-" + p2pId;
    }

    /**
     * Reads the same "timesTamp_group" key as getGroupTimestamp.
     */
    public long getWXGroupTamstamp() {
        long timestamp = 0;
        TimeStampDao dao = getTimeStampDao();
        TimesTampModel model = dao.getTimesTampByType("timesTamp_group");
        if (model != null) {
            timestamp = model.getTimesTamp();
        }

        return timestamp;
    }

    /**
     * 得到好友的最新更新时间点
     */
    public long getContactTimestamp() {
        long timestamp = 0;

        TimeStampDao dao = getTimeStampDao();
        TimesTampModel model = dao.getTimesTampByType("timesTamp_contact");
        if (model != null) {
            timestamp = model.getTimesTamp();
        }

        return timestamp;
    }

    /**
     * 得到黑名单的最新更新时间点
     */
    public long getWXBlackContactTimestamp() {
        long timestamp = 0;

        TimeStampDao dao = getTimeStampDao();
        TimesTampModel model = dao.getTimesTampByType("timesTamp_blackContact");
        if (model != null) {
            timestamp = model.getTimesTamp();
        }

        return timestamp;
    }

    /**
     * Only drops the reference; the next getInstance builds a new instance whose DAO is opened for
     * the user id current at that time.
     */
    public static void destory() {
        sInstance = null;
    }

    public void updateContactTimestamp(long timestamp) {
        update(timestamp, "timesTamp_contact");
    }

    public void updateGroupTimestamp(long groupTimestamp) {
        update(groupTimestamp, "timesTamp_group");
    }

    /**
     * Builds a fresh model holding only the type and the value and writes it through saveOrUpdate,
     * with the type string as its key.
     */
    private void update(long timestamp, String tiemStampType) {
        TimesTampModel model = new TimesTampModel();
        model.setType(tiemStampType);
        model.setTimesTamp(timestamp);
        TimeStampDao dao = getTimeStampDao();
        dao.saveOrUpdate(model);
    }

    public void updateBlackTimestamp(long blackContactTimestamp) {
        update(blackContactTimestamp, "timesTamp_blackContact");
    }

    public long getGroupTimestamp() {
        return getTimeStamp("timesTamp_group");
    }

}
