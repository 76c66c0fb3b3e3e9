/*
 * Keeps an in-memory map of channel definitions keyed by channel define id and answers lookups by
 * id, by code, by parent, by child and by store type. Each lookup first calls
 * syncChannelDefines(false). When the map is empty, that method fills it from the local
 * ChannelDefineDAO table, then from a blocking RequestService call, then from the bundled
 * channelDefine.json asset. A miss by id or code triggers one remote fetch whose results are
 * merged into the map and saved to the table. Single entries are read and merged under a
 * ReentrantReadWriteLock, while bulk loaders replace the whole map by assigning the field.
 */
package com.alibaba.wireless.msg.messagev2.impl;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.dao.ChannelDefineDAO;
import com.alibaba.wireless.msg.messagev2.interfaces.IChannelDefineService;
import com.alibaba.wireless.msg.messagev2.request.GetAllChannelDefinesResponseV2;
import com.alibaba.wireless.msg.messagev2.request.GetChannelDefinesResponseV2;
import com.alibaba.wireless.msg.messagev2.request.RequestService;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.CollectionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * channel define service impl
 */
public class ChannelDefineServiceImpl implements IChannelDefineService {
           /**
            * Singleton holder; volatile so that the double-checked creation in getInstance
            * publishes a fully built object to other threads.
            */
           private static volatile ChannelDefineServiceImpl instance;
           /**
            * Keyed by channel define id. Bulk loads replace this reference with a new map, while
            * single-entry fetches, adds and updates put into the current map under the write lock.
            */
           private ArrayMap<String,ChannelDefine> channelDefines;
           /**
            * Guards reads and puts on the map's contents; syncChannelDefines and
            * getAllChannelDefines also synchronize on the instance itself.
            */
           private ReadWriteLock lock = new ReentrantReadWriteLock();

           static {
                     Dog.watch(501, "com.alibaba.wireless:divine_msg");
           }

           public ChannelDefineServiceImpl() {
                     // Starts empty, so the first lookup always runs the local, remote and asset
                     // loaders in syncChannelDefines.
                     channelDefines = new ArrayMap<String, ChannelDefine>();
           }

           public static ChannelDefineServiceImpl getInstance() {
                     // The first check skips locking once the instance exists; the second, inside
                     // the class lock, stops two racing threads from each creating one.
                     if(instance == null) {
                               synchronized (ChannelDefineServiceImpl.class) {
                                         if(instance == null) {
                                                   instance = new ChannelDefineServiceImpl();
                                         }
                               }
                     }
                     return instance;
           }

           /**
            * 从远端同步所有channel define.
            * 保存到本地数据库中.
            * 同步到内存的map中.
            */
           private void syncAllChannelDefinesFromRemote() {
                     try {
                               // Blocking network call that runs on the caller's thread. A null
                               // result leaves the map untouched.
                               NetResult result = RequestService.syncAllChannelDefines();
                               if(result == null) {
                                         return;
                               }
                               GetAllChannelDefinesResponseV2 resp = (GetAllChannelDefinesResponseV2)result.getData();
                               // When the response carries no data, the map is rebuilt from the
                               // local table, replacing whatever it held.
                               if(resp == null || resp.getData() == null) {
                                         channelDefines = transferListToMap(ChannelDefineDAO.instance().getAllChannelDefines());
                                         return;
                               }
                               List<ChannelDefine> channeldefines = resp.getData().result;
                               // An empty remote list keeps the current map, so a server answering
                               // with nothing does not clear the cached definitions.
                               if(CollectionUtil.isEmpty(channeldefines)) {
                                         return;
                               }
                               // The whole map is replaced, so entries absent from the remote list
                               // drop out of memory; only then is the list written to the table.
                               // Exceptions anywhere in this path are caught and ignored, and the
                               // map keeps its last assignment.
                               channelDefines = transferListToMap(channeldefines);
                               /**
                                * 保存到数据库中.
                                */
                               ChannelDefineDAO.instance().save(channeldefines);
                     } catch (Exception ex) {
                     }
           }

           private void syncChannelDefineFromRemote(String channelDefineId) {
                     // Fetches the definitions for one id. Each null or empty check below returns
                     // without changing the map or the table.
                     NetResult result = RequestService.syncChannelDefine(channelDefineId);
                     if(result == null) {
                               return;
                     }
                     GetChannelDefinesResponseV2 resp = (GetChannelDefinesResponseV2)result.getData();
                     if(resp == null || resp.getData() == null) {
                               return;
                     }
                     List<ChannelDefine> channeldefines = resp.getData().result;
                     if(CollectionUtil.isEmpty(channeldefines)) {
                               return;
                     }

                     // Entries are merged under the write lock, each keyed by its own
                     // channelDefineId, so a fetch can add or overwrite entries but never removes
                     // any. The table save runs after the lock is released.
                     lock.writeLock().lock();
                     try {
                               for (ChannelDefine cd : channeldefines) {
                                         this.channelDefines.put(cd.getChannelDefineId(), cd);
                               }
                     } finally {
                               lock.writeLock().unlock();
                     }

                     /**
                      * 保存到数据库.
                      */
                     ChannelDefineDAO.instance().save(channeldefines);
           }


