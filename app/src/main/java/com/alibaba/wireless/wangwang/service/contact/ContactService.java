/*
 * Keeps the signed-in user's contacts in memory as friends and strangers keyed by user id, plus a
 * list of groups, loaded from the local database and from socket requests. Changed users are
 * written back through a single-threaded executor. Each refresh method first shows cached data
 * through notifyDataChanged and may then ask the server. A remote contact result replaces the
 * friend cache, and its timestamp is stored so that a later reply carrying the same timestamp is
 * skipped. getGroupsAndFriends sorts friends into their groups by group id, and online-status
 * replies update friends and per-group counts. Login callbacks reload contacts and register for
 * add-contact system messages, which are stored and then sent to three callback lists according to
 * their operation type.
 */
package com.alibaba.wireless.wangwang.service.contact;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.dao.MessageDao;
import com.alibaba.wireless.wangwang.dao.UserDao;
import com.alibaba.wireless.wangwang.dao.WWGroupDao;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.mesagapush.WXMessageRegister;
import com.alibaba.wireless.wangwang.mesagapush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service.common.BaseService;
import com.alibaba.wireless.wangwang.service.common.ContactOnlineStatusService;
import com.alibaba.wireless.wangwang.service.common.ContactProfilesService;
import com.alibaba.wireless.wangwang.service.common.TimeStampService;
import com.alibaba.wireless.wangwang.service.msg.GetSystemMsg;
import com.alibaba.wireless.wangwang.service.msg.MessageCountService;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 旺旺联系人管理服务，包括Friend，Group，Stranger，添加联系人，删除联系人并回调
 * 群组中的好友都从friendMap中获取
 */
public class ContactService extends BaseService implements ILoginCallback {
  /**
   * Each list is wrapped with Collections.synchronizedList, so add, remove and get calls from
   * different threads run under the list's own lock. notifyCallBack feeds a list only when an
   * incoming message's optype is in that list's matching type set.
   */
  private List<NewFriendAckCallBack> mNewFriendAckCallBack = Collections.synchronizedList(new ArrayList<NewFriendAckCallBack>());
  private List<NewFriendAddCallBack> mNewFriendAddCallBack = Collections.synchronizedList(new ArrayList<NewFriendAddCallBack>());
  private List<NewFriendAddAcceptCallBack> mNewFriendAddAcceptCallBack = Collections.synchronizedList(new ArrayList<NewFriendAddAcceptCallBack>());
  private static final String TAG = "ContactService";
  private static ContactService instance;
  /**
   * Holds users whose type is 1. strangerMap holds users of any other type. Because every insert
   * goes through addItem, a user id sits in at most one of the two maps.
   */
  private ArrayMap<String, UserModel> friendMap = new ArrayMap<String, UserModel>();
  private ArrayMap<String, UserModel> strangerMap = new ArrayMap<String, UserModel>();
  /**
   * Volatile because the whole list is swapped by getGroupAndFriendFromDB, while
   * getGroupFromRemote clears and refills it in place from a socket callback.
   */
  private volatile List<GroupModel> groupList = new ArrayList<GroupModel>();
  /**
   * Reused by getGroupsAndFriends, which clears and rebuilds it on every call and returns it
   * directly. A list a caller got earlier therefore changes on the next call.
   */
  private ArrayList<GroupModel> groupAndFriendModelList = new ArrayList<GroupModel>();
  /**
   * One worker thread, so the database jobs from insertFriendsToDB, updateFriendsToDB,
   * deleteFriendFromDB and deleteAllFriendFromDB run one at a time in the order they were
   * submitted. For example, a delete-all and its batch insert never interleave with a queued
   * update.
   */
  private ExecutorService pool = Executors.newSingleThreadExecutor();
  private HashSet<Integer> mNeedAckType = new HashSet<Integer>();
  private HashSet<Integer> mNeedAddType, mAddAcceptType;

  /**
   * Fills the optype sets that registAddContactListener uses for dispatch: 1 goes to the ack
   * callbacks and raises the unread count, 4 goes to the add callbacks, and 2 and 10 go to the
   * accept callbacks. A value placed in several sets would fire every matching list.
   */
  private ContactService() {
    mNeedAckType.add(1);
    mNeedAddType = new HashSet<Integer>();
    mNeedAddType.add(4);
    mAddAcceptType = new HashSet<Integer>();
    mAddAcceptType.add(10);
    mAddAcceptType.add(2);
  }

  /**
   * Null callbacks are ignored. The same callback added twice is held and notified twice, and each
   * remove call drops only one occurrence, so add and remove calls must be paired.
   */
  public void addNewFriendAckCallBack(NewFriendAckCallBack callBack) {
    if (callBack != null) {
      mNewFriendAckCallBack.add(callBack);
    }
  }

  public void removeNewFriendAckCallBack(NewFriendAckCallBack callBack) {
    if (callBack != null) {
      mNewFriendAckCallBack.remove(callBack);
    }
  }

  public void addNewFriendAddCallBack(NewFriendAddCallBack callBack) {
    if (callBack != null) {
      mNewFriendAddCallBack.add(callBack);
    }
  }

