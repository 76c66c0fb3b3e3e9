/*
 * Keeps one shared engine for a live room. The engine loads video info through the runtime's data
 * provider, stores it in a TBLiveDataModel, and runs a message provider for the room's chat.
 * Incoming room messages update fields of the model and are then passed to message listeners, each
 * selected by its type filter. Lifecycle changes go to status listeners. Callers set params, then
 * start or startByVR; a successful load initializes the room, and destroy tears everything down
 * only for the owner that last started it. While the player is time-shifting, an end event is held
 * back until backToLive delivers it.
 */
package com.taobao.taolive.sdk.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveDataMap;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.business.skin.SkinUpdateBusiness;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider.IGetVideoInfoListener;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.message.LiveRoomInit;
import com.taobao.taolive.sdk.message.abtest.MessageABManager;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener;
import com.taobao.taolive.sdk.model.TaskStatusMsg;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage.JoinNotify;
import com.taobao.taolive.sdk.model.message.TBLiveMessage.ShareGood;
import com.taobao.taolive.sdk.model.message.TBLiveMessage.ShareGoodsListMsg;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.ui.view.AliVideoViewManager;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.MsgUtil;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.VideoStatus;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registers itself with the data provider both as the video-info callback and as the remote extend
 * listener, and acts as the message provider's callback for room messages.
 */
public class TBLiveVideoEngine implements IGetVideoInfoListener, IMessageListener, IRemoteExtendListener {
    private static final String TAG = TBLiveVideoEngine.class.getSimpleName();
    private static final String OWNER_VR = "OWNER_VR";
    private static final String OWNER_NORMAL = "OWNER_NORMAL";
    /**
     * Copy-on-write so notifyStatusChange can keep iterating when a listener unregisters itself
     * inside its own callback.
     */
    private CopyOnWriteArrayList<IVideoStatusChangeListener> mStatusListeners = new CopyOnWriteArrayList();
    /**
     * Maps each message listener to its filter. Registering the same listener again replaces its
     * filter. A listener stored with a null filter never receives anything, because
     * dispatchMessage needs a non-null filter that accepts the type.
     */
    private HashMap<IMessageListener, MessageTypeFilter> mMessageListeners = new HashMap();
    private ILiveDataProvider mDataProvider;
    private TBMessageProvider mMessageProvider;
    /**
     * Holds the current video info, room info and raw response. An owning destroy sets it to null,
     * and initRoomInfo and onGetVideoInfoSuccess recreate it lazily.
     */
    private TBLiveDataModel mModel = new TBLiveDataModel();
    private boolean mIsAnchor = false;
    /**
     * Static, so it outlives the singleton. It maps the feed id and the user id to the owner tag
     * of the most recent start, and destroy compares against it. Entries are overwritten but never
     * removed.
     */
    private static HashMap<String, String> sCurrentOwner = new HashMap();
    private String mFeedId;
    private String mUserId;
    private String mItemId;
    private String mTimeMovingItemId;
    private String mSjsdItemId;
    private static TBLiveVideoEngine sInstance;
    /**
     * Values passed to IVideoStatusChangeListener.onStatusChange. The methods below use the
     * literals, for example 5 for an end and 6 for a program change.
     */
    public static final int STATUS_IDLE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_INIT_SUCCESS = 1;
    public static final int STATUS_INIT_FAIL = 2;
    public static final int STATUS_ANCHOR_LEAVE = 3;
    public static final int STATUS_ANCHOR_BACK = 4;
    public static final int STATUS_ANCHOR_END = 5;
    public static final int STATUS_TBTV_CHANGED = 6;
    public static final int STATUS_PARSE_DATA_START = 7;
    /**
     * Set when an end arrives during time-shift playback. Together with mEndObj it keeps that end
     * until backToLive, and destroy resets both.
     */
    private boolean hasEnd = false;
    private Object mEndObj = null;
    /**
     * Last value given to holderPM. initRoomInfo applies it to each new message provider.
     */
    private boolean mHolderPM;

    private TBLiveVideoEngine() {
    }

    /**
     * Lazily creates the shared instance. After an owning destroy clears sInstance, the next call
     * returns a fresh engine with empty listeners and a new model.
     */
    public static TBLiveVideoEngine getInstance() {
        if(sInstance == null) {
            sInstance = new TBLiveVideoEngine();
        }

        return sInstance;
    }

