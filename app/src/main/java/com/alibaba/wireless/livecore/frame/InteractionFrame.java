/*
 * Turns incoming live messages of types 30004 to 30007 into popups: a guide popup offering a
 * follow or a shop visit, a lottery popup, or a notice. It also routes events 5005 and 5006 to the
 * notice methods. onCreateView registers one shared message handler and one shared event handler.
 * Both drop input while the frame is not resumed and otherwise route to handleMsg or the notice
 * methods. The two popup windows are fields created lazily on first use and reused afterwards, and
 * reset and onDestroy dismiss whichever of them is showing.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.view.popwindow.GuidePopupWindow;
import com.alibaba.wireless.livecore.view.popwindow.LotteryPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.taobao.tao.powermsg.common.PowerMessage;

/**
 * 互动帧
 */
public class InteractionFrame extends IFrame {


    public InteractionFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onDataArrive(int status) {

    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        // One handler instance serves all four message types, and it ignores messages that arrive
        // while the frame is not resumed, so no popup is opened in that state.
        IMessageHandler iMessageHandler = new IMessageHandler() {
            @Override
            public void onMessage(int type, Object obj) {
                if(!isResumed()) {
                    return;
                }
                handleMsg(type, obj);
            }
        };
        addMsgHandler(30004, iMessageHandler);
        addMsgHandler(30005, iMessageHandler);
        addMsgHandler(30006, iMessageHandler);
        addMsgHandler(30007, iMessageHandler);

        // Shared by events 5005 and 5006; the data of event 5006 is cast to String without a
        // check, so that event must carry a String.
        IEventHandler iEventHandler = new IEventHandler() {
            @Override
            public void onEvent(int type, InteractiveEvent event) {
                if(!isResumed()) {
                    return;
                }
                if (event.getType() == 5005) {
                    showNotice();
                } else if (event.getType() == 5006) {
                    setNotice((String) event.getData());
                }
            }
        };
        addEventHandler(5005,iEventHandler);
        addEventHandler(5006,iEventHandler);
    }

    /**
     * Each branch casts obj to PowerMessage, parses its JSON data into that branch's model class,
     * and dismisses both popups before checking the model, so even a message whose data parses to
     * null closes whatever is currently shown.
     */
    public void handleMsg(int type, final Object obj) {
        if (type == 30004) {
            PowerMessage powerMessage = (PowerMessage) obj;
            final MessageProviderExtend.GuideFollowModel model = JSON.parseObject(powerMessage.data,
                    MessageProviderExtend.GuideFollowModel.class);
            dismissAll();
            if(model == null) {
                return;
            }
            // The guide popup is filled from the parsed model: avatar from logoURI, count from
            // fanNum, and fixed label texts.
            showGuide(new GuidePopupWindow.GuideAction() {
                @Override
                public String actionName() {
                    return "关注";
                }

                @Override
                public String getName() {
                    return "关注我们动态早知道";
                }

                @Override
                public String getAvatarSrc() {
                    return model.logoURI;
                }

                @Override
                public String getCount() {
                    // A null or empty fanNum is shown as "0".
                    if(!TextUtils.isEmpty(model.fanNum)) {
                        return model.fanNum;
                    }
                    return "0";
                }

                @Override
                public void action() {
                    // A successful follow posts event 5004 with true and closes the guide popup; a
                    // failed follow does nothing and leaves the popup open.
                    RelationBusiness.follow(model.loginId, model.liveId, new RelationBusiness.RelationCallBack() {
                        @Override
                        public void success() {
                            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5004, true));
                            if(mGuidePopWindow != null) {
                                mGuidePopWindow.dismiss();
                            }
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
            });
        } else if (type == 30005) {
            PowerMessage powerMessage = (PowerMessage) obj;
            final MessageProviderExtend.GuideShopModel model = JSON.parseObject(powerMessage.data,
                    MessageProviderExtend.GuideShopModel.class);
            dismissAll();
            if(model == null) {
                return;
            }
            // A shop message without shopURI only clears the popups and shows nothing, because the
            // action would have no target to open.
            if(!TextUtils.isEmpty(model.shopURI)) {
                showGuide(new GuidePopupWindow.GuideAction() {
                    @Override
                    public String actionName() {
                        return "进店";
                    }

                    @Override
                    public String getName() {
                        return "看不过瘾去店铺逛逛";
                    }

                    @Override
                    public String getAvatarSrc() {
                        return model.logoURI;
                    }

                    @Override
                    public String getCount() {
                        if(!TextUtils.isEmpty(model.fanNum)) {
                            return model.fanNum;
                        }
                        return "0";
                    }

                    @Override
                    public void action() {
                        // Opens the shop URI through Nav, then closes the guide popup.
                        Nav.from(null).to(Uri.parse(model.shopURI));
                        if(mGuidePopWindow != null) {
                            mGuidePopWindow.dismiss();
                        }
                    }
                });
            }
        } else if (type == 30006) {
            PowerMessage powerMessage = (PowerMessage) obj;
            final MessageProviderExtend.LotteryModel model = JSON.parseObject(powerMessage.data,
                    MessageProviderExtend.LotteryModel.class);
            dismissAll();
            if(model == null) {
                return;
            }
            showLottery(model);
        } else if (type == 30007) {
            PowerMessage powerMessage = (PowerMessage) obj;
            final MessageProviderExtend.NoticeModel model = JSON.parseObject(powerMessage.data,
                    MessageProviderExtend.NoticeModel.class);
            dismissAll();
            if(model == null) {
                return;
            }
            // A notice is shown only when it has content and is not flagged as deleted; a deleted
            // notice has still dismissed the popups above.
            if(!TextUtils.isEmpty(model.announcementContent) && !model.isDelete) {
                showNotice(model);
            }
        }
    }


    @Override
    public void reset() {
        if(mGuidePopWindow != null && mGuidePopWindow.isShowing()) {
            mGuidePopWindow.dismiss();
        }

        if(mLotteryPopWindow != null && mLotteryPopWindow.isShowing()) {
            mLotteryPopWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reset();
    }

    private GuidePopupWindow mGuidePopWindow;
    private LotteryPopupWindow mLotteryPopWindow;

    /**
     * Creates the guide window with the frame's context on first use; later calls replace its
     * action and show it again.
     */
    private void showGuide(GuidePopupWindow.GuideAction action) {
        if(mGuidePopWindow == null) {
            mGuidePopWindow = new GuidePopupWindow(mContext);
        }
        mGuidePopWindow.setGuideAction(action);
        mGuidePopWindow.show();
    }

    private void showLottery(MessageProviderExtend.LotteryModel model) {
        if(mLotteryPopWindow == null) {
            mLotteryPopWindow = new LotteryPopupWindow(mContext);
        }
        // A lottery window that is already showing is dismissed before the new model is set, so
        // the new data appears through a fresh show call.
        if (mLotteryPopWindow.isShowing()) {
            mLotteryPopWindow.dismiss();
        }
        mLotteryPopWindow.setData(model);
        mLotteryPopWindow.show();
    }

    private void showNotice(MessageProviderExtend.NoticeModel model) {
        setNotice(model.announcementContent);
        showNotice();
    }

    /**
     * Unlike reset, this dismisses without checking isShowing; windows that were never created are
     * skipped.
     */
    private void dismissAll() {
        if(mLotteryPopWindow != null) {
            mLotteryPopWindow.dismiss();
        }
        if(mGuidePopWindow != null) {
            mGuidePopWindow.dismiss();
        }
    }

    private void showNotice() {
    }

    private void setNotice(String notice) {
    }
}
