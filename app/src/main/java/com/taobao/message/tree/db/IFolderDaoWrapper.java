package com.taobao.message.tree.db;

import com.taobao.message.tree.db.orm.FolderModel;

import java.util.List;

/**
 * The folder store of one account: add, query, replace and update folder rows.
 */
public interface IFolderDaoWrapper {

    boolean add(FolderModel folder);

    boolean addBatch(List<FolderModel> models);

    List<FolderModel> query(FolderModel conversationSelector, int limit, List<String> list);

    boolean replaceBatch(List<FolderModel> list);

    boolean update(List<FolderModel> models);
}
