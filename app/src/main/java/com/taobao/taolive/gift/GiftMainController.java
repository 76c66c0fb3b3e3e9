/*
 * Coordinates the gift feature of a live room: it loads the broadcaster's gift list, indexes it by
 * task id, opens the gift picker and feeds the on-screen gift frame. The constructor starts the
 * list query at once; a good reply replaces the list, filters and indexes it and saves it to a
 * file cache, while an empty reply or an error restores the last cached list in the background.
 * Gift messages from other users are matched against the index and queued for display. The picker
 * reports each send through onSuccess or onError, where the user's own gift is shown at once. The
 * host forwards onResume, onPause and onDestroy.
 */
package com.taobao.taolive.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.gift.business.GiftListBusiness;
import com.taobao.taolive.gift.business.GiftListResponse;
import com.taobao.taolive.gift.business.GiftListResponse.GiftListObject;
import com.taobao.taolive.gift.ui.GiftPopupWindow;
import com.taobao.taolive.gift.ui.GiftShowingFrame;
import com.taobao.taolive.gift.viewmodel.GiftShowingModel;
import com.taobao.taolive.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.model.LiveGiftMessage;
import com.taobao.taolive.thirdparty.ILoginStrategy;
import com.taobao.taolive.utils.ActionUtils;
import com.taobao.taolive.utils.CommonUtils;
import com.taobao.taolive.utils.TimerBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GiftMainController implements GiftPopupWindow.OnSendGiftListener {
    private final String TAG = "GiftMainController";
    /**
     * File-cache key shared by the write after a good query and the read in getDefaultGiftList.
     */
    private final String KEY_GIFTLIST = "GiftList";
    private Context mContext;
    private GiftShowingFrame mGiftShowingFrame;
    private GiftPopupWindow mGiftPopupWindow;
    private GiftListBusiness mGiftListBusiness;

    // Gift relative data
    private String mGroupChatNum;
    private String mAccountId;
    private List<GiftViewModel> mGiftList;
    /**
     * Maps taskId to gift model; filled only by hashGiftList and never cleared, so a later load
     * overwrites entries with the same taskId and keeps older ones.
     */
    private HashMap<String, GiftViewModel> mGiftMapping = new HashMap<String, GiftViewModel>();
    /**
     * Set from the gift-list reply or the cache and passed to the picker on every show.
     */
    public String mCampaignId;
    public String mAppKey;

    /**
     * @param context
     * @param groupChatNum 直播间GrouID
     * @param accountId 查询礼物列表Id，主播的accountId
     */
    public GiftMainController(Context context, String groupChatNum, String accountId) {
        mContext = context;
        mAccountId = accountId;
        mGroupChatNum = groupChatNum;
        // The query starts before the showing frame exists, so mGiftList, mCampaignId and mAppKey
        // stay null until a reply or the cache fills them.
        queryGiftList(mAccountId);
        initGiftShowingFrame();

    }

    private void initGiftShowingFrame() {
        mGiftShowingFrame = new GiftShowingFrame(mContext);
    }

    public GiftShowingFrame getGiftShowingFrame() {
        return mGiftShowingFrame;
    }

    public void queryGiftList(String accountId) {
        // The business object is created once and reused by later queries.
        if (mGiftListBusiness == null) {
            mGiftListBusiness = new GiftListBusiness(queryGiftListener);
        }
        mGiftListBusiness.queryGiftList(accountId);
    }

    /**
     * Success needs a GiftListResponse; any other data type is ignored, and a reply with no data
     * or no itemList falls back to the cache like an error does.
     */
    private IRemoteBaseListener queryGiftListener = new IRemoteBaseListener() {
        @Override
        public void onSuccess(int api, MtopResponse response, BaseOutDo data, Object extraData) {
            if (data instanceof GiftListResponse) {
                GiftListResponse rep = (GiftListResponse) data;
                GiftListObject result = rep.getData();
                if (result == null || result.itemList == null) {
                    getDefaultGiftList();
                    Log.e(TAG, "queryGiftList error!response null");
                    return;
                }

                mGiftList = result.itemList;
                mCampaignId = result.campaignId;
                mAppKey = result.appKey;
                hashGiftList(mGiftList);
                // Saves the whole result so a later failed query can restore list, campaign id and
                // app key together.
                CommonUtils.writeObjectToFileCache(mContext, KEY_GIFTLIST, result);
            }
        }

        @Override
        public void onError(int api, MtopResponse response, Object extraData) {
            // Errors and system errors both load the cached list; the log line needs a non-null
            // response.
            getDefaultGiftList();
            if (response != null) {
                Log.e(TAG, "queryGiftList error!error code:" + response.getResponseCode());
            }
        }

        @Override
        public void onSystemError(int api, MtopResponse response, Object extraData) {
            getDefaultGiftList();
            if (response != null) {
                Log.e(TAG, "queryGiftList system error!error code:" + response.getResponseCode());
            }
        }
    };

    public void showGiftListWindow(boolean bLandscape) {
        // The window is built once, so bLandscape only takes effect on the first call; later calls
        // reuse that window.
        if (mGiftPopupWindow == null) {
            mGiftPopupWindow = new GiftPopupWindow(mContext, bLandscape);
            mGiftPopupWindow.setOnSendGiftListener(this);
        }
        // Reward parameters are reset on each show so values that arrived after the window was
        // built are used.
        mGiftPopupWindow.setRewardParams(mGroupChatNum, mAccountId, mAppKey, mCampaignId);
        mGiftPopupWindow.show(mGiftList);
    }

    public void hideGiftListWindow() {
        if (mGiftPopupWindow != null) {
            mGiftPopupWindow.dismiss();
        }
    }

    public void onReceivedGiftMessage(LiveGiftMessage msg) {
        // check valid data
        if (msg == null) {
            Log.e(TAG, "receive null msg");
            return;
        }

        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // senderId is turned into text to compare with the login user id, for example 12345
        // becomes "12345"; with no login strategy every message is shown.
        if (loginStrategy != null && ("" + msg.senderId).equals(loginStrategy.getUserId())) {
            // receive msg when self, ignore
            Log.i(TAG, "receive msg by myself");
            return;
        }

        if (mGiftShowingFrame != null) {
            // msgToGiftShowingModel yields null when the message's taskId is not in the mapping.
            mGiftShowingFrame.showGiftInQueue(msgToGiftShowingModel(msg));
        }
    }

    public void onResume() {
        if (mGiftPopupWindow != null) {
            mGiftPopupWindow.onResume();
        }

        if (mGiftShowingFrame != null) {
            mGiftShowingFrame.onResume();
        }
    }

    public void onPause() {
        if (mGiftShowingFrame != null) {
            mGiftShowingFrame.onPause();
        }
    }

    public void onDestroy() {
        // Destroys the TimerBus singleton before releasing the business object and both views.
        TimerBus.getInstance().destroy();
        if (mGiftListBusiness != null) {
            mGiftListBusiness.destroy();
        }
        if (mGiftPopupWindow != null) {
            mGiftPopupWindow.onDestroy();
        }
        if (mGiftShowingFrame != null) {
            mGiftShowingFrame.onDestroy();
        }
    }

    /**
     * Walks the list with an explicit iterator so removal is safe mid-loop; this removes the
     * entries from the caller's list itself, so mGiftList shrinks too. For types 0, 2, 1 the
     * type-2 entry is dropped and two models are mapped.
     */
    private void hashGiftList(List<GiftViewModel> list) {
        if (list != null) {
            for (Iterator<GiftViewModel> iter = list.iterator(); iter.hasNext(); ) {
                GiftViewModel model = iter.next();
                if (model.getGiftType() != 0 && model.getGiftType() != 1) {
                    // only gift types 0 and 1 are kept
                    iter.remove();
                    continue;
                }
                // A duplicate taskId replaces the earlier model in the mapping.
                mGiftMapping.put(model.taskId, model);
            }
        }
    }

    private GiftShowingModel msgToGiftShowingModel(LiveGiftMessage msg) {
        GiftShowingModel giftShowingModel;
        // Only gifts known from the loaded list can be displayed; an unknown taskId gives null.
        if (mGiftMapping.get(msg.taskId) == null) {
            giftShowingModel = null;
        } else {
            giftShowingModel = new GiftShowingModel();
            giftShowingModel.msgId = msg.msgId;
            giftShowingModel.senderId = msg.senderId;
            giftShowingModel.nick = msg.senderNick;
            giftShowingModel.combo = msg.comboNum;
            giftShowingModel.taskId = msg.taskId;
            giftShowingModel.gift = mGiftMapping.get(msg.taskId);
            // Avatar URL is derived from the sender id alone.
            giftShowingModel.headUrl = ActionUtils.getHeadImageUrl(msg.senderId);
        }
        return giftShowingModel;
    }

    private void getDefaultGiftList() {
        // The file is read on a worker thread and the fields are set in onPostExecute on the UI
        // thread; THREAD_POOL_EXECUTOR lets the read run alongside other tasks instead of queuing
        // behind them.
        new AsyncTask<Void, Void, GiftListObject>() {
            @Override
            protected GiftListObject doInBackground(Void... params) {
                Object obj = CommonUtils.readObjectFromFileCache(mContext, KEY_GIFTLIST);
                GiftListObject giftListObject = null;
                if (obj instanceof  GiftListObject) {
                    giftListObject = (GiftListObject)obj;
                }
                return giftListObject;
            }

            @Override
            protected void onPostExecute(GiftListObject giftListObject) {
                // A missing cache or an object of another type leaves the current list and ids
                // unchanged.
                if (giftListObject != null) {
                    mGiftList = giftListObject.itemList;
                    mCampaignId = giftListObject.campaignId;
                    mAppKey = giftListObject.appKey;
                    hashGiftList(mGiftList);
                    Log.e(TAG, "load default gift list");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Failure message shown by onError.
     */
    private static final String DEFAULT_SEND_FAIL = "打赏失败,请重试";

    @Override
    public void onSuccess(String taskId) {
        // Called by the picker after a send; an unknown taskId skips the count and display and
        // only shows the sent toast.
        GiftViewModel model = mGiftMapping.get(taskId);
        if (model != null) {
            // The count grows on every success; for free gifts reduce is also called on the gift
            // info.
            model.customGiftInfoModel.totalSendCount++;
            if (model.isFree()) {
                model.customGiftInfoModel.reduce();
            }

            // The user's own gift is shown at once, bypassing the queue, and only while the frame
            // is attached to a parent.
            if(mGiftShowingFrame != null && mGiftShowingFrame.isAttachToParent()) {
                GiftShowingModel giftShowingModel = new GiftShowingModel();
                ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
                if (loginStrategy != null) {
                    // The login user id must be numeric text, as Long.parseLong throws on anything
                    // else.
                    giftShowingModel.senderId = Long.parseLong(loginStrategy.getUserId());
                    giftShowingModel.nick = loginStrategy.getNick();
                }
                giftShowingModel.headUrl = ActionUtils.getHeadImageUrl(giftShowingModel.senderId);
                giftShowingModel.gift = model;
                giftShowingModel.taskId = taskId;
                // Combo is the running total of this gift sent in this session, for example the
                // third send shows 3.
                giftShowingModel.combo = model.customGiftInfoModel.totalSendCount;
                mGiftShowingFrame.showGiftImmediately(giftShowingModel);
            }
        } else {
            Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String taskId) {
        // Every failure shows the same fixed message whatever the taskId.
        Toast.makeText(mContext, DEFAULT_SEND_FAIL, Toast.LENGTH_SHORT).show();
    }
}
