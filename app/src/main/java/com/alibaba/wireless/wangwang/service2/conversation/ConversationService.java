package com.alibaba.wireless.wangwang.service2.conversation;

import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationListModel;
import com.alibaba.mobileim.utility.DoubleCacheList;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.businessmodel.BaseMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.manager.NotifyAction;
import com.alibaba.wireless.msg.messagev2.manager.NotifyManager;
import com.alibaba.wireless.msg.push.FixedNotification;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.messagepush.WWNotifyUtils;
import com.alibaba.wireless.wangwang.model.AccountConversationModel;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.model.TopModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;
import com.alibaba.wireless.wangwang.service2.event.AccurateChangeEvent;
import com.alibaba.wireless.im.service.event.ConversationChangeEvent;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;
import com.alibaba.wireless.wangwang.ui2.talking.event.LoginEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.UpdateUnreadedEvent;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.AccurateBroadcasts;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConversationService extends WWLoginCallBack implements IConversationService {
    private WWAccount account;
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private ArrayMap<String, ConversationModel> conversationList = new ArrayMap();
    private ArrayMap<String, BuesinessAccurateModel> accurateModelArrayMap = new ArrayMap();
    private boolean canLoad = true;
    private boolean hasRegisterListener;
    private IYWConversationListener conversationListener = new IYWConversationListener() {
        public void onItemUpdated() {
            Log.d("talkbusinesswangwang", "ConversationService conversationListener onItemUpdated");
            getConversationFromLocal();
            Log.d("talkbusinesswangwang", "ConversationService onItemUpdated notifyDataChanged");
        }
    };

    private static ConversationService sInstance;


    /** The one shared instance the single-account login service registers for login events. */

    public static synchronized ConversationService getInstance() {

        if (sInstance == null) {

            sInstance = new ConversationService(MultiAccountServiceManager.getInstance().getMainAccount());

        }

        return sInstance;

    }


    public ConversationService(WWAccount account) {
        this.account = account;
        ConversationListModel.MAX_LOCAL_READ_COUNT = 100;
    }

    public void registerChannelListener() {
        if (!this.hasRegisterListener) {
            this.hasRegisterListener = true;
            NotifyManager.instance().getNotifyPosition(NotifyManager.NotifyType.TYPE_MESSAGE).register("unread", new NotifyAction() {
                public void doNotify(BaseMessage message) {
                    if (message instanceof ChannelModel) {
                        ChannelModel model = (ChannelModel) message;
                        if (model.getMessage() != null && !ChannelDefineServiceImpl.getInstance().hasParent(model.getChannelId())) {
                            ConversationService.this.addAgooConversation(model);
                        }
                    }
                }
            });
            NotifyManager.instance().getNotifyPosition(NotifyManager.NotifyType.TYPE_MESSAGE).register("finish", new NotifyAction() {
                public void doNotify(BaseMessage message) {
                    WWBroadcasts.sendUnReadCountMsgBroadcast();
                }
            });
            WWBroadcasts.sendUnReadCountMsgBroadcast();
        }
    }

    public void unRegisterChannelListener() {
        this.lock.writeLock().lock();
        try {
            if (this.hasRegisterListener) {
                this.hasRegisterListener = false;
                NotifyManager.instance().getNotifyPosition(NotifyManager.NotifyType.TYPE_MESSAGE).unRegister("unread");
                WWBroadcasts.sendUnReadCountMsgBroadcast();
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public void notifyDataChanged() {
        Log.d("talkbusinesswangwang", "I am notifyDataChanged");
        String id = "";
        if (this.account != null) {
            id = this.account.getUserId();
        }
        WWBroadcasts.sendUnReadCountMsgBroadcast();
        EventBus.getDefault().post(new ConversationChangeEvent(id));
    }

    public void addAgooConversation(ChannelModel message) {
        if (this.conversationList == null) {
            this.conversationList = new ArrayMap();
        }
        AgooConversationModel model = new AgooConversationModel(message);
        putItem(model.getConversationId(), model);
        Log.d("talkbusinesswangwang", "ConversationService addAgooConversation notifyDataChanged");
        notifyDataChanged();
    }

    public void addConversation(ConversationModel model) {
        putItem(model.getConversationId(), model);
        Log.d("talkbusinesswangwang", "ConversationService addConversation notifyDataChanged");
    }

    private BuesinessAccurateModel transferSysToBussinessAccurate(SystemMessage entity) {
        if (entity != null) {
            BuesinessAccurateModel model = new BuesinessAccurateModel();
            String title = entity.getTitle();
            if (!TextUtils.isEmpty(title)) {
                model.setSupplierName(title);
            }
            String task = entity.getExtra().get("msgTitle");
            model.setMessageTitle(task);
            String publishTime = entity.getExtra().get("publishTime");
            if (!TextUtils.isEmpty(publishTime)) {
                if (Long.parseLong(publishTime) == 0) {
                    model.setPublishTime(String.valueOf(System.currentTimeMillis()));
                } else {
                    model.setPublishTime(publishTime);
                }
            }
            String sid = entity.getExtra().get("supplierLoginId");
            if (TextUtils.isEmpty(sid)) {
                return null;
            }
            model.setSupplierLoginId(sid);
            String icon = entity.getExtra().get("supplierIcon");
            if (TextUtils.isEmpty(icon)) {
                return model;
            }
            model.setIconUrl(icon);
            return model;
        }
        return null;
    }

    private void handleItemToAccurate(BuesinessAccurateModel buesinessAccurateModel, boolean isNew) {
        if (buesinessAccurateModel != null) {
            BuesinessAccurateModel changeModel = buesinessAccurateModel;
            BuesinessAccurateModel oldModel = getAccurateItem(changeModel.getSupplierLoginId());
            if (oldModel != null) {
                changeModel.setUnReadCount(oldModel.getUnReadCount() + 1);
                removeAccurateItem(changeModel.getSupplierLoginId());
            } else {
                changeModel.setUnReadCount(1);
            }
            if (!isNew) {
                changeModel.setUnReadCount(0);
            }
            changeModel.setDisplayMode(IMsg.DISPLAY_MODE_NUMBER);
            putAccurateItem(changeModel);
            EventBus.getDefault().post(new AccurateChangeEvent(changeModel.getSupplierLoginId()));
            AccurateBroadcasts.sendUnReadCountMsgBroadcast(buesinessAccurateModel.getSupplierLoginId());
            WWBroadcasts.sendUnReadCountMsgBroadcast();
        }
    }

    public void putAccurateItem(BuesinessAccurateModel buesinessAccurateModel) {
        this.lock.writeLock().lock();
        try {
            this.accurateModelArrayMap.put(buesinessAccurateModel.getSupplierLoginId(), buesinessAccurateModel);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private synchronized BuesinessAccurateModel getAccurateItem(String supplierLoginId) {
        BuesinessAccurateModel buesinessAccurateModel = null;
        if (this.accurateModelArrayMap != null) {
            if (!TextUtils.isEmpty(supplierLoginId)) {
                Iterator iterator = this.accurateModelArrayMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (supplierLoginId.equals(key)) {
                        buesinessAccurateModel = this.accurateModelArrayMap.get(key);
                        break;
                    }
                }
            }
        }
        return buesinessAccurateModel;
    }

    public List<ConversationModel> getConversationList() {
        List<ConversationModel> result;
        this.lock.readLock().lock();
        try {
            result = new ArrayList(this.conversationList.values());
            Log.d("ConversationService", CollectionUtil.isEmpty(result) ? "result is empty" : "result size:" + result.size());
        } finally {
            this.lock.readLock().unlock();
        }
        Collections.sort(result);
        return result;
    }

    public ConversationModel getConversationById(String conversationId) {
        return getItem(conversationId);
    }

    public void getMainAccountRecent() {
        getWWRecentConversationList();
        getSystemConversationList();
    }

    public void getReveAccountRecent() {
        getWWRecentConversationList();
    }

    public void addMainAccountSysMessages() {
        if (this.conversationList != null) {
            for (ConversationModel model : this.conversationList.values()) {
                if (model instanceof AgooConversationModel) {
                    ((AgooConversationModel) model).setTags(null);
                }
            }
        }
    }

    public void updateMainWWMessageInfo() {
        if (this.conversationList != null) {
            WWAccount mAccount = MultiAccountServiceManager.getInstance().getMainAccount();
            for (ConversationModel model : this.conversationList.values()) {
                model.setContent(WWAliUtil.getConversationContent(mAccount, model));
                model.setConversationId(WWAliUtil.getConversationId(model));
                model.setConversationName(WWAliUtil.getConversationShowName(mAccount, model));
            }
        }
    }

    private void getWWRecentConversationList() {
        getConversationFromLocal();
        getConversationFromRemote();
    }

    private void getSystemConversationList() {
        pullSysMsg();
    }

    private void getConversationFromLocal() {
        if (this.account != null) {
            IYWConversationService conversationService = this.account.getYWConversationService();
            if (conversationService == null) {
                return;
            }
            changeYWConversationToConversation(conversationService.getConversationList());
            getInfoFromContact();
            notifyDataChanged();
        }
    }

    public void updateUserTags(Map<String, List<TagModel>> tagModelsMap) {
        if (tagModelsMap != null && tagModelsMap.size() != 0) {
            Set<String> set = tagModelsMap.keySet();
            if (set != null) {
                Iterator<String> iter = set.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    List<TagModel> item = (List) tagModelsMap.get(key);
                    ConversationModel conversationModel = getItem(key);
                    if (conversationModel != null) {
                        conversationModel.setTagsList(item);
                        conversationModel.setTagsTime(System.currentTimeMillis());
                        putItem(key, conversationModel);
                    }
                }
                Log.d("talkbusinesswangwang", "ConversationService updateUserTags notifyDataChanged");
                notifyDataChanged();
            }
        }
    }

    private void getInfoFromContact() {
        this.lock.readLock().lock();
        try {
            for (ConversationModel conversationModel : this.conversationList.values()) {
                if (conversationModel.getConversationType() == 1) {
                    String userId = conversationModel.getConversationId();
                    if (!(MultiAccountServiceManager.getInstance().getMainAccount() == null || MultiAccountServiceManager.getInstance().getMainAccount().getContactService() == null)) {
                        UserModel contact = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(userId);
                        if (contact == null) {
                            conversationModel.setType(0);
                        } else {
                            conversationModel.setHeadPath(contact.getHeadPath());
                            conversationModel.setType(contact.getType());
                        }
                    }
                } else if (conversationModel.getConversationType() == 2) {
                    YWTribeConversationBody body = (YWTribeConversationBody) conversationModel.getYwConversationBody();
                    YWTribe tribe = body.getTribe();
                    conversationModel.setHeadPath(tribe.getTribeIcon());
                    conversationModel.setRecType(tribe.getMsgRecType());
                }
            }
            Log.d("talkbusinesswangwang", "ConversationService.getInfoFromContact conversationList.size = " + this.conversationList.size());
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private void getConversationFromRemote() {
        Log.d("talkbusinesswangwang", "ConversationService getConversationFromRemote isLogin = " + WXAliContext.isLogin());
        if (WXAliContext.isLogin() && this.account != null) {
            IYWConversationService conversationService = this.account.getYWConversationService();
            if (conversationService != null) {
                conversationService.syncRecentConversations(new WWCallBack() {
                    public void onSuccess(Object... objects) {
                        Object obj = objects == null ? "object empty" : (Object) Integer.valueOf(objects.length);
                        Log.d("ConversationService", "syncRecentConversations:" + obj);
                        ConversationService.this.getConversationFromLocal();
                    }

                    public void onError(int i, String s) {
                    }
                }, 50);
            }
        }
    }

    private void pullSysMsg() {
        Log.d("talkbusinesswangwang", "ConversationService pullSysMsg");
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                ChannelServiceImpl.getInstance().refreshAllUnreadCountAndChannelsFromRemote();
                List<ChannelModel> channelMessages = ChannelServiceImpl.getInstance().getAllChannels(null);
                if (channelMessages != null && !channelMessages.isEmpty()) {
                    for (ChannelModel channelMessage : channelMessages) {
                        ConversationService.this.putItem(channelMessage.getChannelId(), new AgooConversationModel(channelMessage));
                    }
                }
                ConversationService.this.notifyDataChanged();
                Log.d("talkbusinesswangwang", "ConversationService pullSysMsg success");
            }
        });
    }

    public void refeshRecentSysList() {
        List<ChannelModel> channelMessages = ChannelServiceImpl.getInstance().getAllChannels(null);
        if (channelMessages != null && !channelMessages.isEmpty()) {
            for (ChannelModel channelMessage : channelMessages) {
                putItem(channelMessage.getChannelId(), new AgooConversationModel(channelMessage));
            }
        }
        notifyDataChanged();
    }

    public void markAllConversationReaded() {
        List<ConversationModel> list = getConversationList();
        this.lock.readLock().lock();
        try {
            if (list != null) {
                try {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        ConversationModel model = (ConversationModel) iterator.next();
                        if (!(model instanceof AgooConversationModel)) {
                            markReaded(model.getConversationId());
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public void updateOnlineStatus(List<String> userIds, RangeDataChangeListener<ConversationModel> listener) {
        List<String> needFreshList = new ArrayList();
        for (String userId : userIds) {
            ConversationModel conversationModel = getItem(userId);
            if (!(conversationModel == null || conversationModel.getConversationType() != 1 || System.currentTimeMillis() - conversationModel.getOnLineStatusTimeStamp() <= 300000)) {
                needFreshList.add(userId);
            }
        }
        if (needFreshList.size() != 0) {
        }
    }

    public void updateConversation(UserModel newUserModel) {
        if (newUserModel != null) {
            ConversationModel newModel = getItem(newUserModel.getFullUserId());
            if (newModel != null) {
                if (!(newUserModel.getHeadPath().equals(newModel.getHeadPath()) && newUserModel.getType() == newModel.getType())) {
                    if (!(newModel == null || (newModel.getConversationType() != 1 && newModel.getConversationType() != 3))) {
                        newModel.setHeadPath(newUserModel.getHeadPath());
                        newModel.setType(newUserModel.getType());
                    }
                }
            }
            if (WWAliUtil.isCnalichnPrefix(newUserModel.getFullUserId()) && this.conversationList != null) {
                if (this.conversationList.containsKey(WWAliUtil.getName(newUserModel.getFullUserId()))) {
                    ConversationModel accountModel = getItem(WWAliUtil.getName(newUserModel.getFullUserId()));
                    if (accountModel != null && !newUserModel.getHeadPath().equals(accountModel.getHeadPath())) {
                        accountModel.setHeadPath(newUserModel.getHeadPath());
                    }
                }
            }
        }
    }

    public synchronized void removeConversation(String conversationId) {
        ConversationModel model = getConversationById(conversationId);
        if (model != null) {
            if (model instanceof AgooConversationModel) {
                ChannelServiceImpl.getInstance().deleteChannel(conversationId);
            } else if (this.account != null) {
                IYWConversationService conversationService = this.account.getYWConversationService();
                if (conversationService == null) {
                    return;
                }
                conversationService.deleteConversation(getConversationById(conversationId).getProxy());
            }
            removeItem(conversationId);
            notifyDataChanged();
            WWBroadcasts.sendUnReadCountMsgBroadcast();
        }
    }

    public void setConversationTopType(String conversationId, boolean istop) {
        ConversationModel model = getConversationById(conversationId);
        if (model == null) {
            ToastUtil.showToast("尚未与该用户进行过对话，不能置顶。");
        } else {
            long topTime;
            if (model instanceof AgooConversationModel) {
                if (istop) {
                    topTime = System.currentTimeMillis();
                    model.setTopTime(topTime);
                    WXDataPreferences.setAgooMessageIsTop(model.getConversationId(), LoginStorage.getInstance().getLoginId(), true);
                    ChannelServiceImpl.getInstance().setTopTime(conversationId, topTime);
                } else {
                    model.setTopTime(0);
                    WXDataPreferences.setAgooMessageIsTop(model.getConversationId(), LoginStorage.getInstance().getLoginId(), false);
                    ChannelServiceImpl.getInstance().setTopTime(conversationId, 0);
                }
            } else if (model instanceof AccountConversationModel) {
                TopModel topModel;
                if (istop) {
                    topModel = new TopModel();
                    topTime = topModel.getTopTime();
                    ((AccountConversationModel) model).setTop(topTime);
                    WWAliUtil.setTop(this.account.getUserId(), model.getConversationId(), topModel);
                } else {
                    topModel = new TopModel();
                    topModel.setTop(false);
                    topModel.setTopTime(0);
                    topTime = topModel.getTopTime();
                    ((AccountConversationModel) model).setTop(topTime);
                    WWAliUtil.setTop(this.account.getUserId(), model.getConversationId(), topModel);
                }
                ((AccountConversationModel) model).setIsLast(false);
            } else if (this.account != null) {
                IYWConversationService conversationService = this.account.getYWConversationService();
                if (conversationService == null) {
                    return;
                }
                if (istop) {
                    conversationService.setTopConversation(model.getProxy());
                } else {
                    conversationService.removeTopConversation(model.getProxy());
                }
            }

            notifyDataChanged();
        }
    }

    public boolean judgeConversationTop(String conversationId) {
        ConversationModel model = getConversationById(conversationId);
        if (model == null) {
            return false;
        }
        if (model.isTop()) {
            return true;
        }
        return false;
    }

    public void setConversationRecType(String indexId, int recType) {
        ConversationModel model = getConversationById("tribe" + indexId);
        if (model != null && model.getConversationType() == 2) {
            model.setRecType(recType);
            Log.d("talkbusinesswangwang", "ConversationService setConversationRecType notifyDataChanged");
            notifyDataChanged();
            WWBroadcasts.sendUnReadCountMsgBroadcast();
        }
    }

    public void markReaded(String conversationId) {
        ConversationModel model = getConversationById(conversationId);
        if (model != null) {
            if (model instanceof AgooConversationModel) {
                ChannelServiceImpl.getInstance().markReadByChannel(conversationId);
            } else if (this.account != null) {
                IYWConversationService conversationService = this.account.getYWConversationService();
                if (conversationService == null) {
                    return;
                }
                try {
                    conversationService.markReaded(model.getProxy());
                } catch (UnsatisfiedLinkError e) {
                    Log.e("talkbusinesswangwang", "wxsdk UnsatisfiedLinkError");
                }
            }
            Log.d("talkbusinesswangwang", "ConversationService markReaded notifyDataChanged");
            notifyDataChanged();
        }
    }

    public void markAccurateReaded(String supplierId) {
        BuesinessAccurateModel item = this.accurateModelArrayMap.get(supplierId);
        if (item != null) {
            item.setUnReadCount(0);
            EventBus.getDefault().post(new AccurateChangeEvent(supplierId));
        }
    }

    public int getNormalUnread() {
        int count = 0;
        this.lock.readLock().lock();
        try {
            if (!(this.account == null || CollectionUtil.isEmpty(this.conversationList.values()))) {
                for (ConversationModel model : this.conversationList.values()) {
                    if (!(model == null || isAgooConversationType(model) || isRevanceConversationType(model))) {
                        if (IMsg.DISPLAY_MODE_NUMBER.equals(model.getDisplayMode())) {
                            count += model.getUnReadCount();
                        }
                    }
                }
            }
            int accurateUnreadCount = getAccurateUnreadCount();
            count += accurateUnreadCount;
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } finally {
            this.lock.readLock().unlock();
        }
        return count;
    }

    private boolean isRevanceConversationType(ConversationModel model) {
        if (model == null || !(model instanceof AccountConversationModel)) {
            return false;
        }
        return true;
    }

    private int getAccurateUnreadCount() {
        int accurateUnreadCount = 0;
        synchronized (this) {
            if (this.accurateModelArrayMap != null) {
                Iterator iterator = this.accurateModelArrayMap.keySet().iterator();
                while (iterator.hasNext()) {
                    accurateUnreadCount += this.accurateModelArrayMap.get((String) iterator.next()).getUnReadCount();
                }
            }
        }
        return accurateUnreadCount;
    }

    public int getPointUnread() {
        int count = 0;
        this.lock.readLock().lock();
        try {
            if (this.account != null) {
                IYWConversationService conversationService = this.account.getYWConversationService();
                if (!(conversationService == null || CollectionUtil.isEmpty(this.conversationList.values()))) {
                    for (ConversationModel model : this.conversationList.values()) {
                        if (!(model == null || !IMsg.DISPLAY_MODE_POINT.equals(model.getDisplayMode()) || isAgooConversationType(model))) {
                            if (!isRevanceConversationType(model)) {
                                count += model.getUnReadCount();
                            }
                        }
                    }
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
        return count;
    }

    public List<BuesinessAccurateModel> getBusinessAccurateModels() {
        if (this.accurateModelArrayMap == null || this.accurateModelArrayMap.isEmpty()) {
            return null;
        }
        List<BuesinessAccurateModel> result;
        this.lock.readLock().lock();
        try {
            result = new ArrayList(this.accurateModelArrayMap.values());
        } finally {
            this.lock.readLock().unlock();
        }
        Collections.sort(result);
        return result;
    }

    public void clearRecentContact() {
        if (this.conversationList != null && !this.conversationList.isEmpty()) {
            if (this.account != null) {
                IYWConversationService conversationService = this.account.getYWConversationService();
                if (conversationService == null) {
                    return;
                }
                conversationService.deleteAllConversation();
            }
            clearConversationList();
            notifyDataChanged();
        }
    }

    private ConversationModel getItem(String id) {
        this.lock.readLock().lock();
        try {
            return this.conversationList.get(id);
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private void removeAccurateItem(String id) {
        this.lock.writeLock().lock();
        try {
            this.accurateModelArrayMap.remove(id);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void removeItem(String id) {
        this.lock.writeLock().lock();
        try {
            this.conversationList.remove(id);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void putItem(String id, ConversationModel item) {
        this.lock.writeLock().lock();
        try {
            this.conversationList.put(id, item);
        } catch (Exception e) {
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void clearItems() {
        this.lock.writeLock().lock();
        try {
            this.conversationList.clear();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private synchronized void clearConversationList() {
        if (!(this.conversationList == null || this.conversationList.isEmpty())) {
            clearItems();
        }
        if (!(this.accurateModelArrayMap == null || this.accurateModelArrayMap.isEmpty())) {
            clearAccurateItems();
        }
    }

    public void clearAccurateItems() {
        this.lock.writeLock().lock();
        try {
            this.accurateModelArrayMap.clear();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public void onServerAddressNotify(String s) {
    }

    public void onFail(int i) {
    }

    public void onLoginSuccess(String userId, String loginId) {
        if (this.account != null) {
            IYWConversationService conversationService = this.account.getYWConversationService();
            if (conversationService == null) {
                return;
            }
            getReveAccountRecent();
            conversationService.addConversationListener(this.conversationListener);
        }
        if (WWNotifyUtils.isShowFixedNotification()) {
            TcmsOperWrapper.startTcmsServiceForeground(100, FixedNotification.createNotification(AppUtil.getApplication(), WWNotifyUtils.getFixedNotifyList(), WWNavUtil.getWWHomeIntent()));
        }
        EventBus.getDefault().post(new LoginEvent(1));
        EventBus.getDefault().post(new UpdateUnreadedEvent(null));
    }

    public void onVersionNotify(String s, String s1) {
    }

    public void onForceDisconnect(String s, String s1) {
        EventBus.getDefault().post(new LoginEvent(0));
        if (this.account != null) {
            IYWConversationService conversationService = this.account.getYWConversationService();
            if (conversationService == null) {
                return;
            }
            conversationService.removeConversationListener(this.conversationListener);
        }
        WWAliUtil.setOnlineStat(this.account, WXType.WXOnlineState.offline);
    }

    public void onOtherPlatformLoginStateChange(int i, int i1, int i2) {
    }

    public void onLogining() {
        EventBus.getDefault().post(new LoginEvent(2));
    }

    public void onReLoginSuccess() {
        EventBus.getDefault().post(new LoginEvent(1));
    }

    public void onLogout(boolean isLogoutByUser) {
        EventBus.getDefault().post(new LoginEvent(0));
        WWNotifyUtils.cancelFixedNotification();
        if (this.account != null) {
            IYWConversationService conversationService = this.account.getYWConversationService();
            if (conversationService != null) {
                if (!isLogoutByUser) {
                    clearConversationList();
                }
                conversationService.removeConversationListener(this.conversationListener);
            }
        }
    }

    public void onEServiceStatusUpdate(byte b) {
    }

    public void changeYWConversationToConversation(List<YWConversation> ywConversationList) {
        if (!CollectionUtil.isEmpty(ywConversationList)) {
            Log.d("ConversationService", "ConversationService size:" + ywConversationList.size());
            if (ywConversationList instanceof DoubleCacheList) {
                DoubleCacheList<YWConversation> cacheList = (DoubleCacheList) ywConversationList;
                synchronized (cacheList.getCacheLock()) {
                    List<String> conversationIdList = new ArrayList();
                    for (YWConversation conversation : ywConversationList) {
                        if (!isAgooConversationType(conversation)) {
                            if (!"cnalichn{\"dispatchednick\"".equals(conversation.getConversationId())) {
                                ConversationModel model = getItem(conversation.getConversationId());
                                conversationIdList.add(conversation.getConversationId());
                                if (model != null) {
                                    model.setProxy((Conversation) conversation);
                                    model.updateConversation(this.account, (Conversation) conversation);
                                } else {
                                    ConversationModel conversationModel = new ConversationModel();
                                    conversationModel.updateConversation(this.account, (Conversation) conversation);
                                    putItem(conversationModel.getConversationId(), conversationModel);
                                    Log.d("ConversationService", "put item:" + conversationList.size());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isAgooConversationType(YWConversation conversation) {
        if (conversation.getConversationType() != YWConversationType.Custom || "sysfrdreq".equals(conversation.getConversationId()) || "sysTribe".equals(conversation.getConversationId())) {
            return false;
        }
        return true;
    }

    public boolean isAgooConversationType(ConversationModel conversation) {
        if (conversation instanceof AgooConversationModel) {
            return true;
        }
        return false;
    }
}
