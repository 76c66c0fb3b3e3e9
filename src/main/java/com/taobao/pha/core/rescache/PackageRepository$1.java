/*
 * Resolves a package item's dependencies in parallel and builds the combo URL for those that no
 * cache holds. Each dependency branch either records its index in item.cachedInfoIndex on a cache
 * hit, or on a miss appends its relpath and a comma to a shared buffer and records the index in
 * item.remoteInfo.remoteInfoIndex. Once the branches merge, the end step trims the trailing comma
 * and stores the string as item.remoteInfo.depComboUrl. The repository field is dereferenced in
 * every branch, so it has to be set before end runs.
 */
package com.taobao.pha.core.rescache;

import android.text.TextUtils;

import com.taobao.pha.core.utils.WorkFlow;

class PackageRepository$1 extends WorkFlow.EndAction<Package.Item> {
    PackageRepository repository;

    PackageRepository$1() {
    }

    public void end(final Package.Item item) {
        final String group = item.group;
        final StringBuffer depCombo = new StringBuffer();
        // The buffer starts as the group followed by "??", so group "g" with missed relpaths
        // "a.js" and "b.js" ends as "g??a.js,b.js".
        depCombo.append(group).append("??");
        // each dependency is looked up in memory, telvotec and disk; misses are appended to the combo url
        WorkFlow.Work.make()
                .branch(new WorkFlow.BranchParallel<Package.Info, Void, Package.Info>(item.depInfos) {
                    public Package.Info branch(int index, Package.Info info) {
                        Package.Info resultInfo;
                        String path = info.path;
                        String key = info.getMD5CacheKey();
                        // A memory hit overwrites the depInfos entry at the same index, so the
                        // list keeps the dependencies' order.
                        Package.Info memInfo = repository.tryToGetFromMemoryCache(path, key);
                        if (memInfo != null) {
                            resultInfo = memInfo;
                            synchronized (repository.mLock) {
                                item.depInfos.set(index, memInfo);
                                item.cachedInfoIndex.add(index);
                            }
                        } else {
                            String relpath;
                            Package.Info telvotecInfo = repository.tryToGetFromTelvotec(path, info);
                            if (telvotecInfo != null) {
                                resultInfo = telvotecInfo;
                                // Telvotec and disk hits are added to cachedInfoIndex without the
                                // lock, unlike the memory and remote branches.
                                item.cachedInfoIndex.add(index);
                            } else {
                                Package.Info diskIno = repository.tryToGetFromDiskCache(info);
                                // TextUtils.isEmpty treats null and "" alike, so a disk result
                                // with no code counts as a miss.
                                if (!TextUtils.isEmpty(diskIno.code)) {
                                    resultInfo = info;
                                    item.cachedInfoIndex.add(index);
                                } else {
                                    // The append and index record happen under the lock because
                                    // parallel branches share the buffer and the list.
                                    synchronized (repository.mLock) {
                                        relpath = info.relpath + ",";
                                        depCombo.append(relpath);
                                        item.remoteInfo.remoteInfoIndex.add(index);
                                        // Null marks this dependency as unresolved in the merged
                                        // results.
                                        resultInfo = null;
                                    }
                                }
                            }
                        }
                        return resultInfo;
                    }
                })
                .next(new WorkFlow.EndAction<WorkFlow.ParallelMerge<Package.Info>>() {
                    @Override
                    public void end(WorkFlow.ParallelMerge<Package.Info> data) {
                        // Only the shared buffer is read here; the merged branch results in data
                        // are ignored.
                        String depComboUrl = depCombo.toString();
                        // With no misses the string stays "g??", since only a trailing comma is
                        // removed.
                        if (depComboUrl.endsWith(",")) {
                            depComboUrl = depComboUrl.substring(0, depComboUrl.length() - 1);
                        }
                        item.remoteInfo.depComboUrl = depComboUrl;
                    }
                })
                .flow();
    }
}