    /**
     * Forwarded only to the current provider. An interceptor added before a provider exists is not
     * carried over to one that initRoomInfo builds later.
     */
    public void addPowerMessageInterceptor(TBMessageProvider.IPowerMessageInterceptor interceptor) {
        if(this.mMessageProvider != null) {
            this.mMessageProvider.addPowerMessageInterceptor(interceptor);
        }

    }

    /**
     * Null is ignored. Once an owning destroy has nulled the list, registrations on that old
     * instance are dropped without notice.
     */
    public void registerStatusChangeListener(IVideoStatusChangeListener listener) {
        if(listener != null && this.mStatusListeners != null) {
            this.mStatusListeners.add(listener);
        }

    }

    public void unRegisterStatusChangeListener(IVideoStatusChangeListener listener) {
        if(listener != null && this.mStatusListeners != null) {
            this.mStatusListeners.remove(listener);
        }

    }

    /**
     * Recreates the map if destroyRoomInfo has nulled it, so listeners can register again for the
     * next room.
     */
    public void registerMessageListener(IMessageListener listener, MessageTypeFilter filter) {
        if(this.mMessageListeners == null) {
            this.mMessageListeners = new HashMap();
        }

        if(listener != null) {
            this.mMessageListeners.put(listener, filter);
        }

    }

    public void unRegisterMessageListener(IMessageListener listener) {
        if(listener != null && this.mMessageListeners != null) {
            this.mMessageListeners.remove(listener);
        }

    }

    /**
     * Call before start, which reads these fields to request video info and to record the owner
     * under the feed id and the user id.
     */
    public void setParams(String feedId, String userId, String itemId, String timeMovingItemId, String sjsdItemId) {
        this.mFeedId = feedId;
        this.mUserId = userId;
        this.mItemId = itemId;
        this.mTimeMovingItemId = timeMovingItemId;
        this.mSjsdItemId = sjsdItemId;
    }

    /**
     * Returns the user id given to setParams, not a value from the loaded video info.
     */
    public String getCreator() {
        return this.mUserId;
    }

    /**
     * Read only when initRoomInfo builds a live TBLiveMessageProvider, so set it before the room
     * is initialized.
     */
    public void setAnchor(boolean isAnchor) {
        this.mIsAnchor = isAnchor;
    }

    /**
     * Replaces the message provider for a room. The old provider first leaves its chat room and is
     * stopped, so only the newest one stays entered. The live branch reads roomType from
     * mModel.mVideoInfo, so video info must already be loaded.
     */
    public void initRoomInfo(String topic, String channel, boolean useMtop, boolean isReplay) {
        TaoLog.Logi(TAG, "initRoomInfo---- roomId = " + topic);
        LiveDataMap.getInstance().setCurrentTopic(topic);
        if(this.mModel == null) {
            this.mModel = new TBLiveDataModel();
        }

        this.mModel.mRoomInfo = new ChatRoomInfo();
        this.mModel.mRoomInfo.roomId = topic;
        if(this.mMessageProvider != null) {
            this.mMessageProvider.exitChatRoom();
            this.mMessageProvider.stop();
        }

        // For replay, the provider is built from the loaded video info's room type and topic
        // rather than the topic argument. Without loaded video info it returns before any new
        // provider is created or started.
        if(isReplay) {
            if(this.mModel.mVideoInfo == null) {
                return;
            }

            this.mMessageProvider = new TBMessageProvider(this.mModel.mVideoInfo.roomType, this.mModel.mVideoInfo.topic, useMtop, this);
        } else {
            this.mMessageProvider = new TBLiveMessageProvider(this.mModel.mVideoInfo.roomType, topic, channel, useMtop, this.mIsAnchor, this);
        }

        // Runs the message SDK init when the message A/B switch hits, before the provider starts.
        this.initLiveMessageSdk();
        // The held flag is applied before start, so the new provider begins with the last value
        // set through holderPM.
        this.mMessageProvider.holderPM(this.mHolderPM);
        this.mMessageProvider.start();
        this.mMessageProvider.enterChatRoom();
    }

