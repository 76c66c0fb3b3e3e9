package com.alibaba.mtl.log.store;

import com.alibaba.mtl.log.model.Log;

import java.util.List;

/**
 * Storage for logs waiting to be sent; callers read with get, then remove the same Log objects
 * with delete.
 */
public interface ILogStore {
    /**
     * 将一批记录插入到存储中。
     * 
     * @param logs 需要插入的记录。
     * @return true 插入成功；false 插入失败。
     */
    boolean insert(List<Log> logs);

    /**
     * 获得存储中指定数量的记录。
     * 
     * @param count 获得记录的数量。
     * @return 所获得的记录。
     */
    List<Log> get(int count);

    /**
     * 将一批数据从缓存中删除。
     * 
     * @param logs 需要从缓存中删除的数据。
     * @return 实际删除的数量。
     */
    int delete(List<Log> logs);

    /**
     * 获得缓存中数据的数量。
     * 
     * @return 缓存中数据的数量。
     */
    int count();

    /**
     * 根据Utdid和sessionid清理老旧的业务日志。
     */
    void clearOldLogByField(String aUtdid, String aSessionId);

    /**
     * 按照数量清理最老的日志记录
     * 
     * @param aCount 清理的数量
     */
    void clearOldLogByCount(int aCount);

    /**
     * 清除所有缓存。
     */
    void clear();
}