           private void syncChannelDefineFromRemoteWithCode(String channlCode) {
                     // Same flow as the fetch by id, but queried by code. Results are still keyed
                     // by channelDefineId, which is why getChannelDefineByCode scans the values to
                     // find them.
                     NetResult result = RequestService.syncChannelDefineByCode(channlCode);
                     if(result == null) {
                               return;
                     }
                     GetChannelDefinesResponseV2 resp = (GetChannelDefinesResponseV2)result.getData();
                     if(resp == null || resp.getData() == null) {
                               return;
                     }
                     List<ChannelDefine> channeldefines = resp.getData().result;
                     if(CollectionUtil.isEmpty(channeldefines)) {
                               return;
                     }

                     lock.writeLock().lock();
                     try {
                               for (ChannelDefine cd : channeldefines) {
                                         this.channelDefines.put(cd.getChannelDefineId(), cd);
                               }
                     } finally {
                               lock.writeLock().unlock();
                     }

                     /**
                      * 保存到数据库.
                      */
                     ChannelDefineDAO.instance().save(channeldefines);
           }

           /**
            * 从远端异步同步所有的channel define.
            *
            * 保存到数据库中.
            * 同步到内存中.
            */
           private void asyncAllChannelDefinesFromRemote() {
                     // Non-blocking counterpart of syncAllChannelDefinesFromRemote. The listener
                     // saves to the table first and then replaces the map; a null response, null
                     // data or an empty list changes neither.
                     RequestService.asyncAllChannelDefines(new NetDataListener() {

                               @Override
                               public void onDataArrive(NetResult netResult) {

                                         GetAllChannelDefinesResponseV2 resp = (GetAllChannelDefinesResponseV2) netResult.getData();
                                         if (resp == null || resp.getData() == null) {
                                                   return;
                                         }
                                         List<ChannelDefine> channeldefines = resp.getData().result;
                                         if (channeldefines == null || channeldefines.isEmpty()) {
                                                   return;
                                         }
                                         /**
                                          * 保存到数据库中.
                                          */
                                         ChannelDefineDAO.instance().save(channeldefines);

                                         /**
                                          * 保存到内存中.
                                          */
                                         channelDefines = transferListToMap(channeldefines);
                               }

                               // Progress callbacks are ignored.
                               @Override
                               public void onProgress(String s, int i, int i1) {

                               }
                     });
           }

           /**
            * 从本地数据库中同步数据到内存中.
            * lock.write.
            */
           private void syncAllChannelDefinesFromLocal() {
                     // Merges table rows into the existing map rather than replacing it, and skips
                     // null rows. The DAO list must be non-null, since size() is called on it.
                     List<ChannelDefine> list = ChannelDefineDAO.instance().getAllChannelDefines();

                     lock.writeLock().lock();
                     try {
                               for (int i = 0; i < list.size(); i++) {
                                         ChannelDefine channelDefine = list.get(i);
                                         if (channelDefine != null) {
                                                   String channelDefineId = channelDefine.getChannelDefineId();
                                                   channelDefines.put(channelDefineId, channelDefine);
                                         }
                               }
                     } finally {
                               lock.writeLock().unlock();
                     }
           }

           private ArrayMap<String,ChannelDefine> transferListToMap(List<ChannelDefine> channelDefines) {
                     // A null or empty list yields an empty map, never null. When two entries
                     // share an id, the later one in the list wins.
                     ArrayMap<String,ChannelDefine> map = new ArrayMap<String, ChannelDefine>();
                     if(channelDefines != null && channelDefines.size() > 0) {
                               for (int i=0; i<channelDefines.size(); ++i) {
                                         map.put(channelDefines.get(i).getChannelDefineId(), channelDefines.get(i));
                               }
                     }

                     return map;
           }

           private ArrayMap<String,ChannelDefine> getAllChannelDefinesMap() {
                     /**
                      * 首先读取本地的.
                      * 为空时同步请求远端.
                      */
                     this.syncChannelDefines(false);
                     // Returns the field itself, not a copy. A later bulk load assigns a new map,
                     // so a caller holding this reference keeps reading the old one.
                     return channelDefines;
           }