    private void initLiveMessageSdk() {
        if(MessageABManager.getInstance().hitUpgrade()) {
            LiveRoomInit.init();
            TaoLog.Logi(TAG, "initLiveMessageSdk---- hit upgrade ");
        } else {
            TaoLog.Logi(TAG, "initLiveMessageSdk---- not hit ");
        }

    }

    /**
     * Leaves the room and drops both the provider and the message listener map. Listeners
     * registered before this call must register again.
     */
    public void destroyRoomInfo() {
        TaoLog.Logi(TAG, "destroyRoomInfo ");
        if(this.mMessageProvider != null) {
            this.mMessageProvider.exitChatRoom();
            this.mMessageProvider.stop();
            this.mMessageProvider = null;
        }

        if(this.mMessageListeners != null) {
            this.mMessageListeners.clear();
            this.mMessageListeners = null;
        }

    }

    public TBLiveDataModel getLiveDataModel() {
        return this.mModel;
    }

    /**
     * Records the owner under the feed id and the user id, then requests video info, whose result
     * arrives in onGetVideoInfoSuccess or onGetVideoInfoFail. Status 0 is sent after the request
     * is issued. If the provider calls back synchronously, listeners see status 1 or 2 before
     * status 0.
     */
    private void start(String owner) {
        TaoLog.Logi(TAG, "start------mode = " + owner);
        if(!TextUtils.isEmpty(this.mFeedId)) {
            sCurrentOwner.put(this.mFeedId, owner);
        }

        if(!TextUtils.isEmpty(this.mUserId)) {
            sCurrentOwner.put(this.mUserId, owner);
        }

        // With no data provider in the runtime, no request is made and only status 0 is sent.
        this.mDataProvider = TBLiveRuntime.getInstance().getLiveDataProvider();
        if(this.mDataProvider != null) {
            // Extra request parameters go as a JSON string with an itemid key, only when an item
            // id was set, plus a fixed version key.
            JSONObject json = new JSONObject();
            if(!TextUtils.isEmpty(this.mItemId)) {
                json.put("itemid", this.mItemId);
            }

            json.put("version", "201903");
            String param = json.toString();
            this.mDataProvider.setIRemoteExtendListener(this);
            this.mDataProvider.getVideoInfo(this.mFeedId, this.mUserId, this.mTimeMovingItemId, this.mSjsdItemId, param, this);
        }

        this.notifyStatusChange(0, (Object)null);
    }

    /**
     * Always clears any pending end, but tears down only when the owner matches the one recorded
     * for the feed id or the user id. Example: startByVR followed by start on the same feed
     * records OWNER_NORMAL for both keys. destroyByVR then leaves the engine running, and only
     * destroy() tears it down.
     */
    private void destroy(String owner) {
        TaoLog.Logi(TAG, "destroy------mode = " + owner);
        this.mEndObj = null;
        this.hasEnd = false;
        String currentFeedOnwer = null;
        String currentUserOwner = null;
        if(!TextUtils.isEmpty(this.mFeedId)) {
            currentFeedOnwer = sCurrentOwner.get(this.mFeedId);
        }

        if(!TextUtils.isEmpty(this.mUserId)) {
            currentUserOwner = sCurrentOwner.get(this.mUserId);
        }

        // only the owner that last started this feed/user may tear the engine down
        if(owner.equals(currentFeedOnwer) || owner.equals(currentUserOwner)) {
            if(this.mDataProvider != null) {
                this.mDataProvider.destroy();
                this.mDataProvider = null;
            }

            // From here on, handlers that depend on the model skip their updates until
            // onGetVideoInfoSuccess creates a new one.
            this.mModel = null;
            this.destroyRoomInfo();
            if(this.mStatusListeners != null) {
                this.mStatusListeners.clear();
                this.mStatusListeners = null;
            }

            // Drops the singleton so the next getInstance builds a new engine. sCurrentOwner keeps
            // its entries.
            sInstance = null;
        }
    }

    public void startByVR() {
        TaoLog.Logi(TAG, "startByVR------");
        this.start("OWNER_VR");
    }

    public void destroyByVR() {
        TaoLog.Logi(TAG, "destroyByVR------");
        this.destroy("OWNER_VR");
    }