  public void removeNewFriendAddCallBack(NewFriendAddCallBack callBack) {
    if (callBack != null) {
      mNewFriendAddCallBack.remove(callBack);
    }
  }

  public void addNewFriendAddAcceptCallBack(NewFriendAddAcceptCallBack callBack) {
    if (callBack != null) {
      mNewFriendAddAcceptCallBack.add(callBack);
    }
  }

  public void removeNewFriendAddAcceptCallBack(NewFriendAddAcceptCallBack callBack) {
    if (callBack != null) {
      mNewFriendAddAcceptCallBack.remove(callBack);
    }
  }

  /**
   * Returns the live set rather than a copy, so a caller who changes it changes how all later
   * messages are classified.
   */
  public HashSet<Integer> getNeedAckType() {
    return mNeedAckType;
  }

  public HashSet<Integer> getNeedAddType() {
    return mNeedAddType;
  }

  /**
   * The null guard matters only while fields are still unset. A null type is looked up normally in
   * the HashSet and gives false.
   */
  public boolean isNeedAckType(Integer type) {
    return mNeedAckType != null && mNeedAckType.contains(type);
  }

  public boolean isNeedAddType(Integer type) {
    return mNeedAddType != null && mNeedAddType.contains(type);
  }

  public boolean isAddAcceptType(Integer type) {
    return mAddAcceptType != null && mAddAcceptType.contains(type);
  }

  /**
   * Creates the single instance lazily on first call, under the class lock, so concurrent first
   * callers share one object.
   */
  public static synchronized ContactService getInstance() {
    if (instance == null) {
      instance = new ContactService();
    }

    return instance;
  }

  /**
   * 如果是好友，保存在friendMap，否则保存在strangerMap
   * 
   * @param model
   */
  private synchronized void addItem(UserModel model) {
    // Moves an id to the map that matches its type. A user already in strangerMap who arrives with
    // type 1 is removed there and put in friendMap, and the reverse happens for any other type.
    // The size checks only skip removal from an empty map. The method locks the instance, the same
    // lock used by the remote merge block and the database snapshot.
    if (model.getType() == 1) {
      if (strangerMap.size()>0) {
        strangerMap.remove(model.getUserId()); // 陌生人转好友
      }
      friendMap.put(model.getUserId(), model);
    } else {
      if (friendMap.size()>0) {
        friendMap.remove(model.getUserId());// 好友转陌生人
      }
      strangerMap.put(model.getUserId(), model);
    }
  }

  public void clear() {
    strangerMap.clear();
    friendMap.clear();
  }

  /**
   * Tries friends first, then strangers. It returns the removed model, or null when the id is in
   * neither map, and callers use that null to skip database deletion.
   */
  private synchronized UserModel removeItem(String id) {
    UserModel model = null;
    model = friendMap.remove(id);
    if (model == null) {
      model = strangerMap.remove(id);
    }
    return model;
  }

  /**
   * Copies the values into a new ArrayList, so the caller can iterate the result while the map
   * changes.
   */
  public List<UserModel> getStrangerList() {
    return new ArrayList<UserModel>(strangerMap.values());
  }

  public UserModel getUserByUserId(String userId) {
    UserModel userModel = friendMap.get(userId);
    if (null == userModel) {
      userModel = strangerMap.get(userId);
    }
    return userModel;
  }

  public List<UserModel> getAllFriendList() {
    return new ArrayList<UserModel>(friendMap.values());
  }

  /**
   * 为true时会从远程重新刷新联系人
   */
  public void refreshContactList(boolean isFresh) {
    // When the friend cache is empty it is loaded from the database first. For example, with an
    // empty cache, an empty database and isFresh false, one remote fetch is made in the inner
    // branch. With isFresh true the inner branch is skipped and the fetch happens once below, so
    // the server is never asked twice in one call.
    if (WXAliContext.isLogin()) {
      // 启动联系人列表页面时，开始监视联系人的展示时间
      AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataResponseTime");
      if (friendMap == null || friendMap.size() == 0) {
        getContactFromFromDB();// 从数据库获取联系人列表
        if (friendMap != null && friendMap.size() != 0) {
          notifyDataChanged();
        } else if (!isFresh) {
          getContactFromRemote();
        }
      } else {
        notifyDataChanged();
      }

      if (isFresh) {
        getContactFromRemote();// 从远程刷新联系人
      }
    } else {
      notifyDataClear(true);// 未登录时清空数据
    }
  }

