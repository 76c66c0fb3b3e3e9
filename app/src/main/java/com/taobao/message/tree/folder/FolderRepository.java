package com.taobao.message.tree.folder;

import java.util.List;

/**
 * Where the folders of the message tree are stored, per account (registered in the tree's
 * ModuleManager under the account's identifier).
 */
public interface FolderRepository {

    /** The stored folders of the given ids; ids with nothing stored are left out. */
    List<Folder> getFolder(List<String> folderIds);
}
