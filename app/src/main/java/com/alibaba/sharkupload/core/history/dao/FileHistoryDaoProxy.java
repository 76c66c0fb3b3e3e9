/*
 * Adapts FileHistory objects to the storage interface given through setProxy, which must be called
 * before any other method. A query turns a stored entity into a FileHistory under the caller's key
 * and returns null when none is stored. A save converts the history to an entity and skips a null
 * history. Delete and isSaveFileHistory pass straight through.
 */
package com.alibaba.sharkupload.core.history.dao;

import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileHistoryEntity;
import com.alibaba.sharkupload.core.history.bean.FileKey;

public class FileHistoryDaoProxy {
    private IFileHistoryDao proxy;

    public void setProxy(IFileHistoryDao proxy) {
        this.proxy = proxy;
    }

    public void deleteFileHistory(FileKey fileKey) {
        proxy.deleteFileHistory(fileKey);
    }


    public FileHistory queryFileHistory(FileKey fileKey) {
        FileHistoryEntity entity = proxy.queryFileHistory(fileKey);

        if (entity == null) {
            return null;
        }

        return FileHistory.generateFileHistory(fileKey, entity);
    }

    public void replaceFileHistory(FileKey fileKey, FileHistory fileHistory) {
        if (fileHistory != null) {
            FileHistoryEntity entity = fileHistory.generateFileHistoryEntity();
            replaceFileHistoryEntity(fileKey, entity);
        }
    }

    private void replaceFileHistoryEntity(FileKey fileKey, FileHistoryEntity fileHistoryEntity) {
        proxy.replaceFileHistory(fileKey, fileHistoryEntity);
    }

    public boolean isSaveFileHistory() {
        return proxy.isSaveFileHistory();
    }
}