  /**
   * 从远程获取联系人列表，根据最后一次更新时间戳和数量增量获取
   */
  private void getContactFromRemote() {
    if (WXAliContext.getInstance().getEgoAccount() == null) {
      Log.d(TAG, "旺旺没有登陆");
      return;
    }

    // With an empty friend cache the time sent is 0, which asks for the full list. Otherwise the
    // stored contact timestamp, narrowed to int, and the current friend count let the server reply
    // incrementally.
    int lastFreshCount = friendMap.size();
    int lastFreshTime = friendMap.size() == 0 ? 0 : (int) TimeStampService.getInstance().getContactTimestamp();
    EgoAccount mEgo = WXAliContext.getInstance().getEgoAccount();
    // Without an account id no request is sent, and listeners are still told to redraw whatever is
    // cached.
    if (mEgo.getID() == null) {
      notifyDataChanged();
      return;
    }

    AppMonitor.Stat.begin("WangWang", "getUserProfiles", "requestTime");
    // A final copy is needed because the anonymous callback compares the reply's timestamp against
    // it.
    final int i = lastFreshTime;
    SocketChannel.getInstance().getAllDomainContactList(mEgo, new WXCallBack() {
      @Override
      public void onSuccess(final Object... obj) {
        AppMonitor.Stat.end("WangWang", "getUserProfiles", "requestTime");

        AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataResponseTime");
        // 返回获取联系人列表时数据合并的时间
        AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataMergeTime");
        // 根据timestamp参数(防止多次重复获取相同内容数据)来做拦截。

        if (obj == null || obj.length != 1) {
          AppMonitor.Alarm.commitFail("WangWang", "Page_ContactList", "onError", "no object");
          return;
        }

        ImRspGetUnionContact mWwContactRsp = (ImRspGetUnionContact) obj[0];
        if (mWwContactRsp == null) {
          AppMonitor.Alarm.commitFail("WangWang", "Page_ContactList", "onError", "no response");
          return;
        }
        // 返回来时间
        int timeStamp = mWwContactRsp.getTimestamp();
        // If the server echoes the same timestamp that was sent, nothing has changed. The cache,
        // the database and the stored timestamp are left as they are, and only the timing stats
        // are closed.
        if (timeStamp == i) {
          AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataMergeTime");
          AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataRenderTime");
          AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataRenderTime");
          AppMonitor.Stat.end("WangWang", "Page_ContactList", "totalTime");
          return;
        }
        // The lock keeps readers that synchronize on the service from seeing a half-rebuilt friend
        // map.
        synchronized (ContactService.this) {
          List<ContactInfo> contacts = mWwContactRsp.getContactList();
          // The friend map is rebuilt from scratch from the reply, while strangers are kept. A
          // stranger whose id comes back as a contact moves to friendMap through addItem.
          friendMap.clear();
          String userId = "";
          for (ContactInfo contact : contacts) {
            // String.replace rewrites every occurrence of the first string, not only the leading
            // one, so an id with the first string at its start and again later has both
            // occurrences changed.
            if (contact.getContactId().startsWith("cntaobao")) {
              userId = contact.getContactId().replace("cntaobao", "cnhhupan");
            } else {
              userId = contact.getContactId();
            }
            UserModel user = new UserModel();
            user.setUserId(userId);
            user.setGroupId(contact.getGroupId());
            user.setNickName(contact.getNickName());
            user.setType(1);
            // The pinyin sort name comes from the nickname, or from WWAliUtil.getName of the id
            // when the nickname is empty.
            user.setFullName(ChineseToPinyin.getPinyin(!TextUtils.isEmpty(user.getNickName()) ? user.getNickName() : WWAliUtil.getName(userId)));
            addItem(user);
          }
        }

        AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataMergeTime");
        AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataRenderTime");
        // Listeners are notified first. The database rewrite is then queued on the pool, and the
        // new timestamp is stored right away on this thread, so it can be saved before the queued
        // write has run.
        notifyDataChanged(true);
        insertFriendsToDB();// 更新本地数据库的联系人

        TimeStampService.getInstance().updateContactTimestamp(timeStamp);
      }

      @Override
      public void onError(final int code, final String info) {
        // On failure the cached list is still pushed to listeners, so the page shows local data.
        super.onError(code, info);
        AppMonitor.Alarm.commitFail("WangWang", "Page_ContactList", "onError", code + info);
        notifyDataChanged();
      }
    }, lastFreshTime, lastFreshCount, 10);

  }

  /**
   * 从数据库获取联系人列表
   */
  private void getContactFromFromDB() {
    // Each database row is filed by its stored type, so saved strangers come back into
    // strangerMap.
    UserDao userDao = DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
    List<UserModel> dBFriendList = userDao.queryAllUserList();
    if (dBFriendList != null) {
      for (UserModel user : dBFriendList) {
        addItem(user);
      }
    }
  }

