/*
 * Stores segmented-upload progress in the per-user database, so a later upload of the same content
 * can pick up its earlier record. Rows are keyed by file MD5 plus biztype from the
 * IMUploadRequest.IMFileKey. queryFileHistory returns the lowest-id matching row newer than
 * UPDATE_INTERVAL, replaceFileHistory updates that row or inserts one, and deleteFileHistory
 * removes every match. A business config value read once in the constructor can make all three do
 * nothing, and database errors are logged and swallowed.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import android.text.TextUtils;

import com.alibaba.sharkupload.core.history.bean.FileHistoryEntity;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.dao.IFileHistoryDao;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploadRequest;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.IMFileHistoryEntityDao;
import com.taobao.message.db.model.IMFileHistoryEntity;
import com.taobao.message.kit.ConfigManager;

import java.util.List;

/**
 * 文件上传历史记录
 */
public class IMFileHistoryDao implements IFileHistoryDao {
    /**
     * 超过这个时间的上传记录视为过期 默认6个月 15552000000
     */
    private long UPDATE_INTERVAL = 15552000000L;
    /**
     * Set only in the constructor; when true, the query returns null and replace and delete return
     * without touching the database.
     */
    private boolean disable = false;

    public IMFileHistoryDao() {
        try {
            // If the config read or the Long parsing throws, the exception is ignored and the
            // 15552000000 ms default stays.
            UPDATE_INTERVAL = Long.valueOf(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("ORANGE_KEY_UPDATE_INTERVAL", "15552000000"));
        } catch (Throwable e) {
        }
        try {
            // Any non-empty value of this key sets disable, whatever the value says; only an empty
            // result keeps history on.
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("ORANGE_KEY_FILE_HISTORY_ENABLE", ""))) {
                disable = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 查询上传记录，依照文件MD5和业务类型
     */
    @Override
    public FileHistoryEntity queryFileHistory(FileKey baseFileKey) {

        if (disable) {
            return null;
        }
        // The cast sits outside the try, so a FileKey of any other type throws ClassCastException
        // to the caller; a null key passes the cast and returns null below.
        IMUploadRequest.IMFileKey fileKey = (IMUploadRequest.IMFileKey) baseFileKey;
        if (fileKey == null) {
            return null;
        }
        long nowTime = System.currentTimeMillis();
        /**
         * 最后更新时间早于超时时间的记录不返回，直接封装成null返回
         */
        FileHistoryEntity returnEntity = null;
        // This is the freshness cutoff: with the default interval, now=20000000000 gives
        // deltaTime=4448000000, so rows last updated at or before that are ignored.
        long deltaTime = nowTime - UPDATE_INTERVAL;
        try {
            // Matches MD5 and biztype with LastUpdateTime strictly after the cutoff and keeps only
            // the lowest id, so any later duplicate rows are never returned.
            List<IMFileHistoryEntity> imFileHistoryEntities = DatabaseManager.Companion.getInstance(fileKey.userId).getSession().getIMFileHistoryEntityDao().queryBuilder().where(IMFileHistoryEntityDao.Properties.FileMD5.eq(fileKey.fileMD5),
                    IMFileHistoryEntityDao.Properties.Biztype.eq(fileKey.biztype),
                    IMFileHistoryEntityDao.Properties.LastUpdateTime.gt(deltaTime))
                    .orderAsc(IMFileHistoryEntityDao.Properties.Id).limit(1).list();
            if(imFileHistoryEntities!=null && !imFileHistoryEntities.isEmpty() && imFileHistoryEntities.get(0)!=null){
                IMFileHistoryEntity imFileHistoryEntity = imFileHistoryEntities.get(0);
                FileHistoryEntity fileHistoryEntity = new FileHistoryEntity();
                fileHistoryEntity.id = imFileHistoryEntity.getId().intValue();
                fileHistoryEntity.costTime = imFileHistoryEntity.getCostTime();
                fileHistoryEntity.fileMD5 = imFileHistoryEntity.getFileMD5();
                fileHistoryEntity.filePath = imFileHistoryEntity.getFilePath();
                fileHistoryEntity.serverUrl = imFileHistoryEntity.getServerUrl();
                // The stored fileUrl column carries uploadResult; generateContentValues maps it
                // the same way, so the two mappings must stay in step.
                fileHistoryEntity.uploadResult = imFileHistoryEntity.getFileUrl();
                fileHistoryEntity.fileSize = imFileHistoryEntity.getFileSize();
                fileHistoryEntity.lastUpdateTime = imFileHistoryEntity.getLastUpdateTime();
                fileHistoryEntity.lastUploadIndex = imFileHistoryEntity.getLastUploadIndex();
                fileHistoryEntity.totalRetryCount = imFileHistoryEntity.getTotalRetryCount();
                fileHistoryEntity.uploadedSize = imFileHistoryEntity.getUploadedSize();
                returnEntity = fileHistoryEntity;
            }
        } catch (Throwable e) {
            WxLog.e("IFileHistoryDao", "", e);
            // A database failure reaches the caller exactly like a missing or expired record.
            return null;
        }
        if (returnEntity == null) {
            WxLog.e("cbq@emotion", "IMFileHiistoryDao queryFileHistory 没有上传记录或者记录过期 filekey=" + fileKey);
        }
        return returnEntity;
    }

    /**
     * 替换上传记录
     */
    @Override
    public void replaceFileHistory(FileKey baseFileKey, FileHistoryEntity fileHistoryEntity) {

        if (disable) {
            return;
        }
        IMUploadRequest.IMFileKey fileKey = (IMUploadRequest.IMFileKey) baseFileKey;

        if (fileKey == null || fileHistoryEntity == null) {
            return;
        }
        WxLog.e("cbq@emotion", "IMFileHiistoryDao replaceFileHistory 更新记录 filekey=" + fileKey);
        try {
            IMFileHistoryEntityDao dao = DatabaseManager.Companion.getInstance(fileKey.userId).getSession().getIMFileHistoryEntityDao();
            // Unlike the query, this lookup has no age filter, so an expired row for the same MD5
            // and biztype is overwritten rather than a second row being added.
            IMFileHistoryEntity originEntity = dao.queryBuilder().where(
                    IMFileHistoryEntityDao.Properties.FileMD5.eq(fileKey.fileMD5),
                    IMFileHistoryEntityDao.Properties.Biztype.eq(fileKey.biztype))
                    .orderAsc(IMFileHistoryEntityDao.Properties.Id).limit(1).unique();
            if (originEntity != null) {
                IMFileHistoryEntity entity = generateContentValues(fileKey, fileHistoryEntity);
                // Copying the existing id makes update() rewrite that row; without it the new
                // entity has no key to update by.
                entity.setId(originEntity.getId());
                dao.update(entity);
            } else {
                IMFileHistoryEntity entity = generateContentValues(fileKey, fileHistoryEntity);
                dao.insert(entity);
            }
        } catch (Throwable e) {
            WxLog.e("IFileHistoryDao", "", e);
        }
    }

    /**
     * Builds a fresh row in which biztype comes from the key and fileMD5 and every other field
     * come from the library entity; the id is left for the caller to set.
     */
    private IMFileHistoryEntity generateContentValues(IMUploadRequest.IMFileKey fileKey, FileHistoryEntity fileHistoryEntity) {
        IMFileHistoryEntity entity = new IMFileHistoryEntity();
        entity.setBiztype(fileKey.biztype);
        entity.setCostTime(fileHistoryEntity.costTime);
        entity.setFileMD5(fileHistoryEntity.fileMD5);
        entity.setFilePath(fileHistoryEntity.filePath);
        entity.setFileSize(fileHistoryEntity.fileSize);
        entity.setFileUrl(fileHistoryEntity.uploadResult);
        entity.setLastUpdateTime(fileHistoryEntity.lastUpdateTime);
        entity.setLastUploadIndex(fileHistoryEntity.lastUploadIndex);
        entity.setServerUrl(fileHistoryEntity.serverUrl);
        entity.setTotalRetryCount(fileHistoryEntity.totalRetryCount);
        entity.setUploadedSize(fileHistoryEntity.uploadedSize);
        return entity;
    }

    /**
     * 删除上传记录
     */
    @Override
    public void deleteFileHistory(FileKey baseFileKey) {
        if (disable) {
            return;
        }
        IMUploadRequest.IMFileKey fileKey = (IMUploadRequest.IMFileKey) baseFileKey;

        if (fileKey == null) {
            return;
        }
        WxLog.e("cbq@emotion", "IMFileHiistoryDao deleteFileHistory 出现垃圾上传记录! filekey=" + fileKey);
        try {
            // Removes all rows matching MD5 and biztype, whatever their age.
            // executeDeleteWithoutDetachingEntities leaves any entity objects already loaded in
            // the session cache.
            DatabaseManager.Companion.getInstance(fileKey.userId).getSession().getIMFileHistoryEntityDao().queryBuilder().where(IMFileHistoryEntityDao.Properties.FileMD5.eq(fileKey.fileMD5),
                    IMFileHistoryEntityDao.Properties.Biztype.eq(fileKey.biztype)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Throwable e) {
            WxLog.e("IFileHistoryDao", "", e);
        }
    }

    @Override
    public boolean isSaveFileHistory() {
        // Returns true even when disable is set, in which case the write and delete methods above
        // do nothing.
        return true;
    }
}