    /**
     * Stores the flag for future providers and applies it to the current one at once.
     */
    public void holderPM(boolean holderPM) {
        this.mHolderPM = holderPM;
        if(this.mMessageProvider != null) {
            this.mMessageProvider.holderPM(this.mHolderPM);
        }

    }

    public void start() {
        TaoLog.Logi(TAG, "startNormal------");
        this.start("OWNER_NORMAL");
    }

    /**
     * Re-enters the existing provider's chat room. Does nothing before initRoomInfo or after
     * destroyRoomInfo.
     */
    public void resume() {
        TaoLog.Logi(TAG, "resume------");
        if(this.mMessageProvider != null) {
            this.mMessageProvider.enterChatRoom();
        }

    }

    public void pause() {
        TaoLog.Logi(TAG, "pause------");
        if(this.mMessageProvider != null) {
            this.mMessageProvider.exitChatRoom();
        }

    }

    public void destroy() {
        TaoLog.Logi(TAG, "destroyNormal------");
        this.destroy("OWNER_NORMAL");
    }

    /**
     * Returns null when no provider exists, so callers must handle null.
     */
    public ArrayList<ChatMessage> getMessagesFromPool(long curOffset, int maxCount) {
        return this.mMessageProvider == null?null:this.mMessageProvider.getMessagesFromPool(curOffset, maxCount);
    }

    /**
     * This method and the next three forward to the current provider and do nothing when there is
     * none, so calls made before the room is initialized have no effect.
     */
    public void startGetNewMessage() {
        TaoLog.Logi(TAG, "startGetNewMessage:" + this.mMessageProvider);
        if(this.mMessageProvider != null) {
            this.mMessageProvider.startGetNewMessage();
        }

    }

    public void pauseGetNewMessage() {
        TaoLog.Logi(TAG, "pauseGetNewMessage:" + this.mMessageProvider);
        if(this.mMessageProvider != null) {
            this.mMessageProvider.pauseGetNewMessage();
        }

    }

    public void resumeGetNewMessage() {
        TaoLog.Logi(TAG, "resumeGetNewMessage:" + this.mMessageProvider);
        if(this.mMessageProvider != null) {
            this.mMessageProvider.resumeGetNewMessage();
        }

    }

    public void stopGetNewMessage() {
        TaoLog.Logi(TAG, "stopGetNewMessage:" + this.mMessageProvider);
        if(this.mMessageProvider != null) {
            this.mMessageProvider.stopGetNewMessage();
        }

    }

    /**
     * Only the live provider type supports pulling. With a replay provider the call does nothing.
     */
    public void pullChatMessage() {
        TaoLog.Logi(TAG, "pullChatMessage");
        if(this.mMessageProvider instanceof TBLiveMessageProvider) {
            ((TBLiveMessageProvider)this.mMessageProvider).pullChatMessage();
        }

    }

    /**
     * True only for non-null video info whose roomType equals 13. This choice decides where
     * getLiveUrlList looks.
     */
    public static boolean isTBTV(VideoInfo videoInfo) {
        return videoInfo != null && videoInfo.roomType == 13;
    }

    /**
     * Prefers the URL list inside tbtvLiveDO when isTBTV matches and that list is present.
     * Otherwise it falls back to the top-level liveUrlList, which needs non-null video info.
     */
    private static ArrayList<QualitySelectItem> getLiveUrlList(VideoInfo videoInfo) {
        return isTBTV(videoInfo) && videoInfo.tbtvLiveDO != null && videoInfo.tbtvLiveDO.liveUrlList != null?videoInfo.tbtvLiveDO.liveUrlList:videoInfo.liveUrlList;
    }

    /**
     * A null result is ignored, and no status is sent. Otherwise the model is filled, the room may
     * be initialized, and status 1 is sent with the model.
     */
    public void onGetVideoInfoSuccess(VideoInfo videoInfo, String rawData) {
        TaoLog.Logi(TAG, "onGetVideoInfoSuccess-----");
        if(videoInfo != null) {
            if(this.mModel == null) {
                this.mModel = new TBLiveDataModel();
            }

            this.mModel.mVideoInfo = videoInfo;
            this.mModel.mRoomInfo = new ChatRoomInfo();
            this.mModel.mRoomInfo.roomId = videoInfo.topic;
            this.mModel.mRawData = rawData;
            // Status 1 selects the replay provider, while 0, 3 and 4 select the live one. These
            // match the values set by messages 1004, 1007 and 1006. Any other status still reports
            // success but starts no message provider.
            if(videoInfo.status == 4 || videoInfo.status == 0 || videoInfo.status == 3 || videoInfo.status == 1) {
                this.initRoomInfo(videoInfo.topic, videoInfo.channel, videoInfo.fetchCommentsUseMtop, videoInfo.status == 1);
            }

            this.notifyStatusChange(1, this.mModel);
            // Runs after success is sent, so listeners already hold the model when a later 1042
            // message reports a fetched skin.
            this.initSkinConfig();
        }
    }

