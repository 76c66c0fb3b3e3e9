package com.alibaba.wireless.msg.messagev2.impl;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.dao.ChannelDAO;
import com.alibaba.wireless.msg.messagev2.interfaces.IChannelService;
import app.orange.Md5Util;
import com.alibaba.wireless.user.LoginStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * channel service impl: the channels (message boxes) of the message module, kept in memory and in
 * ChannelDAO's table; which channels exist and how they nest comes from ChannelDefineServiceImpl.
 * The channel lists and unread counts are held by the local store; the "FromRemote" calls refresh
 * the channel defines and then reload the channels from that store.
 */
public class ChannelServiceImpl {

    private static ChannelServiceImpl instance;

    private ArrayMap<String, ChannelModel> channels = new ArrayMap<String, ChannelModel>();

    private ReadWriteLock lock = new ReentrantReadWriteLock();

    // parent channel id ("" for the root) -> listeners waiting for its channels
    private ArrayMap<String, List<IChannelService.IChannelListener>> listeners =
            new ArrayMap<String, List<IChannelService.IChannelListener>>();

    public static ChannelServiceImpl getInstance() {
        if (instance == null) {
            synchronized (ChannelServiceImpl.class) {
                if (instance == null) {
                    instance = new ChannelServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the channels of the logged-in user (and those kept for every user) from the local
     * store into memory.
     */
    public void init() {
        syncAllChannelModelsFromLocal();
    }

    private String hashedUserId() {
        String userId = LoginStorage.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return Md5Util.md5(userId);
    }

    private void syncAllChannelModelsFromLocal() {
        List<ChannelModel> list = ChannelDAO.instance().findAllChannelMessageByUserId(hashedUserId());
        lock.writeLock().lock();
        try {
            channels.clear();
            if (list != null) {
                for (ChannelModel model : list) {
                    if (model != null && !TextUtils.isEmpty(model.getChannelId())) {
                        channels.put(model.getChannelId(), model);
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
        if (list != null) {
            for (ChannelModel model : list) {
                if (model != null) {
                    notifyDataChange(model);
                }
            }
        }
    }

    public void syncGetAllUnreadCountFromRemote() {
        syncAllChannelModelsFromLocal();
    }

    public void refreshAllUnreadCountAndChannelsFromRemote() {
        ChannelDefineServiceImpl.getInstance().syncChannelDefines(true);
        syncAllChannelModelsFromLocal();
    }

    /**
     * Reloads the child channels of the given parent and hands each to the parent's listeners.
     */
    public void syncSecondChannelModelsFromRemote(final String parentId) {
        List<String> childIds = ChannelDefineServiceImpl.getInstance().getChildChannels(parentId);
        if (childIds == null) {
            return;
        }
        String userId = hashedUserId();
        for (String childId : childIds) {
            ChannelModel model = ChannelDAO.instance().findMessageByChannelId(childId, userId);
            if (model == null) {
                model = ChannelDAO.instance().findMessageByChannelId(childId, null);
            }
            if (model == null) {
                continue;
            }
            lock.writeLock().lock();
            try {
                channels.put(childId, model);
            } finally {
                lock.writeLock().unlock();
            }
            notifyDataChange(model);
        }
    }

    public ChannelModel getChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        lock.readLock().lock();
        try {
            return channels.get(channelId);
        } finally {
            lock.readLock().unlock();
        }
    }

    public void deleteChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        lock.writeLock().lock();
        try {
            channels.remove(channelId);
        } finally {
            lock.writeLock().unlock();
        }
        ChannelDAO.instance().deleteMessageByChannelId(channelId);
    }

    /**
     * Hands the channel to the listeners registered under its parent channel.
     */
    private void notifyDataChange(ChannelModel channel) {
        String parentId = ChannelDefineServiceImpl.getInstance().getParent(channel.getChannelId());
        List<IChannelService.IChannelListener> list;
        synchronized (listeners) {
            list = listeners.get(parentId == null ? "" : parentId);
        }
        if (list == null) {
            return;
        }
        for (IChannelService.IChannelListener listener : list) {
            listener.onChannelArrive(channel);
        }
    }

    /**
     * The channels under the given parent (null: the root channels), one for each channel define,
     * sorted with pinned channels first and then by the newest message.
     */
    public List<ChannelModel> getAllChannels(String parentId) {
        List<ChannelModel> result = new ArrayList<ChannelModel>();
        List<ChannelDefine> defines = ChannelDefineServiceImpl.getInstance().getAllChannelDefines();
        if (defines == null) {
            return result;
        }
        for (ChannelDefine define : defines) {
            if (define == null) {
                continue;
            }
            String defParent = define.getParentChannelId();
            boolean match = TextUtils.isEmpty(parentId) ? TextUtils.isEmpty(defParent) : parentId.equals(defParent);
            if (!match) {
                continue;
            }
            ChannelModel model = ChannelModel.getModel(define);
            lock.writeLock().lock();
            try {
                if (!channels.containsKey(model.getChannelId())) {
                    channels.put(model.getChannelId(), model);
                }
            } finally {
                lock.writeLock().unlock();
            }
            result.add(model);
        }
        Collections.sort(result);
        return result;
    }

    public void markReadByChannel(final String channelId) {
        ChannelModel model = getChannel(channelId);
        if (model != null) {
            model.setUnReadCount(0);
            model.setImportantUnreadCnt(0);
        }
        ChannelDAO.instance().clearUnreadCount(channelId);
        ChannelDAO.instance().clearImportantUnreadCnt(channelId);
    }

    public void registerChannelArriveListener(String parentChannelId, IChannelService.IChannelListener listener) {
        if (listener == null) {
            return;
        }
        String key = parentChannelId == null ? "" : parentChannelId;
        synchronized (listeners) {
            List<IChannelService.IChannelListener> list = listeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<IChannelService.IChannelListener>();
                listeners.put(key, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unRegisterChannelArriveListener(String parentChannelId, IChannelService.IChannelListener listener) {
        String key = parentChannelId == null ? "" : parentChannelId;
        synchronized (listeners) {
            List<IChannelService.IChannelListener> list = listeners.get(key);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(key);
                }
            }
        }
    }

    public boolean hasChildChannel(String channelId) {
        return ChannelDefineServiceImpl.getInstance().hasChildChannel(channelId);
    }

    /**
     * Drops every channel message from memory and from the local store (on logout).
     */
    public void clearAllMessageOfPersist() {
        lock.writeLock().lock();
        try {
            channels.clear();
        } finally {
            lock.writeLock().unlock();
        }
        ChannelDAO.instance().clearAllMessages();
    }

    /**
     * Pins the channel (topTime > 0, the pin time) or unpins it (0), in memory and in the store.
     */
    public void setTopTime(String channelId, long topTime) {
        ChannelModel model = getChannel(channelId);
        if (model == null) {
            return;
        }
        model.setTopTime(topTime);
        ChannelDAO.instance().saveWithTop(model);
    }
}