  /**
   * 获取联系人的信用信息
   */
  public void getUserProfiles(List<String> userIdList, final RangeDataChangeListener<UserModel> refreshListener) {
    // Only ids whose profile is missing or at least a day old are requested.
    List<String> refreshList = getNeedRefreshList(userIdList);
    getNeedRefreshUserProfiles(refreshList, refreshListener);
  }

  
  /**
   * The lock covers only building and sending the request. The reply is handled later, on the
   * callback, outside the lock.
   */
  public synchronized void getNeedRefreshUserProfiles(List<String> userIdList, final RangeDataChangeListener<UserModel> refreshListener) {
    if (WXAliContext.isLogin()) {
      AppMonitor.Stat.begin("WangWang", "Contact_Profile", "requestTime");
      ContactProfilesService.getInstance().getUserProfiles(userIdList, new WXCallBack() {

        @Override
        public void onSuccess(Object... obj) {
          AppMonitor.Stat.end("WangWang", "Contact_Profile", "requestTime");
          Map<String, IProfileContact> result = (Map<String, IProfileContact>) obj[0];
          if (result != null && !result.isEmpty()) {
            for (String wxId : result.keySet()) {
              // The previous model is looked up in friendMap only. The updated model is then filed
              // by its type through addItem, and each listener gets one call per returned user.
              UserModel user = friendMap.get(wxId);
              user = UserModel.updateUserModelProfile(user, result.get(wxId));
              addItem(user);
              if (refreshListener != null) {
                refreshListener.notifyItemChange(user);
              }
            }
            
            // The range notice is sent once after all the item notices, and only when the result
            // is non-empty.
            if (refreshListener != null){
              refreshListener.notifyRangeChange();
            }
          }
        }

        @Override
        public void onError(final int code, String info) {
          super.onError(code, info);
          AppMonitor.Alarm.commitFail("WangWang", "Contact_Profile", "onError", code + info);
        }
      });
    }
  }

  /**
   * 返回需要更新联系人信用信息的联系人列表
   */
  public List<String> getNeedRefreshList(List<String> userIdList) {
    // Keeps the input order and drops ids whose cached profile is still fresh.
    List<String> refreshList = new ArrayList<String>();
    for (String userId : userIdList) {
      if (needRefreshItem(userId)) {
        refreshList.add(userId);
      }
    }
    return refreshList;
  }

  /**
   * 如果用户信用信息为空或者超过1天则更新
   *
   * @param userId
   * @return
   */
  public boolean needRefreshItem(String userId) {
    // An id found in neither map counts as stale, so profiles of unknown users are always
    // requested.
    UserModel userModel = friendMap.get(userId);
    if (null == userModel) {
      userModel = strangerMap.get(userId);
    }
    if (null == userModel || judgeIfUsedFresh(userModel.getLastUpdateProfile())) {
      return true;// 只有在用户信用信息为空或者超过一天才更新
    } else {
      return false;
    }
  }

  /**
   * Whole days are counted by integer division by 86,400,000 ms. For example, 23 hours ago gives
   * 0, so false, and 25 hours ago gives 1, so true. A never-set time of 0 gives a large lag, so
   * true. A time in the future is clamped to a lag of 0, so false.
   */
  private boolean judgeIfUsedFresh(long modifyTime) {
    long nowtime = System.currentTimeMillis();
    long timeLag = nowtime - modifyTime > 0 ? nowtime - modifyTime : 0l;
    int daysLag = (int) (timeLag / (1000 * 60 * 60 * 24));
    return daysLag >= 1;
  }

  /**
   * 从网络获取联系人列表后，把联系人数据插入到数据库里面。
   */
  private void insertFriendsToDB() {
    // The job runs on the pool. It deletes every stored user, then inserts a snapshot of both maps
    // copied under the service lock, so the table ends up matching the cache as it stood when the
    // job ran.
    pool.execute(new Runnable() {
      public void run() {
        UserDao userDao = DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
        userDao.deleteAllUser();
        List<UserModel> userList = new ArrayList<UserModel>();
        synchronized (ContactService.this) {
          userList.addAll(friendMap.values());
          userList.addAll(strangerMap.values());
        }
        userDao.batchInsertUser(userList);
      }
    });
  }

  /**
   * 更新联系人
   */
  public void updateContact(final UserModel userModel) {
    // The cache is updated right away, so the notify below already sees the change. The database
    // write is queued.
    addItem(userModel);
    List<UserModel> list = new ArrayList<UserModel>();
    list.add(userModel);
    updateFriendsToDB(list);
    
    notifyDataChanged();
  }

  /**
   * 更新联系人到数据库里面
   * 
   * @param list
   */
  public void updateFriendsToDB(final List<UserModel> list) {
    // The empty check runs on the worker thread. Each user is filed in the cache again before its
    // row is updated.
    pool.execute(new Runnable() {
      public void run() {
        if (list == null || list.isEmpty()) {
          return;
        }
        UserDao userDao = DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
        for (UserModel user : list) {
          // 更新本地缓存
          addItem(user);
          userDao.updateUser(user);
        }
      }
    });
  }

  /**
   * 从数据库里面删除好友。
   * 
   * @param userId
   */
  public void deleteFriendFromDB(final String userId) {
    // Queued on the pool, so the delete runs after any database jobs submitted before it.
    pool.execute(new Runnable() {
      public void run() {
        UserDao userDao = DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
        int i = userDao.deleteUser(userId);
        android.util.Log.i("UserDao", "delete" + i);
      }
    });
  }

  /**
   * Strangers and friends share one user table, so this uses the same delete as friends.
   */
  public void deleteStrangerFromDB(String realUserId) {
    deleteFriendFromDB(realUserId);
  }

  public void deleteAllFriendFromDB() {
    pool.execute(new Runnable() {
      public void run() {
        UserDao userDao = DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
        userDao.deleteAllUser();
      }
    });
  }