    /**
     * The error text is passed as the object of status 2.
     */
    public void onGetVideoInfoFail(String errorMsg) {
        TaoLog.Logi(TAG, "onGetVideoInfoFail-----");
        this.notifyStatusChange(2, errorMsg);
    }

    /**
     * Updates the model for known types, then forwards every type, known or not, to message
     * listeners. The exceptions return early: 1006, 1007, 1039 with an unchanged live id, and 1004
     * during time-shift.
     */
    public void onMessageReceived(int messageType, Object object) {
        int i;
        switch(messageType) {
            case 102:
                // Online, total and view counts change only when the video status is not 1, the
                // value initRoomInfo treats as replay.
                if(this.mModel != null && this.mModel.mVideoInfo != null && this.mModel.mVideoInfo.status != 1) {
                    JoinNotify joinNotify = (JoinNotify)object;
                    if(joinNotify != null) {
                        this.mModel.mVideoInfo.joinCount = joinNotify.onlineCount;
                        this.mModel.mVideoInfo.totalJoinCount = joinNotify.totalCount;
                        this.mModel.mVideoInfo.viewCount = joinNotify.pageViewCount;
                    }
                }
                break;
            case 1002:
                if(this.mModel != null && this.mModel.mVideoInfo != null && this.mModel.mVideoInfo.status != 1) {
                    // The payload must be a non-null Long, because it is cast and unboxed
                    // directly.
                    this.mModel.mVideoInfo.praiseCount = ((Long)object).longValue();
                }
                break;
            // Marks status 1 and sends status 5. During time-shift, notifyStatusChange stores the
            // end and the dispatch below is skipped, so backToLive delivers both later.
            case 1004:
                if(this.mModel != null && this.mModel.mVideoInfo != null) {
                    this.mModel.mVideoInfo.status = 1;
                }

                this.notifyStatusChange(5, object);
                break;
            // 1006 and 1007 set the video status to 3 and 0 and send status 3 or 4. They then
            // return, so message listeners never receive these two types.
            case 1006:
                if(this.mModel != null && this.mModel.mVideoInfo != null) {
                    this.mModel.mVideoInfo.status = 3;
                }

                this.notifyStatusChange(3, (Object)null);
                return;
            case 1007:
                if(this.mModel != null && this.mModel.mVideoInfo != null) {
                    this.mModel.mVideoInfo.status = 0;
                }

                this.notifyStatusChange(4, (Object)null);
                return;
            case 1009:
                if(this.mModel != null && this.mModel.mVideoInfo != null && this.mModel.mVideoInfo.status != 1) {
                    // totalCount becomes curItemNum even when goodsList is null. In that case the
                    // previous item list is kept; otherwise it is replaced with freshly parsed
                    // items.
                    ShareGoodsListMsg msg = (ShareGoodsListMsg)object;
                    if(msg != null) {
                        this.mModel.mVideoInfo.curItemNum = msg.totalCount;
                        if(msg.goodsList != null) {
                            this.mModel.mVideoInfo.curItemList = new ArrayList();
                            ShareGood[] goodsList = msg.goodsList;
                            int length = goodsList.length;

                            for(i = 0; i < length; ++i) {
                                ShareGood good = goodsList[i];
                                LiveItem item = MsgUtil.parseLiveItem(good);
                                this.mModel.mVideoInfo.curItemList.add(item);
                            }
                        }
                    }
                }
                break;
            case 1039:
                // Accepts only a TBTVProgramMessage when the room already has a tbtvLiveDO. A new
                // program swaps in its liveDO, resets the item count to 0 and sends status 6
                // before the message is dispatched.
                if(this.mModel != null && this.mModel.mVideoInfo != null && this.mModel.mVideoInfo.tbtvLiveDO != null && object instanceof TBTVProgramMessage) {
                    TBTVProgramMessage msg = (TBTVProgramMessage)object;
                    // same program already playing: nothing to update or dispatch
                    if(TextUtils.equals(this.mModel.mVideoInfo.liveId, msg.liveDO.liveId) || TextUtils.equals(this.mModel.mVideoInfo.tbtvLiveDO.liveId, msg.liveDO.liveId)) {
                        return;
                    }

                    this.mModel.mVideoInfo.tbtvLiveDO = msg.liveDO;
                    this.mModel.mVideoInfo.curItemNum = 0;
                    this.mModel.mVideoInfo.millionBaby = msg.liveDO.millionBaby;
                    this.notifyStatusChange(6, (Object)null);
                }
                break;
            case 1041:
                // Reads the themeAction field from a JSON string payload. Parse failures are
                // swallowed, and the message is still dispatched.
                if(object instanceof String) {
                    try {
                        String text = (String)object;
                        HashMap map = JSON.parseObject(text, HashMap.class);
                        String themeAction = (String)map.get("themeAction");
                        this.updateSkinConfig(themeAction);
                    } catch (Exception e) {
                        ;
                    }
                }
                break;
            case 1053:
                if(this.mModel != null && this.mModel.mVideoInfo != null) {
                    VideoInfo videoInfo = this.mModel.mVideoInfo;
                    // Posts the logged-in user's id, nick and the task message's current level as
                    // fanLevel to the room with message type 10033. The message is then dispatched
                    // as usual.
                    if(videoInfo != null && object instanceof TaskStatusMsg) {
                        TaskStatusMsg taskMsg = (TaskStatusMsg)object;
                        UserLevelAvatar avatar = new UserLevelAvatar();
                        avatar.userid = TBLiveRuntime.getInstance().getLoginStrategy().getUserId();
                        avatar.nick = TBLiveRuntime.getInstance().getLoginStrategy().getNick();
                        if(avatar.identify == null) {
                            avatar.identify = new HashMap();
                        }

                        avatar.identify.put("fanLevel", taskMsg.currentLevel);
                        InteractBusiness.sendStudioMessage(videoInfo.topic, 10033, JSON.toJSONString(avatar), (String[]) null, null);
                    }
                }
                break;
        }

        // while time-shifting, the end message is held back until backToLive()
        if(1004 == messageType && this.getCurVideoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            return;
        }

        this.dispatchMessage(messageType, object);
    }