           /**
            * 从远端同步所有channel define的数据.
            * 同步到内存中.
            * 保存到数据库中.
            */
           @Override
           synchronized public void syncChannelDefines(boolean refreshFromRemote) {
                     // The local table is read only while memory is empty; a populated map is
                     // never reloaded from disk here.
                     if(channelDefines == null || channelDefines.isEmpty()) {
                               syncAllChannelDefinesFromLocal();
                     }

                     // Example: on a cold start with an empty table, inMemory is false, so the
                     // remote load runs even with refreshFromRemote false, and if the map is still
                     // empty afterwards the asset is the last source. With a filled map and
                     // refreshFromRemote true, a successful remote response replaces the map.
                     boolean inMemory = (channelDefines != null && !channelDefines.isEmpty());
                     if(refreshFromRemote || !inMemory) {
                               //直接网络获取信息
                               syncAllChannelDefinesFromRemote();
                               // The asset fallback replaces the map even when reading fails. The
                               // map then stays empty, and the next lookup runs the whole chain
                               // again.
                               if(channelDefines == null || channelDefines.size() == 0) {
                                         syncAllChannelDefinesFromResource();
                               }
                     }
           }


           /**
            *
         * 从assets中获取channel define.
         */
         private void syncAllChannelDefinesFromResource() {
             ArrayMap<String, ChannelDefine> map = new ArrayMap<String, ChannelDefine>();
             AssetManager am = AppBaseUtil.getApplication().getResources().getAssets();
             StringBuffer sb = new StringBuffer();
             BufferedReader br = null;
             try {
                 br = new BufferedReader(new InputStreamReader(am.open("channelDefine.json")));
                 String line = null;
               // Lines are joined without their line breaks; JSON treats those breaks as
               // whitespace between tokens, so parsing is unaffected.
               while (( line = br.readLine()) != null) {
                   sb.append(line);
               }
               // An empty asset leaves the map empty. Read or parse errors are logged at debug
               // level, the reader is closed in finally, and the map built so far replaces
               // channelDefines either way.
               if (!TextUtils.isEmpty(sb)) {
                 List<ChannelDefine> chandefs = parseData(sb.toString());
                 for (ChannelDefine chandef: chandefs) {
                     map.put(chandef.getChannelDefineId(), chandef);
                 }
               }
             } catch (IOException e) {
                 Log.d("channelDefine", e.toString());
             } catch (Exception e) {
                 Log.d("channelDefine", e.toString());
             } finally {
                 if (br != null) {
                     try {
                         br.close();
                     } catch (IOException e) {
                         Log.d("channelDefine", e.toString());
                     }
                 }
             }
             channelDefines = map;
         }

         private List<ChannelDefine> parseData(String json) {
             // The text must be an object whose allChannelDefine field holds the array of
             // definitions; empty text gives null.
             if(TextUtils.isEmpty(json)) {
                 return null;
             }

             JSONObject jsonObj = JSONObject.parseObject(json);
             String listJson = jsonObj.getString("allChannelDefine");
             return JSON.parseArray(listJson, ChannelDefine.class);
         }


         @Override
         synchronized public List<ChannelDefine> getAllChannelDefines() {
             // Copies the values into a new list, so callers can change it without touching the
             // map. Synchronized on the instance, like the syncChannelDefines it calls first.
             return new ArrayList<ChannelDefine>(getAllChannelDefinesMap().values());
         }

         @Override
         public ChannelDefine getChannelDefineById(String channelDefineId) {
             // An empty id returns null before any loading.
             if (TextUtils.isEmpty(channelDefineId)) {
                 return null;
             }
             ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();
             if (map == null) {
                 return null;
             }

             ChannelDefine def;
             lock.readLock().lock();
             try {
                 def = map.get(channelDefineId);
             } finally {
                 lock.readLock().unlock();
             }

             // On a miss, a single remote fetch is made after the read lock is released. The fetch
             // writes into the map under the write lock. A ReentrantReadWriteLock cannot upgrade
             // a read lock to a write lock, so taking it while reading would deadlock.
             if (def == null) {
               this.syncChannelDefineFromRemote(channelDefineId);
               lock.readLock().lock();
               try {
                 // Reads the field so the entries just merged by the fetch are seen. def stays
                 // null if the remote had nothing for this id.
                 def = this.channelDefines.get(channelDefineId);
               } finally {
                 lock.readLock().unlock();
               }
             }
             return def;

         }