  /**
   * 刷新群组列表
   */
  public void refreshGroupList(boolean fromRemote) {
    // Follows the same pattern as refreshContactList. An empty group list is loaded from the
    // database first. If the database has none and fromRemote is false, the server is asked once.
    // With fromRemote true the fetch happens once, at the end.
    if (groupList == null || groupList.size() == 0) {
      getGroupAndFriendFromDB();
      if (groupList == null || groupList.size() == 0) {
        if (!fromRemote) {
          getGroupFromRemote();// 从远程刷新群组
        }
      } else {
        notifyDataChanged();
      }
    } else {
      notifyDataChanged();
    }
    if (fromRemote) {
      getGroupFromRemote();// 从远程刷新群组
    }
  }

  /**
   * 从远程获取群组列表信息
   */
  public void getGroupFromRemote() {
    // The check on the account runs before the login check, so the online-status request at the
    // end is sent only when an account object exists.
    if (WXAliContext.getInstance().getEgoAccount() == null) {
      Log.d(TAG, "旺旺没有登陆");
      return;
    }
    
    if (WXAliContext.isLogin()) {
      EgoAccount mEgo = WXAliContext.getInstance().getEgoAccount();
      AppMonitor.Stat.begin("WangWang", "getGroupList", "requestTime");
      SocketChannel.getInstance().getGroupList(mEgo, new WXCallBack() {
        @Override
        public void onSuccess(final Object... obj) {
          AppMonitor.Stat.end("WangWang", "getGroupList", "requestTime");
          if (obj == null || obj.length != 1) {
            return;
          }
          ImRspGetWwGroup mGroups = (ImRspGetWwGroup) obj[0];
          // A reply with a non-zero retcode is ignored, and the cached groups stay as they are.
          if (mGroups == null || mGroups.getRetcode() != 0) {
            return;
          }
          // 返回来时间
          int timeStamp = mGroups.getTimestamp();
          ArrayList<UserGroup> groups = mGroups.getGroupList();
          if (groups == null) {
            return;
          }
          // The group fresh time is saved only when at least one group came back.
          if (groups != null && groups.size() > 0) {
            WWAliUtil.getWXDataPreference().setGroupFreshTime(timeStamp);
          }
          // A successful reply with zero groups still empties the cached list, and then empties
          // the database table through updateGroupToDB.
          if (groupList != null) {
            groupList.clear();
          } else {
            groupList = new ArrayList<GroupModel>();
          }
          GroupModel wwGroup;
          for (UserGroup group : groups) {
            if (group == null) {
              continue;
            }
            wwGroup = new GroupModel();
            wwGroup.setGroupId(group.getGroupId());
            wwGroup.setGroupName(group.getGroupName());
            wwGroup.setParentId(group.getParentId());
            groupList.add(wwGroup);
          }
          // The group table is rewritten on the callback thread, not on the pool.
          updateGroupToDB(groupList);
          notifyDataChanged();
        }
      }, 0, 10);
    }
    // This runs right away for the current friend ids, without waiting for the group reply.
    getAllUserOnlineStatus();
  }

  /**
   * 从数据库里面获取群组列表信息
   */
  private void getGroupAndFriendFromDB() {
    // Replaces groupList with the database result. Friends are filed through addItem, and
    // listeners are notified whenever the user query returns a list, even an empty one.
    WWGroupDao wwGroupDao =DAOUtil.getWWGroupDao(WXAliContext.getInstance().getUserId());
    groupList = wwGroupDao.queryAllWWGroupList(); // 数据库获取

    UserDao userDao = DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
    List<UserModel> dBFriendList = userDao.queryAllUserList();
    if (dBFriendList != null) {
      for (UserModel user : dBFriendList) {
        addItem(user);
      }
      notifyDataChanged();
    }
  }

  /**
   * 最新群组列表更新到数据库里面
   * 
   * @param groupList
   */
  public void updateGroupToDB(List<GroupModel> groupList) {
    // Deletes and then inserts, so the table holds exactly the given list. The list is written in
    // the caller's thread.
    WWGroupDao wwGroupDao = DAOUtil.getWWGroupDao(WXAliContext.getInstance().getUserId());
    wwGroupDao.deleteAllWWGroup();
    wwGroupDao.batchInsertWWGroup(groupList);
  }

  /**
   * 通过groupId获取群组内的联系人
   * 
   * @param groupId
   * @return
   */
  public List<UserModel> getFriendsByGroupId(long groupId) {
    // Only friendMap is scanned, so strangers never appear in a group.
    List<UserModel> userModelList = new ArrayList<UserModel>();
    for (String s : friendMap.keySet()) {
      UserModel user = friendMap.get(s);
      if (groupId == user.getGroupId()) {
        userModelList.add(user);
      }
    }
    return userModelList;
  }