    /**
     * Exceptions from filters or listeners are logged per listener and do not reach the caller;
     * the remaining listeners still receive the message. Delivery runs over a copy of the map, so
     * listener registration from inside a callback takes effect for the next message.
     */
    private void dispatchMessage(int messageType, Object object) {
        // Listeners with a null filter, or whose filter rejects the type, are skipped.
        if(this.mMessageListeners != null && this.mMessageListeners.size() > 0) {
            HashMap<IMessageListener, MessageTypeFilter> listeners = new HashMap(this.mMessageListeners);
            Set entries = listeners.keySet();
            if(entries.size() > 0) {
                Iterator iterator = entries.iterator();

                while(iterator.hasNext()) {
                    IMessageListener listener = (IMessageListener)iterator.next();
                    MessageTypeFilter filter = listeners.get(listener);
                    try {
                        if(filter != null && filter.filter(messageType)) {
                            listener.onMessageReceived(messageType, object);
                        }
                    } catch (Exception e) {
                        TaoLog.Logi(TAG, "dispatchMessage---- type = " + messageType + ", error = " + e);
                    }
                }
            }
        }

    }

    /**
     * Statuses other than a held end go to every status listener in registration order. Unlike
     * dispatchMessage, an exception from a listener is not caught here, so later listeners in the
     * list are not called.
     */
    private void notifyStatusChange(int status, Object object) {
        // an end notification during time-shift is remembered instead of delivered
        if(5 == status && this.getCurVideoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            // A second end while still time-shifting overwrites the stored payload, so only the
            // latest one is delivered.
            this.hasEnd = true;
            this.mEndObj = object;
        } else {
            if(this.mStatusListeners != null && this.mStatusListeners.size() > 0) {
                Iterator iterator = this.mStatusListeners.iterator();

                while(iterator.hasNext()) {
                    IVideoStatusChangeListener listener = (IVideoStatusChangeListener)iterator.next();
                    listener.onStatusChange(status, object);
                }
            }

        }
    }