         @Override
         public ChannelDefine getChannelDefineByCode(String channlCode) {
             // An empty code returns null before any loading.
             if (TextUtils.isEmpty(channlCode)) {
                 return null;
             }

             ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();

             if (map == null) {
                 return null;
             }

             ChannelDefine def = null;
             lock.readLock().lock();
             try {
                 // Linear scan with no early exit: if several definitions share the code, the last
                 // one in map order is returned.
                 for (ChannelDefine cd: map.values()) {
                     if (channlCode.equals(cd.getChannelDefineCode())) {
                         def = cd;
                     }
                 }

             } finally {
                 lock.readLock().unlock();
             }

               if (def == null) {
                 // A miss triggers one remote fetch by code outside the read lock, for the
                 // lock-upgrade reason given in getChannelDefineById, and then the scan repeats
                 // over the field.
                 this.syncChannelDefineFromRemoteWithCode(channlCode);

                 lock.readLock().lock();
                 try {
                   for (ChannelDefine cd: channelDefines.values()) {
                     if (channlCode.equals(cd.getChannelDefineCode())) {
                       def = cd;
                     }
                   }
                 } finally {
                   lock.readLock().unlock();
                 }
               }
             return def;
         }

    @Override
    public void addChannelDefine(ChannelDefine channelDefine) {
        // A null definition is ignored.
        if (channelDefine == null) {
            return;
        }

        ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();
        // The write lock is held across both the in-memory put and the table save, so readers that
        // take the lock wait until both finish.
        lock.writeLock().lock();
        try {
            map.put(channelDefine.getChannelDefineId(), channelDefine);
            ChannelDefineDAO.instance().save(channelDefine);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
        public void updateChannelDefine(ChannelDefine channelDefine) {
        if (channelDefine == null) {
            return;
        }

        ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();
        lock.writeLock().lock();
        try {
            // Works like addChannelDefine but persists through the DAO's update call. The
            // in-memory put still inserts the entry if its id was absent.
            map.put(channelDefine.getChannelDefineId(), channelDefine);
            ChannelDefineDAO.instance().updateChannelDefile(channelDefine);
        } finally {
            lock.writeLock().unlock();
        }
    }



           @Override
         public String getParent(String channelId) {
             // Empty or unknown ids give null. The return inside try still passes through finally,
             // so the read lock is always released.
             if (TextUtils.isEmpty(channelId)) {
                 return null;
             }

             ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();
             lock.readLock().lock();
             ChannelDefine def;
             try {
                 def = map.get(channelId);
                 if (def == null) {
                     return null;
                 }
                 return def.getParentChannelId();
             } finally {
                 lock.readLock().unlock();
             }
         }

         @Override
         public boolean hasParent(String channelId) {
             // Unknown ids report false without any remote fetch, unlike getChannelDefineById.
             if (TextUtils.isEmpty(channelId)) {
                 return false;
             }

             ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();
             lock.readLock().lock();
             ChannelDefine def;
             try {
                 def = map.get(channelId);
                 if (def == null) {
                     return false;
                 }
                 return def.hasParent();
             } finally {
                 lock.readLock().unlock();
             }
         }

         @Override
         public boolean hasChildChannel(String channelId) {
             if (TextUtils.isEmpty(channelId)) {
                 return false;
             }

             ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();

             if (map == null) {
                 return false;
             }

             lock.readLock().lock();
             try {
                 // Returns true on the first definition whose parentChannelId equals channelId;
                 // definitions with an empty parent never match.
                 for (ChannelDefine def : map.values()) {
                     String defPId = def.getParentChannelId();
                     if (!TextUtils.isEmpty(defPId)) {
                         if (defPId.equals(channelId)) {
                             return true;
                         }
                     }
                 }
             } finally {
                 lock.readLock().unlock();
             }

             return false;
    }

    @Override
    public boolean hasChnannelDefine(String channelId) {
        // Checks only the loaded map: a missing id is not fetched remotely, and the lookup runs
        // without the read lock.
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }

        ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();

        if (map == null) {
            return false;
        }

        return map.containsKey(channelId);
    }

    @Override
    public List<String> getChildChannels(String channelId) {
        // Empty ids give null, while a known channel with no children gives an empty list.
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }

        ArrayMap<String, ChannelDefine> map = getAllChannelDefinesMap();

        if (map == null) {
            return null;
        }

        List<String> result = new ArrayList<String>();

        // Like hasChildChannel, this iterates under the read lock. It returns an empty list,
        // not null, when there are no children.
        lock.readLock().lock();
        try {
            for (ChannelDefine def : map.values()) {
                // Null entries are skipped before their parent is read.
                if (def != null) {
                    String defPId = def.getParentChannelId();
                    if (!TextUtils.isEmpty(defPId)) {
                        if (defPId.equals(channelId)) {
                            result.add(def.getChannelDefineId());
                        }
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return result;
    }

           @Override
         public boolean isPersist(String channelId) {
             // Goes through getChannelDefineById, so an id missing from memory costs a remote
             // fetch. An empty or unresolved id reports false.
             ChannelDefine def = getChannelDefineById(channelId);
             if (def == null) {
                 return false;
             }

             String storeT = def.getStoreType();
             // The definition counts as persistent when TypeUtil.isContainType finds PERSIST in
             // its storeType.
             return TypeUtil.isContainType("PERSIST", storeT);
         }

}