  /**
   * 获取群组和群组里面的联系人
   * 
   * @return
   */
  public synchronized List<GroupModel> getGroupsAndFriends() {
    // Rebuilds the group view from the current groupList and friendMap. Each group's user list is
    // cleared first, so friends are not added twice across calls. The LongSparseArray maps group
    // ids to groups for the bucketing step.
    groupAndFriendModelList.clear();
    LongSparseArray<GroupModel> map = new LongSparseArray<GroupModel>();
    for (GroupModel group : groupList) {
      group.getUserModelList().clear();
      groupAndFriendModelList.add(group);
      map.put(group.getGroupId(), group);
    }
    Collection<UserModel> c = friendMap.values();
    for (UserModel userModel : c) {
      // A friend whose group id matches no group is left out of the result.
      if (map.get(userModel.getGroupId()) != null) {
        map.get(userModel.getGroupId()).getUserModelList().add(userModel);
      }
    }
    for (GroupModel group : groupAndFriendModelList) {
      // Within a group, users are sorted by ascending online status value, so lower values come
      // first.
      Collections.sort(group.getUserModelList(), new Comparator<UserModel>() {
        @Override
        public int compare(UserModel lhs, UserModel rhs) {
          int left = lhs.getOnLineStatus();
          int right = rhs.getOnLineStatus();

          return left < right ? -1 : (left > right ? 1 : 0);
        }
      });
    }
    // Groups are sorted by descending id. For example, ids 0, 5 and 2 end up in the order 5, 2, 0.
    Collections.sort(groupAndFriendModelList, new Comparator<GroupModel>() {
      @Override
      public int compare(GroupModel lhs, GroupModel rhs) {
        long l = lhs.getGroupId();
        long r = rhs.getGroupId();
        return l > r ? -1 : (l < r ? 1 : 0);
      }
    });
    // The per-group counts are recomputed after the lists are rebuilt, so they match the returned
    // lists.
    getOnlineCount();
    return groupAndFriendModelList;
  }
  
  public void getAllUserOnlineStatus() {
    List<String> friendList = getFriendIdList();
    getUserOnlineStatus(friendList);
  }
  
  /**
   * 获取在线状态
   */
  public void getUserOnlineStatusByGroup(GroupModel groupModel) {
    // 获取一个群中好友的idlist
    List<UserModel> list = groupModel.getUserModelList();
    // Only the users already bucketed into the given group are queried, so getGroupsAndFriends
    // must have filled the group first.
    List<String> userIdList = getUserIdList(list);
    getUserOnlineStatus(userIdList);
  }

  /**
   * 返回列表中联系人的userId
   * 
   * @param list
   * @return
   */
  private List<String> getUserIdList(List<UserModel> list) {
    List<String> userIdList = new ArrayList<String>();
    for (UserModel user : list) {
      userIdList.add(user.getUserId());
    }
    return userIdList;
  }

  /**
   * 返回所有好友的userId
   * 
   * @return
   */
  private List<String> getFriendIdList() {
    List<String> userIdList = new ArrayList<String>();
    for (String user : friendMap.keySet()) {
      userIdList.add(user);
    }
    return userIdList;
  }

  /**
   * Status values in the reply are written onto cached friends only. Ids missing from friendMap
   * and null entries are skipped. Afterwards the group counts are refreshed and listeners are
   * notified.
   */
  public void getUserOnlineStatus(List<String> totalIds) {
    ContactOnlineStatusService.getInstance().getContactOnline(totalIds, new WXCallBack() {
      @Override
      public void onSuccess(Object... obj) {
        if (obj == null || obj.length < 1) {
          return;
        }
        Map<String, IOnlineContact> resultList = (Map<String, IOnlineContact>) obj[0];
        if (resultList == null) {
          return;
        }
        Set<Map.Entry<String, IOnlineContact>> entrys = resultList.entrySet();
        IOnlineContact ct;
        String key;
        for (Map.Entry<String, IOnlineContact> entry : entrys) {
          ct = entry.getValue();
          key = entry.getKey();
          UserModel user = friendMap.get(key);
          if (user != null && ct != null) {
            user.setOnLineStatus(ct.getOnlineStatus());
          }
        }
        getOnlineCount();
        notifyDataChanged();
      }
    });

  }


  /**
   * 统计每个群组中在线状态为0的联系人数量
   */
  private synchronized void getOnlineCount() {
    // Counts the users with status 0 in each group of the last built view and stores the count on
    // the group.
    for (GroupModel group : groupAndFriendModelList) {
      int count = 0;
      List<UserModel> d = group.getUserModelList(true);
      for (UserModel user : d) {
        if (user.getOnLineStatus() == 0) {
          count++;
        }
      }
      group.setGroupOnlineCount(count);
    }
  }
  
  
  /**
   * @ param userId根据userId查询用户信息
   */
  public UserModel getUserInfoByUserId(String userId) {
    // Reads the database directly and bypasses both in-memory maps.
    UserDao userDao =DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
    return userDao.queryUserByUserId(userId);
  }