    /**
     * Returns false when no end is pending. Otherwise it clears the pending state, sends status 5
     * to status listeners, dispatches 1004 with the stored payload and returns true. Because the
     * state is cleared first, a nested call from a listener returns false instead of delivering
     * the end twice.
     */
    public boolean backToLive() {
        if(!this.hasEnd) {
            return false;
        } else {
            Object endObj = this.mEndObj;
            this.hasEnd = false;
            this.mEndObj = null;
            if(this.mStatusListeners != null && this.mStatusListeners.size() > 0) {
                Iterator iterator = this.mStatusListeners.iterator();

                while(iterator.hasNext()) {
                    IVideoStatusChangeListener listener = (IVideoStatusChangeListener)iterator.next();
                    listener.onStatusChange(5, endObj);
                }
            }

            this.dispatchMessage(1004, endObj);
            return true;
        }
    }

    /**
     * Fetches a skin only when the loaded info asks for an update and carries no theme yet.
     */
    private void initSkinConfig() {
        if(this.mModel != null && this.mModel.mVideoInfo != null && TextUtils.equals(this.mModel.mVideoInfo.themeAction, "update") && this.mModel.mVideoInfo.theme == null) {
            this.getSkinConfigByMtop();
        }

    }

    /**
     * "default" clears the theme and dispatches 1042 at once. "update" records the action and
     * fetches the skin, dispatching 1042 when the fetch succeeds. Any other value is ignored.
     */
    private void updateSkinConfig(String themeAction) {
        if(this.mModel != null && this.mModel.mVideoInfo != null && !TextUtils.isEmpty(themeAction)) {
            if(TextUtils.equals(themeAction, "default")) {
                this.mModel.mVideoInfo.themeAction = themeAction;
                this.mModel.mVideoInfo.theme = null;
                this.dispatchMessage(1042, (Object)null);
            } else if(TextUtils.equals(themeAction, "update")) {
                this.mModel.mVideoInfo.themeAction = themeAction;
                this.getSkinConfigByMtop();
            }
        }

    }

    /**
     * The request uses the topic and broadcaster account id captured now. The success callback
     * writes into whatever model the engine holds when the result arrives, and does nothing if the
     * model was destroyed meanwhile. Errors leave the theme unchanged.
     */
    private void getSkinConfigByMtop() {
        if(this.mModel != null && this.mModel.mVideoInfo != null) {
            final VideoInfo videoInfo = this.mModel.mVideoInfo;
            SkinUpdateBusiness business = new SkinUpdateBusiness(new IRemoteBaseListener() {
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo object, Object o) {
                    if(TBLiveVideoEngine.this.mModel != null && TBLiveVideoEngine.this.mModel.mVideoInfo != null) {
                        TBLiveVideoEngine.this.mModel.mVideoInfo.theme = (HashMap)object.getData();
                        TBLiveVideoEngine.this.dispatchMessage(1042, (Object)null);
                    }

                }

                public void onError(int i, MtopResponse mtopResponse, Object o) {
                }

                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                }
            });
            // Requires a non-null broadCaster on the video info.
            business.getSkinCofig(videoInfo.topic, videoInfo.broadCaster.accountId);
        }

    }

    /**
     * Sends status 7 with the start time boxed as a Long.
     */
    public void dataParseBegin(long startTime) {
        this.notifyStatusChange(7, Long.valueOf(startTime));
    }

    /**
     * Picks the video view manager by the SDK A/B switch. On the upgraded path, a missing manager
     * yields VIDEO_UNDEFINED_STATUS, which is not the time-shift status, so ends are delivered at
     * once.
     */
    public VideoStatus getCurVideoStatus() {
        if(!LiveSDKABManager.getInstance().hitUpgrade()) {
            return VideoViewManager.getInstance().videoStatus();
        } else {
            AliVideoViewManager manager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            return manager != null?manager.videoStatus():VideoStatus.VIDEO_UNDEFINED_STATUS;
        }
    }
}
