/*
 * Drives the bottom bar of a live room: it inflates the bar into the given container, wires its
 * buttons, and keeps the like count and product count current. Counts arrive three ways:
 * handleMessage for pushed messages, onDataArrive from the engine's live data model, and local
 * likes. A like tap posts a local event and raises the shown count at once, while taps are batched
 * into one addFavor request per six-second window through mNeedSendFavor and mMineFavoutCount.
 * onCreateView must run first with a non-null container, since onDataArrive and sendFavor use the
 * views and container it stores. Each click also logs a UT button event.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

import java.util.HashMap;
import java.util.Map;

public class BottomFrame extends BaseBottomFrame implements View.OnClickListener {

	private View mBottomBar;
	private ViewGroup mContainer;
	private View mMsgEditBtn;
	private View mCybBtn;
	private View mShopcartBtn;
	private TextView mFavorCount;
	private View mFooterView;

	public BottomFrame(Context context, boolean replay) {
		super(context, replay);
		// isReplay is forced to false after the superclass constructor, whatever replay was
		// passed.
		isReplay = false;
	}

	@Override
	public void handleMessage(int type, Object data) {
        // Type 1013 carries a ChatRoomInfo, 1002 a boxed Long and 30001 a PowerMessage whose JSON
        // data is parsed into an OfferModel; a payload of another class would throw
        // ClassCastException.
        if (type == 1013) {
            ChatRoomInfo chatRoomInfo = (ChatRoomInfo) data;
            updateFavorCount(chatRoomInfo.favorNum);
        } else if (type == 1002) {
            updateFavorCount((Long) data);
        } else if (type == 30001) {
            PowerMessage message = (PowerMessage) data;
            MessageProviderExtend.OfferModel offerModel = JSON.parseObject(message.data, MessageProviderExtend.OfferModel.class);
            if (offerModel != null) {
                updateProductNumber(offerModel.count);
            }
        }
	}

	@Override
	public boolean acceptMessage(int type) {
		// Lists the same three types handleMessage branches on.
		return
                type == 1013 ||
				type == 1002 ||
                type == 30001;
	}

	@Override
    public void onCreateView(ViewGroup container) {
		super.onCreateView(container);
        // With a null container nothing is inflated and every view field stays null.
        if (container != null) {
			this.mContainer = container;
			ViewGroup frame = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_bottom, null);
            container.addView(frame);
            // The params are RelativeLayout ones, anchoring the bar to the parent bottom and above
            // the video bar.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.taolive_video_bar);
            frame.setLayoutParams(layoutParams);
			mFooterView = frame.findViewById(R.id.taolive_chat_bar);
			mBottomBar = frame.findViewById(R.id.taolive_chat_bottom_bar);

			mProductNum = (TextView)frame.findViewById(R.id.taolive_product);
			mProductNum.setOnClickListener(this);
			mFavorCount = (TextView) frame.findViewById(R.id.taolive_favor_count);
			View favourBtn = frame.findViewById(R.id.taolive_favour_switch_btn);
			favourBtn.setOnClickListener(this);
			View couponsBtn = frame.findViewById(R.id.taolive_coupons);
			couponsBtn.setOnClickListener(this);
			mMsgEditBtn = frame.findViewById(R.id.taolive_chat_msg_btn);
			mMsgEditBtn.setOnClickListener(this);
			mCybBtn = frame.findViewById(R.id.taolive_cyb_btn);
            // When isCyb is true the button is hidden here and onEvent never shows it again.
            if (AndroidUtils.isCyb()) {
                mCybBtn.setVisibility(View.GONE);
            }
			mCybBtn.setOnClickListener(this);
			mShopcartBtn = frame.findViewById(R.id.taolive_shopcart_btn);
            mShopcartBtn.setOnClickListener(this);
            // Starts the product count at 0 before any data arrives.
            updateProductNumber(0);
            // Each view is registered in the RegistryManager singleton under a fixed string key.
            RegistryManager.getInstance().register("100001", mProductNum);
            RegistryManager.getInstance().register("100002", mMsgEditBtn);
            RegistryManager.getInstance().register("100003", mShopcartBtn);
            RegistryManager.getInstance().register("100004", mCybBtn);
            RegistryManager.getInstance().register("100005", couponsBtn);
            RegistryManager.getInstance().register("100006", favourBtn);

        }
	}

	@Override
	public void onDataArrive(int type) {
		// type 1: replay
		if (type == 1) {
			// Replay hides the whole footer; live mode shows the footer, the bar and the message
			// button together.
			mFooterView.setVisibility(View.GONE);
		} else {
			mFooterView.setVisibility(View.VISIBLE);
			mBottomBar.setVisibility(View.VISIBLE);
			mMsgEditBtn.setVisibility(View.VISIBLE);
			final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (model != null && model.mVideoInfo != null) {
                // The model is captured once, and the count update is posted through Handler_
                // instead of run inline.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateFavorCount(model.mVideoInfo.praiseCount);
                        updateProductNumber(model.mVideoInfo.curItemNum);
                    }
                });
            }
        }
	}

    /**
     * True while no delayed send is pending; the first tap in a window clears it.
     */
    private boolean mNeedSendFavor = true;
    /**
     * Taps collected since the last sent batch.
     */
    private int mMineFavoutCount;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * Batch window in milliseconds, 6 seconds.
     */
    private long mFavorDelayTime = 6 * 1000;
    private void sendFavor() {
    	// 本地发爱心
        LiveEventCenter.getDefault().post(new InteractiveEvent(5000, 1));
        mMineFavoutCount ++;
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            // Only the first tap schedules a send; later taps just raise the count. Four taps
            // within six seconds give one addFavor call with 4, then the count is zeroed and the
            // gate reopened.
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (model != null && model.mVideoInfo != null) {
                        // The result callback is empty; the reset below happens right after the
                        // call, not on its result.
                        mInteractBusiness.addFavor(model.mVideoInfo.topic, mMineFavoutCount, new IPowerMsgCallback() {
                            @Override
                            public void onResult(int i, Map<String, Object> map, Object... objects) {
                            }
                        });
                        mMineFavoutCount = 0;
                        mNeedSendFavor = true;
                    }
                }
            }, mFavorDelayTime);
        }
    	if (mFavorCount != null) {
			// The running total lives in the label's tag, written by updateFavorCount; with no tag
			// the count starts at 0, so a tag of 99 shows 100 at once.
			Object tag = mFavorCount.getTag();
			long number = 0;
			if (tag != null) {
				number = (Long)tag;
			}
			//本地将点赞数更新起来
			updateFavorCount(number + 1);
    	}
    }

	private void updateFavorCount(long number) {
		if (mFavorCount == null) {
			return;
		}
		// Zero or negative hides the label and leaves the tag as it was.
		if (number > 0) {
			mFavorCount.setVisibility(View.VISIBLE);
			// The tag keeps the raw Long for arithmetic while the text shows the formatted form.
			mFavorCount.setTag(number);
			mFavorCount.setText(NumberUtils.formatOnLineNumber(number));
		} else {
			mFavorCount.setVisibility(View.GONE);
		}
	}

	@Override
    public void onEvent(InteractiveEvent event) {
        super.onEvent(event);
        // Event 5008 carries a Boolean that shows or hides the button.
        if (event.getType() == 5008) {
            if (mCybBtn != null && !AndroidUtils.isCyb()) {
                if ((Boolean) event.getData()) {
                    mCybBtn.setVisibility(View.VISIBLE);
                } else {
                    mCybBtn.setVisibility(View.GONE);
                }
            }
        }
    }

	@Override
	public void onClick(View v) {
		// Each branch runs its action and then logs a click; "action" is put before the UT args,
		// so a same-named key in getUtArgs would replace it.
		if (v.getId() == R.id.taolive_favour_switch_btn) {
			sendFavor();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "like");
			params.putAll(UTCoreTypes.getUtArgs());
			UTLog.pageButtonClickExt("Live_like", params);

		} else if (v.getId() == R.id.taolive_product) {
			showGoodsPackage();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "open_offer_list");
			params.putAll(UTCoreTypes.getUtArgs());
			UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", params);
		} else if (v.getId() == R.id.taolive_coupons) {
			showCouponsPackage();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "open_coupon_list");
			params.putAll(UTCoreTypes.getUtArgs());
			UTLog.pageButtonClickExt("Live_LiveRoomCouponBtnClick", params);

		} else if (v.getId() == R.id.taolive_cyb_btn) {
            showCybPackage();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "open_microsupply_qrcode");
			params.putAll(UTCoreTypes.getUtArgs());
			UTLog.pageButtonClickExt("Live_LiveRoomCybBtnClick", params);
		} else if (v.getId() == R.id.taolive_chat_msg_btn) {
			// The message button does not open input itself; it posts event 5011 with null data.
			LiveEventCenter.getDefault().post(new InteractiveEvent(5011, null));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "send_message");
			params.putAll(UTCoreTypes.getUtArgs());
			UTLog.pageButtonClickExt("Live_send_message", params);

		} else if (v.getId() == R.id.taolive_shopcart_btn) {
			// Opens the cart page through Nav with no context given.
			Nav.from(null).to(Uri.parse("http://cart.example/page/popCart.html"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "open_shopcart");
			params.putAll(UTCoreTypes.getUtArgs());
			UTLog.pageButtonClickExt("Live_open_shopcart", params);
		}
	}

}