  public void registAddContactListener() {
    if (WXAliContext.getInstance().getEgoAccount() == null) {
      Log.d(TAG, "旺旺没有登陆");
      return;
    }

    // For each system message: save it with extra string "0" and deleted flag 0, show a
    // notification unless the off flag is set, then dispatch it by optype to the callback lists
    // whose set contains that value.
    final UIWXResponseRunnable<MessageModel> uiResponseRunnable = new UIWXResponseRunnable<MessageModel>() {
      @Override
      public void onSuccess(final MessageModel result) {
        if (result != null) {
          MessageDao messageDao = DAOUtil.getMessageDAO(WXAliContext.getInstance().getUserId());
          result.setmExtraStr3("0");
          result.setDeleted(0);
          messageDao.insertMessage(result);
          if (!WWAliUtil.getHasOff(AppUtil.getApplication())) {
            WXNotifyMessage.getInstance().notifySystemMessage(AppUtil.getApplication(), result);
          }

          int optype = result.getmExtraInt();
          if (isNeedAckType(optype)) {
            int count = MessageCountService.getInstance().getWWAddContactUnreadMsgNum();
            // The unread add-contact count goes up by one for each ack-type message, and a
            // broadcast then tells listeners that unread counts changed.
            MessageCountService.getInstance().setWWAddContactUnreadMsgNum(++count);
            // Callbacks are posted through Handler_ rather than run inline, so listeners run on
            // whatever thread that handler serves, not on the message callback thread.
            Handler_.getInstance().post(new Runnable() {
              @Override
              public void run() {
                ContactService.this.notifyCallBack(result, mNewFriendAckCallBack);
              }
            });
            WWBroadcasts.sendUnReadCountMsgBroadcast();
          }
          if (isNeedAddType(optype)) {
            Handler_.getInstance().post(new Runnable() {
              @Override
              public void run() {
                ContactService.this.notifyCallBack(result, mNewFriendAddCallBack);
              }
            });
          }
          if (isAddAcceptType(optype)) {
            Handler_.getInstance().post(new Runnable() {
              @Override
              public void run() {
                ContactService.this.notifyCallBack(result, mNewFriendAddAcceptCallBack);
              }
            });
          }
          // Every non-null message reaches the message register, whatever its optype.
          WXMessageRegister.getInstance().notifyMessageReceived(result, 4);
        }
      }

      @Override
      public void onFail(int id, String info) {
      }
    };
    // Registration needs a successful login state. Otherwise onFail is called, and its body is
    // empty, so the call ends without effect.
    if (WXAliContext.getInstance().getEgoAccount() == null || WXAliContext.getInstance().getEgoAccount().getLoginState() != WXType.WXLoginState.success) {
      uiResponseRunnable.onFail(0, "注册失败");
      return;
    }
    GetSystemMsg getSystemMsg = new GetSystemMsg();
    getSystemMsg.registCallback(WXAliContext.getInstance().getEgoAccount(), WXAliContext.getmMsgDispathcer(), uiResponseRunnable);
  }

  /**
   * 把消息通知给列表中的每个回调
   */
  private <T extends BaseCallBack> void notifyCallBack(MessageModel result, List<T> dataChangeListenerList) {
    // Does nothing for an empty list or a null message. The size is read on each pass, so a
    // callback removed during the loop shortens it.
    if (dataChangeListenerList == null || dataChangeListenerList.size() == 0 || result == null) {
      return;
    }
    for (int i = 0; i < dataChangeListenerList.size(); i++) {
      // Each listener gets its own one-element list, so a listener that changes its list does not
      // affect the next one.
      ArrayList<MessageModel> modelList = new ArrayList<MessageModel>();
      modelList.add(result);
      dataChangeListenerList.get(i).onDataChange(true, modelList);
    }
  }

  @Override
  public void onFail(int arg0) {

  }

  /**
   * 登陆成功后刷新联系人列表并注册加联系人消息的监听
   */
  @Override
  public void onLoginSuccess(String arg0, String arg1) {
    // Clearing the friends forces refreshContactList to reload from the database and then, since
    // isFresh is true, to ask the server. After the reload the request carries the stored
    // timestamp rather than 0.
    if (friendMap != null) {
      friendMap.clear();
    }
    refreshContactList(true);
    registAddContactListener();
  }

  public void destroy() {
  }

  @Override
  public void onForceDisconnect(byte arg0, String errorTitle, String errorInfo) {
  }

  /**
   * 登出的时候清理联系人并通知更新
   */
  @Override
  public synchronized void onLogout() {
    // After both maps are cleared, refreshContactList either loads from the database or, if
    // WXAliContext no longer reports a login, takes its branch that tells listeners to clear.
    super.onLogout();
    if (friendMap != null) {
      friendMap.clear();
    }
    if (strangerMap != null) {
      strangerMap.clear();
    }
    // 刷新
    refreshContactList(false);
  }

  @Override
  public void onEServiceStatusUpdate(byte arg0) {
  }

  /**
   * 陌生人转为好友
   * 
   * @param userID
   */
  public void addStrangerToContact(String userID) {
    // The user is taken out of whichever map holds them, or created from the bare id, then filed
    // as a friend in group 0.
    UserModel userModel = removeItem(userID);
    if (null == userModel) {
      userModel = new UserModel();
      userModel.setUserId(userID);
    }
    userModel.setType(1);
    userModel.setGroupId(0);
    addItem(userModel);
    UserDao userDao = DAOUtil.getUserDao(WXAliContext.getInstance().getUserId());
    // The insert runs on the caller's thread, not on the pool, so it is not ordered with queued
    // database jobs.
    userDao.insertUser(userModel);
    notifyDataChanged();
    // The conversation list is told as well, so its entry for this id changes in step.
    ConversationService.getInstance().addStrangerToContact(userID);// 同步会话列表
  }

  /**
   * 删除好友
   * 
   * @param userId
   */
  public void removeFriend(String userId) {
    // removeItem searches both maps. The database row is deleted only when the id was cached, but
    // listeners are notified in every case.
    UserModel userModel = removeItem(userId);
    if (null != userModel) {
      deleteFriendFromDB(userId);
    }

    notifyDataChanged();
  }

  /**
   * 删除陌生人
   * 
   * @param userId
   */
  public void removeStranger(String userId) {
    // Behaves like removeFriend. Either map may hold the id, and both share one table.
    UserModel userModel = removeItem(userId);
    if (null != userModel) {
      deleteStrangerFromDB(userId);
    }

    notifyDataChanged();
  }

  /**
   * Checks friendMap only.
   */
  public boolean isFriend(String userId) {
    UserModel userModel = friendMap.get(userId);
    if (userModel != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Any id not in friendMap counts here, including ids that are in neither map.
   */
  public boolean isStranger(String userId) {
    UserModel userModel = friendMap.get(userId);
    if (null == userModel) {
      return true;
    } else {
      return false;
    }
  }

  public void ackAddContact(boolean flag, String userId, String message, String reason, final UIWXResponseRunnable<Map<String, String>> uiResponseRunnable) {
    if (WXAliContext.getInstance().getEgoAccount() == null) {
      Log.d(TAG, "旺旺没有登陆");
      return;
    }
    // Success is passed through as it is. A failure reaches the caller only when its id is
    // positive and info is non-null, and any other failure is dropped.
    UIWXResponseRunnable<Map<String, String>> wxResponseRunnable = new UIWXResponseRunnable<Map<String, String>>() {

      @Override
      public void onSuccess(final Map<String, String> data) {
        uiResponseRunnable.onSuccess(data);
      }

      @Override
      public void onFail(int id, String info) {
        if (id > 0 && info != null) {
          uiResponseRunnable.onFail(id, info);
        }
      }
    };

    AckAddContactService.ackAddContact(WXAliContext.getInstance().getEgoAccount(), flag, userId, message, reason, wxResponseRunnable);

  }

  /**
   * 判断消息的sender是否是自己
   *
   * @param msgSenderId
   */
  public synchronized void judegMessageSender(final String msgSenderId) {
    if (msgSenderId == null || !msgSenderId.equals(WXAliContext.getInstance().getUserId())) {
      return;
    }
  }

  /**
   * notifyCallBack always calls this with refresh set to true and a new list holding the single
   * message.
   */
  public interface BaseCallBack {
    public void onDataChange(boolean refresh, ArrayList<MessageModel> model);
  }

  /**
   * Empty sub-interfaces give each callback list its own type, so a listener registers for exactly
   * one kind of message.
   */
  public interface NewFriendAckCallBack extends BaseCallBack {
  }

  public interface NewFriendAddCallBack extends BaseCallBack {
  }

  public interface NewFriendAddAcceptCallBack extends BaseCallBack {
  }
  
  /**
   * Queries the group table directly and returns the first row for the id, or null when none
   * match.
   */
  public GroupModel getGroupById(long groupId){
    WWGroupDao wwGroupDao =  DAOUtil.getWWGroupDao(WXAliContext.getInstance().getUserId());
    List<GroupModel> group = wwGroupDao.queryWWGroupListByGroupId(groupId);
    if (group != null && group.size()>0) {
      return group.get(0);
    }
     return null;
  }

  /**
   * 删除联系人
   * @param anotherId
   */
  public void deleteContact(String anotherId) {
    if (WXAliContext.getInstance().getEgoAccount() == null) {
      Log.d(TAG, "旺旺没有登陆");
      return;
    }
    // The request carries a one-element list holding the id to delete.
    final ArrayList<String> deletedUser = new ArrayList<String>();
    deletedUser.add(anotherId);
    AppMonitor.Stat.begin("WangWang", "deleteContact", "requestTime");
    SocketChannel.getInstance().deleteContact(WXAliContext.getInstance().getEgoAccount(), new IWxCallback() {
      @Override
      public void onSuccess(final Object... obj) {
        AppMonitor.Stat.end("WangWang", "deleteContact", "requestTime");
        // Replies that are not exactly one ImRspDelcontact are ignored.
        if (obj == null || obj.length != 1 || (!(obj[0] instanceof ImRspDelcontact))) {
          return;
        }
        final ImRspDelcontact imRspDelcontact = (ImRspDelcontact) obj[0];
        if (imRspDelcontact.getRetcode() == 0) {
          imRspDelcontact.getTimestamp();
          List<String> contacts = imRspDelcontact.getContactList();
          if (contacts != null && contacts.size() > 0) {
            // When retcode is 0, only the first id in the reply is removed from the cache and the
            // database through removeFriend. Failures and errors leave local data unchanged.
            String contactId = contacts.get(0);
            removeFriend(contactId);
          }
        }
      }

      @Override
      public void onProgress(int i) {

      }

      @Override
      public void onError(int i, String s) {

      }
    }, deletedUser, 10);
  }

}
