/*
 * Builds and fills chat-list rows for system-type messages. createSystemMsgConvertView inflates a
 * row, caches its child views in a SysMsgViewHolder stored as the row's tag, and attaches the
 * caller's click, long-click and touch listeners. It also registers inflate callbacks so that each
 * ViewStub field is replaced by its inflated view. handleSysMsgView binds a recycled row to the
 * message at a list position: it resets the row through prepareSimpleView, shows the time and the
 * first-unread marker, and picks the left or right side. It then calls setVisibility, which sets
 * tags and bubble backgrounds, fills the system text, and adjusts bottom padding and merged heads
 * from the neighbouring messages. The message list and the remembered first unread message are
 * shared by all binds, and a row must come from createSystemMsgConvertView, otherwise
 * handleSysMsgView leaves it untouched.
 */
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.BubbleFeature;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.DigitalProgressWheel;
import com.alibaba.mobileim.kit.chat.widget.FixedViewFlipper;
import com.alibaba.mobileim.kit.video.view.CircularProgressDrawable;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UIUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * All per-row view state lives in each row's SysMsgViewHolder tag, so one instance can bind any
 * number of recycled rows; its own mutable binding state is the list, the conversation and
 * unreadFirstMsg.
 */
public class SystemMsgViewManager {
    /**
     * Messages indexed by list position. Binding reads the entry at the position and its
     * neighbours at position-1 and position+1, so this list must have the same order as the rows
     * the list view shows.
     */
    private List<YWMessage> list;
    private YWConversation mConversation;
    /**
     * Supplies the hooks consulted while binding: side choice, bubble background, system text,
     * custom time string and per-side layout adjustments. First-unread handling in showMsgTime
     * additionally needs it to be a ChattingFragment.
     */
    private final AspectChattingFragment mFragment;
    private final Context context;
    private final UserContext userContext;
    /**
     * First unread message found by showMsgTime. It stays set after the fragment's unread count is
     * cleared, so the marker is shown again when that row is rebound after scrolling.
     */
    private YWMessage unreadFirstMsg;
    private static final String TAG = "SystemMsgViewManager";
    
    //成员变量
    private LayoutInflater inflater;
    /**
     * Used here only for the default head image resource, which serves as both placeholder and
     * error image.
     */
    private IMBitmapCache bitmapCache;
    /**
     * Listeners received from the caller and attached to every row built here. The content
     * listeners go on both bubble layouts and both text views; the head listeners go on both head
     * images.
     */
    private final View.OnLongClickListener contentLongClickListener, headLongClickListener;
    private final View.OnClickListener headClickListener, reSendmsgClickListener, contentClickListener;
    private final View.OnTouchListener contentTouchListener;
    /**
     * touchListener goes on the two bubble layouts, while contentTouchListener goes on the two
     * text views.
     */
    private View.OnTouchListener touchListener;
    /**
     * Attached to the receive-state view only when that stub inflates, and only if non-null.
     */
    private View.OnClickListener msgReGetClickListener;

    static {
        ReportUtil.addClassCallTime(1200665719);
    }

    /**
     * Only stores the arguments, creates the inflater and fetches the bitmap cache; no views exist
     * until createSystemMsgConvertView is called.
     */
    public SystemMsgViewManager(UserContext userContext, AspectChattingFragment fragment, Context context,
                                      List<YWMessage> list, View.OnLongClickListener contentLongClickListener,
                                      View.OnClickListener headClickListener,
                                      View.OnClickListener reSendmsgClickListener,
                                      View.OnClickListener contentClickListener,
                                      View.OnLongClickListener headLongClickListener,
                                      View.OnTouchListener touchListener,
                                      View.OnTouchListener contentTouchListener,
                                      View.OnClickListener msgReGetClickListener,
                                      YWConversation conversation) {
        this.userContext = userContext;
        this.list = list;
        this.context = context;
        this.mFragment = fragment;
        this.contentLongClickListener = contentLongClickListener;
        this.contentClickListener = contentClickListener;
        this.headClickListener = headClickListener;
        this.reSendmsgClickListener = reSendmsgClickListener;
        this.headLongClickListener = headLongClickListener;
        this.touchListener = touchListener;
        this.contentTouchListener = contentTouchListener;
        this.msgReGetClickListener = msgReGetClickListener;
        this.mConversation = conversation;
        this.inflater = LayoutInflater.from(context);
        bitmapCache = IMBitmapCache.getInstance(2);
    }

    /**
     * Creates one row and its holder. Rows made here are meant to be reused through
     * handleSysMsgView, so the findViewById lookups and listener wiring happen once per row rather
     * than on every bind.
     */
    public View createSystemMsgConvertView() {
    	// Inflating with a null parent drops the root's layout parameters, which is why
    	// handleSysMsgView sets AbsListView parameters on every bind.
    	View convertView = inflater.inflate(R.layout.aliwx_chatting_detail_sysmsg_item, null);
        SysMsgViewHolder holder = new SysMsgViewHolder();
        holder.msgItemRootLayout = convertView.findViewById(R.id.msg_item_root_layout);
        holder.senderInfoLayout = convertView.findViewById(R.id.sender_info_layout);
        holder.senderNick = (TextView) convertView.findViewById(R.id.sender_name);
        holder.leftView = (RelativeLayout) convertView.findViewById(R.id.left_content_layout);
        // Debug-only log of the left bubble padding; the matching log before returning allows
        // comparing the padding before and after the rest of the setup.
        if (IMChannel.DEBUG) {
			WxLog.v(TAG + "@PicPadding", "findview by id paddingLeft = " + holder.leftView.getPaddingLeft());
		}
        holder.leftView.setOnTouchListener(this.touchListener);
        holder.leftView.setOnClickListener(this.contentClickListener);
        holder.leftView.setOnLongClickListener(this.contentLongClickListener);
        holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        holder.leftHead.setOnClickListener(this.headClickListener);
        holder.leftHead.setOnLongClickListener(this.headLongClickListener);
        holder.leftHead.setDefaultImageResId(bitmapCache.getDefaultHeadImageResId());
        holder.leftHead.setIMErrorImageResId(bitmapCache.getDefaultHeadImageResId());
        holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
        holder.rightName = (TextView) convertView.findViewById(R.id.right_name);
        holder.leftText = (TextView) convertView.findViewById(R.id.left_text);
        holder.leftText.setOnTouchListener(this.contentTouchListener);
        holder.leftText.setOnClickListener(this.contentClickListener);
        holder.leftText.setOnLongClickListener(this.contentLongClickListener);
        // Each ViewStub field first holds the stub itself; its OnInflateListener overwrites the
        // field with the inflated view, so later setVisibility calls on the field reach the real
        // view. Code that needs the concrete widget type must wait until the stub has inflated.
        holder.leftGeo = (ViewStub)convertView.findViewById(R.id.left_geo);
        ((ViewStub) holder.leftGeo).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftGeo = inflated;
			}
		});
        holder.leftViewFlipper = (FixedViewFlipper) convertView.findViewById(R.id.left_audio);
        holder.leftAudioNotPlaying = (ImageView) convertView.findViewById(R.id.left_audio_notplaying);
        holder.leftImageView = (ViewStub)convertView.findViewById(R.id.left_image);
        ((ViewStub) holder.leftImageView).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftImageView = inflated;
				// The left image gets a BubbleFeature with direction 0 and the right image one
				// with direction 1; this direction value is the only difference between the two
				// sides' features.
				BubbleFeature bubble = new BubbleFeature(context);
				bubble.setBubbleDirection(0);
				((WXNetworkImageView)holder.leftImageView).addFeature(bubble);
			}
		});
        holder.leftCustomMessage = (ViewStub) convertView.findViewById(R.id.left_custom_msg);
        ((ViewStub) holder.leftCustomMessage).setOnInflateListener(new ViewStub.OnInflateListener() {
			
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftCustomMessage = inflated;
			}
		});
        holder.leftAudiounread = (ViewStub)convertView.findViewById(R.id.audio_unread);
        ((ViewStub) holder.leftAudiounread).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftAudiounread = inflated;
			}
		});
        holder.sysmsgLayout = convertView.findViewById(R.id.sysmsg);
        holder.webviewLayout = (ViewStub) convertView.findViewById(R.id.webview_layout);
        ((ViewStub) holder.webviewLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.webviewLayout = inflated;
			}
		});
        holder.sysmsgText = (TextView) convertView.findViewById(R.id.sysmsg_text);
        holder.rightAudioNotPlaying = (ImageView) convertView.findViewById(R.id.right_audio_notplaying);
        holder.centerCustomMessage = (ViewStub) convertView.findViewById(R.id.center_custom_msg);
        ((ViewStub) holder.centerCustomMessage).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.centerCustomMessage = inflated;
			}
		});
        holder.rightView = (RelativeLayout) convertView.findViewById(R.id.right_content_layout);
        holder.rightView.setOnTouchListener(this.touchListener);
        holder.rightView.setOnClickListener(this.contentClickListener);
        holder.rightView.setOnLongClickListener(this.contentLongClickListener);
        holder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.right_head);
        holder.rightHead.setOnClickListener(this.headClickListener);
        holder.rightHead.setOnLongClickListener(this.headLongClickListener);
        
        holder.rightHead.setDefaultImageResId(bitmapCache.getDefaultHeadImageResId());
        holder.rightHead.setIMErrorImageResId(bitmapCache.getDefaultHeadImageResId());
        holder.rightText = (TextView) convertView.findViewById(R.id.right_text);
        holder.rightText.setOnTouchListener(this.contentTouchListener);
        holder.rightText.setOnClickListener(this.contentClickListener);
        holder.rightText.setOnLongClickListener(this.contentLongClickListener);
        holder.rightGeo = (ViewStub)convertView.findViewById(R.id.right_geo);
        ((ViewStub) holder.rightGeo).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightGeo = inflated;
			}
		});
        holder.rightImageView = (ViewStub)convertView.findViewById(R.id.right_image);
        ((ViewStub) holder.rightImageView).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightImageView = inflated;
				BubbleFeature mBubbleFeature = new BubbleFeature(context);
				mBubbleFeature.setBubbleDirection(1);
				((WXNetworkImageView)holder.rightImageView).addFeature(mBubbleFeature);
				// The right image and its progress view inflate independently, so whichever
				// inflates second links the progress wheel to the image. Here the link is made
				// when the progress field has already been replaced by an inflated
				// DigitalProgressWheel.
				if(holder.rightImageProgress instanceof DigitalProgressWheel) {
					((DigitalProgressWheel)holder.rightImageProgress).setBubbleImageViewWeakReference((WXNetworkImageView)holder.rightImageView);
				}
			}
		});
        holder.rightImageProgress = convertView.findViewById(R.id.right_image_progress);
        ((ViewStub) holder.rightImageProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightImageProgress = inflated;
				// Links the progress wheel only when the image view already carries the
				// BubbleFeature it receives on its own inflation.
				BubbleFeature mBubbleFeature = (BubbleFeature)((WXNetworkImageView)holder.rightImageView).findIMFeature(BubbleFeature.class);
				if(mBubbleFeature != null) {
					((DigitalProgressWheel)holder.rightImageProgress).setBubbleImageViewWeakReference((WXNetworkImageView)holder.rightImageView);
				}
			}
		});
        holder.rightCustomMessage = (ViewStub)convertView.findViewById(R.id.right_custom_msg);
        ((ViewStub) holder.rightCustomMessage).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightCustomMessage = inflated;
			}
		});
        holder.time = (TextView) convertView.findViewById(R.id.show_time_text);
        holder.firstNewMsgNotify = (TextView) convertView.findViewById(R.id.first_new_msg_notify);
        holder.sendState = (ViewStub)convertView.findViewById(R.id.send_state);
        ((ViewStub) holder.sendState).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.sendState = inflated;
				// The resend listener is attached on inflation because until then the field is a
				// stub with nothing to click; a null listener leaves the view without a click
				// handler.
				if (reSendmsgClickListener != null) {
					holder.sendState.setOnClickListener(reSendmsgClickListener);
				}
			}
		});
        
        holder.receiveState = (ViewStub) convertView.findViewById(R.id.receive_state);
        ((ViewStub) holder.receiveState).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.receiveState = inflated;
				if (msgReGetClickListener != null) {
					holder.receiveState.setOnClickListener(msgReGetClickListener);
				}
			}
		});
        holder.unReadCount = (TextView) convertView.findViewById(R.id.msg_unread_count);
        holder.unReadLayout = (LinearLayout) convertView.findViewById(R.id.msg_unread_layout);
        holder.centerCustomMsgUnreadCount = (TextView) convertView.findViewById(R.id.center_custom_msg_unread_count);
        holder.leftAudioLayout = (ViewStub)convertView.findViewById(R.id.left_audio_layout);
        ((ViewStub) holder.leftAudioLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftAudioLayout = inflated;
			}
		});
        holder.rightAudioLayout = (ViewStub)convertView.findViewById(R.id.right_audio_layout);
        ((ViewStub) holder.rightAudioLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightAudioLayout = inflated;
			}
		});
        holder.leftTime = (TextView) (holder.leftAudioLayout.findViewById(R.id.audio_left_time));
        holder.rightTime = (TextView) convertView.findViewById(R.id.audio_right_time);
        holder.rightViewFlipper = (FixedViewFlipper) convertView.findViewById(R.id.right_audio);

        holder.downLoadImageProgress = convertView.findViewById(R.id.download_image_progress);
        ((ViewStub) holder.downLoadImageProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.downLoadImageProgress = inflated;
			}
		});
        holder.downLoadAudioProgerss = (ProgressBar) convertView.findViewById(R.id.download_audio_progress);
        holder.downLoadAudioFail = (ImageView) convertView.findViewById(R.id.download_audio_fail);
        holder.downLoadRightAudioProgerss = (ProgressBar) convertView.findViewById(R.id.download_right_audio_progress);
        holder.downLoadRightAudioFail = (ImageView) convertView.findViewById(R.id.download_right_audio_fail);
        holder.sendStateProgress = (ViewStub) convertView.findViewById(R.id.send_state_progress);
        ((ViewStub) holder.sendStateProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.sendStateProgress = inflated;
			}
		});
        
        holder.leftMsgTimeStub = (ViewStub) convertView.findViewById(R.id.left_msg_time_layout_stub);
        ((ViewStub) holder.leftMsgTimeStub).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftMsgTimeStub = inflated;
			}
		});
        
        holder.rightMsgTimeStub = (ViewStub) convertView.findViewById(R.id.right_msg_time_layout_stub);
        ((ViewStub) holder.rightMsgTimeStub).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightMsgTimeStub = inflated;
			}
		});
        holder.mSelectBox = (CheckBox)convertView.findViewById(R.id.menu_more_selected);
        
        holder.leftGoodsLayout = (ViewStub) convertView.findViewById(R.id.left_goods_favor_stub);
        ((ViewStub) holder.leftGoodsLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftGoodsLayout = inflated;
				holder.leftGoodsStatus = (TextView)holder.leftGoodsLayout.findViewById(R.id.left_goods_favor_status);
				holder.leftGoodsIcon = (ImageView)holder.leftGoodsLayout.findViewById(R.id.left_goods_favor_icon);
			}
		});
        holder.rightGoodsLayout = (ViewStub) convertView.findViewById(R.id.right_goods_favor_stub);
        ((ViewStub) holder.rightGoodsLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightGoodsLayout = inflated;
				holder.rightGoodsStatus = (TextView)holder.rightGoodsLayout.findViewById(R.id.right_goods_favor_status);
				holder.rightGoodsIcon = (ImageView)holder.rightGoodsLayout.findViewById(R.id.right_goods_favor_icon);
			}
		});
        // The short-video stubs follow the same replace-on-inflate pattern.
        findShortVideoViews(convertView, holder);

        // The holder tag is how handleSysMsgView recognizes rows built here; a row with any other
        // tag makes it return without binding.
        convertView.setTag(holder);
        if (IMChannel.DEBUG) {
			WxLog.v(TAG + "@PicPadding", "return inflateview id paddingLeft = " + holder.leftView.getPaddingLeft());
		}
        
        return convertView;
    }
    
    /**
     * Binds the row to list entry position. firstVisibleItem is only passed through to
     * setVisibility, which does not read it.
     */
    public void handleSysMsgView(View convertView, final int position, int firstVisibleItem) {
        if (!(convertView.getTag() instanceof SysMsgViewHolder)) {
            return;
        }
        SysMsgViewHolder holder = (SysMsgViewHolder) convertView.getTag();
        // The reset runs before the bounds check, so with a null list or an out-of-range position
        // the row keeps its parts hidden but is neither resized nor made visible.
        prepareSimpleView(position, holder);
        if (null == list || position >= list.size()) {
            return;
        }
        final YWMessage lastMsg = list.get(position);
        showMsgTime(position, holder.firstNewMsgNotify, holder.time);
        String authId = lastMsg.getAuthorUserId();
        // Without an author id the side stays false, setVisibility is skipped, and the row is
        // shown with everything prepareSimpleView hid still hidden and no system text set.
        boolean isLeft = false;
        if (null != authId) {
			isLeft = !UIUtils.isMyselfMsg(lastMsg, userContext.getLongUserId());
			/**
			 * 设置左右消息位置
			 */
			int msgPosition = mFragment.getMessageShowAtLeftOrRight(mFragment, lastMsg, mConversation, userContext.getShortUserId());
			// The fragment hook overrides the sender test: 1 forces the left side, 2 forces the
			// right side, and any other value keeps the result of UIUtils.isMyselfMsg.
			if ( msgPosition == 1) {
				isLeft = true;
			} else if (msgPosition == 2) {
				isLeft = false;
			}
			// setVisibility takes showRight, the opposite of isLeft.
			setVisibility(holder, lastMsg, !isLeft, position, firstVisibleItem);
		}
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        convertView.setVisibility(View.VISIBLE);
        // Per-side fragment hooks run after the values are set, then the select box is aligned to
        // the left head or the right bubble. addRule replaces the anchor for each verb, so a row
        // that switches sides moves its box to the new anchor.
        if (null != authId && mFragment != null) {
            if (isLeft) {
            	mFragment.modifyLeftItemParentViewAfterSetValue(lastMsg, holder.leftView,mFragment, mConversation);
            	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
				holder.mSelectBox.setLayoutParams(layoutParams);
            } else {
            	mFragment.modifyRightItemParentViewAfterSetValue(lastMsg, holder.rightView,mFragment, mConversation);
            	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.right_content_layout);
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.right_content_layout);
				holder.mSelectBox.setLayoutParams(layoutParams);
            }
        }
        // Runs last, after the fragment hooks: for a right-side message with the select box
        // visible, a visible unread indicator is hidden.
        if (!isLeft && holder.mSelectBox.getVisibility() == View.VISIBLE && holder.unReadLayout != null && holder.unReadLayout.getVisibility() == View.VISIBLE) {
        	holder.unReadLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 初始化系统消息
     * @param holder
     * @param YWMessage
     * @param showRight
     * @param position
     * @param firstVisibleItem
     */
    private void setVisibility(SysMsgViewHolder holder, YWMessage YWMessage,
                              boolean showRight, int position, int firstVisibleItem) {
        // Tags, unread views and bubble backgrounds are set for every message before the subtype
        // check.
        contentCommonInit(holder, YWMessage, showRight, position);
        if (YWMessage != null) {
            int category = YWMessage.getSubType();
            // Only subtypes 0 and 67 have their content shown; any other subtype shows the generic
            // unknown-message string and skips the padding step below.
            if (category != 0 && category != 67) {
                holder.sysmsgLayout.setVisibility(View.VISIBLE);
                holder.sysmsgText.setText(context.getString(R.string.aliwx_unknow_msg));
            } else {
		        // Null-tolerant hiding, since these fields may still be stubs or may be absent
		        // from the layout.
		        setGoneSafely(holder.leftMsgTimeStub);
		        setGoneSafely(holder.rightMsgTimeStub);
                String text = YWMessage.getContent();
                holder.sysmsgText.setGravity(Gravity.LEFT);
                    
                // The hook's result picks the case: null hides the system text entirely, an empty
                // string keeps the message content, and any other text replaces it. For example, a
                // subtype-67 message whose hook returns an empty string shows getContent()
                // unchanged.
                String content =  mFragment.getSystemMessageContent(mFragment, mConversation, text);//扩展某些系统消息的内容
                if(content == null){
	                holder.sysmsgLayout.setVisibility(View.GONE);
	            }else{
	                    
	                if(!TextUtils.isEmpty(content)){
	                    text = content;
	                }
	                   
	                holder.sysmsgLayout.setVisibility(View.VISIBLE);
	                holder.sysmsgText.setText(text);
	            }
	                
	            // Padding and head merging depend on the neighbouring messages, so this reads the
	            // list at this position and its neighbours.
	            handleMsgContentBottomPadding(holder,position);
            }

        }
    }

    /**
     * Hides the view when it is non-null. Setting GONE on a field that is still a ViewStub does
     * not inflate it.
     */
    public void setGoneSafely(View view) {
    	if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
     * 处理与后面的消息的clip padding
     * @param holder
     * @param position
     */
    private void handleMsgContentBottomPadding(SysMsgViewHolder holder,int position){
    	//重新设置消息内容的clip padding
    	YWMessage message = this.list.get(position);
		// Head merging starts from the global SDK setting and is switched off by the cases below;
		// the padding dimensions are reread from resources on each bind.
		boolean mEnableMergeMsgHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
		int normalBottom = context.getResources()
				.getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
		int defaultBottom = context.getResources()
				.getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
		int clipLeft = context.getResources().getDimensionPixelSize(
				R.dimen.aliwx_chatting_padding_left);
		int clipRight = context.getResources().getDimensionPixelSize(
				R.dimen.aliwx_chatting_padding_right);
    	// Cleared when the following message has subtype -1, -3 or 65360, which stops mergeMsgHead
    	// from tightening the gap toward that message.
    	boolean  hasNext = true;
		// The last position has no next message; then this method leaves the padding untouched and
		// only mergeMsgHead may set it.
		YWMessage nextMessage = position < this.list.size() - 1?this.list
				.get(position + 1) : null;

		if (nextMessage != null) {
			boolean nextNomarMsg = false;//后面跟着一个普通消息
			boolean currentNomarMsg = false;//当前是一个普通消息
			// Subtypes -1, -3 and 65360 count as ordinary messages, as the flag names say. Next to
			// one, the row's bottom padding is the system-message margin instead of the default
			// chat padding. Example: at position 3 of 5 with a next message of subtype -3, the
			// padding becomes normalBottom and hasNext becomes false.
			if (nextMessage.getSubType() == -1 || nextMessage.getSubType() == -3 || nextMessage.getSubType() == 65360) {
				nextNomarMsg = true;
				hasNext = false;
			}
			
			if (message.getSubType() == -1 || message.getSubType() == -3 || message.getSubType() == 65360){
				currentNomarMsg = true;
				mEnableMergeMsgHead = false;
			}
			// With a next message of any other subtype the row gets the default chat bottom
			// padding, which mergeMsgHead may still tighten.
			if (nextNomarMsg || currentNomarMsg) {
				holder.msgItemRootLayout.setPadding(clipLeft, 0, clipRight, normalBottom);
			}else{
				holder.msgItemRootLayout.setPadding(clipLeft, 0, clipRight, defaultBottom);
			}
		}
		
		// Template messages laid out as center or fullscreen never merge heads. AddDynamicMessage
		// reads its layout from its template, while TemplateMessage reads it directly.
		if(message instanceof AddDynamicMessage) {
			AddDynamicMessage tempMsg = (AddDynamicMessage)message;
			if(TextUtils.equals("center", tempMsg.mTemplate.getLayout())) {
				mEnableMergeMsgHead = false;
			}
			if(TextUtils.equals("fullscreen", tempMsg.mTemplate.getLayout())) {
				mEnableMergeMsgHead = false;
			}
		}
		
		if(message instanceof TemplateMessage) {
			TemplateMessage tempMsg = (TemplateMessage)message;
			if(TextUtils.equals("center", tempMsg.getLayout())) {
				mEnableMergeMsgHead = false;
			}
			if(TextUtils.equals("fullscreen", tempMsg.getLayout())) {
				mEnableMergeMsgHead = false;
			}
 		}
		
		
		//处理头像展现，是否展现名字
		YWMessage previousMessage = (position > 0 ? this.list.get(position - 1): null);

    	// With merging off, the padding chosen above is final and head and name visibility stay as
    	// set earlier.
    	if(!mEnableMergeMsgHead){
    		return ;
    	}
    	// Reached only when the list holds a null entry at position-1; position 0 continues with a
    	// null previous message.
    	if(previousMessage == null && position > 0){
    		return ;
    	}
    	
    	mergeMsgHead(holder, previousMessage, nextMessage,message,hasNext);
    	
    }
    
    /**
     * Chooses the bottom gap from the next message, then hides the head and name when the previous
     * message has the same author and this one shows no time. The casts to Message require these
     * messages to be Message instances, and author ids must be non-null for the equals calls.
     */
    private void mergeMsgHead(SysMsgViewHolder holder,
			YWMessage previousMessage, YWMessage nextMessage,
			YWMessage YWMessage,boolean hasNext) {
		int defaultBottom = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
		int clipLeft = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
		int clipRight = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
		// The smaller gap used between consecutive messages from the same author.
		int closeBottom = context.getResources().getDimensionPixelSize(R.dimen.dimen_8);

    	
		//重新设置消息内容的clip bottom padding
		if(nextMessage == null){
			// A last row keeps the default gap.
			holder.msgItemRootLayout.setPadding(clipLeft, 0, clipRight, defaultBottom);
		}else if(TextUtils.isEmpty(((Message)nextMessage).getMessageTimeVisable()) //没有时间的消息跟着和自己一样的消息
				&& nextMessage.getAuthorId().equals(YWMessage.getAuthorId()) && hasNext){
			// A next message from the same author with no visible time gets the dimen_8 gap,
			// unless hasNext was cleared because that message has an ordinary subtype.
			holder.msgItemRootLayout.setPadding(clipLeft, 0, clipRight, closeBottom);
		}else{
			holder.msgItemRootLayout.setPadding(clipLeft, 0, clipRight, defaultBottom);
		}
		
		// With no previous message, or a previous message of an ordinary subtype, head and name
		// visibility are left as they are.
		if (previousMessage == null || previousMessage.getSubType() == -1 || previousMessage.getSubType() == -3 || previousMessage.getSubType() == 65360) {
    		//别的类型的消息，不需要处理
		
		}else{
			// Own messages are identified by comparing the author id with the long user id,
			// independently of the side chosen in handleSysMsgView.
			if(YWMessage.getAuthorId().equals(userContext.getLongUserId())){
				//右侧消息不显示头像和名字的情况处理
				int nameVisibility = holder.rightName.getVisibility();
				int headVisible = holder.rightHead.getVisibility();
				
				if(TextUtils.isEmpty(((Message)YWMessage).getMessageTimeVisable())//相同的消息而且没有时间
						&& previousMessage.getAuthorId().equals(YWMessage.getAuthorId())
						){
					holder.rightName.setVisibility(View.GONE);
					// INVISIBLE rather than GONE keeps the head's space, so this bubble stays in
					// line with the one above it.
					holder.rightHead.setVisibility(View.INVISIBLE);
				} else{
					// Otherwise the visibilities read above are written back unchanged, keeping
					// what earlier binding set.
					holder.rightName.setVisibility(nameVisibility);
					holder.rightHead.setVisibility(headVisible);
				}
			} else {
				int nameVisibility = holder.leftName.getVisibility();
				int headVisible = holder.leftHead.getVisibility();
				
				if(TextUtils.isEmpty(((Message)YWMessage).getMessageTimeVisable())//相同的消息而且没有时间
						&& previousMessage.getAuthorId().equals(YWMessage.getAuthorId())
						){
					holder.leftName.setVisibility(View.GONE);
					holder.leftHead.setVisibility(View.INVISIBLE);
				}else{
					holder.leftName.setVisibility(nameVisibility);
					holder.leftHead.setVisibility(headVisible);
				}
			}
		}
	
	}

	/**
	 * Tags let the caller's listeners identify the row. The bubble layouts and texts carry the
	 * position, the heads carry it under the contact_headview key, and the state and unread views
	 * carry the message itself.
	 */
	private void contentCommonInit(SysMsgViewHolder holder, YWMessage YWMessage,
                                          boolean showRight, int position) {
        // 1、通用的属性设置
        if (holder.receiveState != null) {
        	holder.receiveState.setTag(YWMessage);
        }
        holder.rightView.setTag(position);
        holder.sendState.setTag(YWMessage);
        holder.leftView.setTag(position);
        holder.rightText.setTag(position);
        holder.leftText.setTag(position);
        holder.leftHead.setTag(R.id.contact_headview, position);
        holder.rightHead.setTag(R.id.contact_headview, position);
        if (holder.unReadLayout != null) {
        	holder.unReadLayout.setTag(YWMessage);
        	// Unread indicators start hidden on every bind; later hooks or code may show them
        	// again.
        	holder.unReadLayout.setVisibility(View.GONE);
        }
        if (holder.centerCustomMsgUnreadCount != null) {
        	holder.centerCustomMsgUnreadCount.setTag(YWMessage);
        	holder.centerCustomMsgUnreadCount.setVisibility(View.GONE);
        }
        // The send progress starts hidden; setting GONE does not inflate it while it is still a
        // stub.
        holder.sendStateProgress.setVisibility(View.GONE);

	    // The hook's value picks the background: any value at or below -2, or 0, restores the
	    // default drawables on both sides; -1 makes only the shown side transparent; any other
	    // value is used as a resource on the shown side. For example, -5 gives both default
	    // bubbles.
	    int defaultBg = mFragment.getMsgBackgroundResId(mConversation, YWMessage, showRight);
        if(defaultBg <= -2
        		|| defaultBg == 0) {
        	holder.leftView.setBackgroundResource(R.drawable.aliwx_comment_l_bg);
        	holder.rightView.setBackgroundResource(R.drawable.aliwx_comment_r_bg);
                
        } else {
            if(defaultBg == -1) {
            	if(showRight){
            		holder.rightView.setBackgroundColor(0x00000000);
                }else{
                	holder.leftView.setBackgroundColor(0x00000000);
                }
            } else {
            	if(showRight) {
            		holder.rightView.setBackgroundResource(defaultBg);
                } else {
                	holder.leftView.setBackgroundResource(defaultBg);
                }
            }
        }
    }

    /**
     * Shows the time above the message and the first-new-message marker. The marker needs
     * list.size() and the fragment's unread count, and stays tied to unreadFirstMsg after that
     * count is cleared.
     */
    private void showMsgTime(int position,
                             final TextView firstNewMsgNotify, final TextView time) {
        final YWMessage YWMessage = list.get(position);
        // Messages that need an animation hide the time and return early, without touching the
        // first-unread marker.
        if(! shouldShowMsgTime(YWMessage)) {
        	time.setVisibility(View.GONE);
            return;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_msg_time_v_margin);
        String timeString = null;
        int unreadMsgCount =0;
        // The unread count stays 0 unless the fragment is a ChattingFragment.
        if(mFragment instanceof ChattingFragment){
        	unreadMsgCount = ((ChattingFragment)mFragment).getUnreadMsgCount();
        }
        // The first unread message is found by counting back from the end: with 10 messages and 3
        // unread, position 7 matches. Since handleSysMsgView guarantees position < list.size(),
        // this branch needs a positive count, which only a ChattingFragment supplies, so the cast
        // below holds.
        if (list.size() - unreadMsgCount == position) {//第一条未读消息
            if (list.size() > 0) {
                firstNewMsgNotify.setVisibility(View.VISIBLE);
                ((ChattingFragment)mFragment).setUnreadMsgCount(0);
                // Once the fragment's count is cleared, later binds find this message only through
                // unreadFirstMsg.
                unreadFirstMsg = list.get(position);
            }
        } else {//之前的消息要加时间
            // Earlier messages show their visible-time string, passed through the fragment's
            // custom-time hook when non-empty; the custom text is shown when it is non-empty.
            timeString = ((Message)YWMessage).getMessageTimeVisable();
            String time1 = timeString;
            if(!TextUtils.isEmpty(time1)){
	            time1 =  mFragment.getCustomTimeString(mFragment, mConversation, YWMessage.getTime(), time1 );//获取自定义的时间
            }
           
            if (TextUtils.isEmpty(timeString) && TextUtils.isEmpty(time1)) {
                time.setVisibility(View.GONE);
                // At position 0 without a time, an invisible zero-height time view remains, and
                // its bottom margin leaves a gap of size pixels at the top of the list.
                if (position == 0) {
                	time.setVisibility(View.INVISIBLE);
                	RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
	                localLayoutParams.height = 0;
	                localLayoutParams.bottomMargin = size;
	                localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	                time.setLayoutParams(localLayoutParams);
                }
            } else {
            	timeString = TextUtils.isEmpty(time1)?timeString:time1;
                time.setVisibility(View.VISIBLE);
                time.setText(timeString);

                // The first row gets margins above and below the time; later rows only below.
                if (position == 0) {
                	RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    localLayoutParams.topMargin = size;
                    localLayoutParams.bottomMargin = size;
                    localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(localLayoutParams);
                }else {
                	RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    localLayoutParams.topMargin = 0;
                    localLayoutParams.bottomMargin = size;
                    localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(localLayoutParams);
                }
            }
        }
        // The remembered first unread message gets the marker on each bind that reaches this
        // point, with the time placed below it. This block uses the raw visible-time string, not
        // the custom hook's result.
        if (list.get(position).equals(unreadFirstMsg)) {
            firstNewMsgNotify.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
            RelativeLayout.LayoutParams firstNewMsgNotifyLayoutParams = new RelativeLayout.LayoutParams(firstNewMsgNotify.getLayoutParams());
            firstNewMsgNotifyLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeString = ((Message)YWMessage).getMessageTimeVisable();
            if (!TextUtils.isEmpty(timeString)) {
                time.setVisibility(View.VISIBLE);
                time.setText(timeString);
                timeLayoutParams.addRule(RelativeLayout.BELOW, firstNewMsgNotify.getId());
                timeLayoutParams.topMargin = size;
                timeLayoutParams.bottomMargin = size;
                if (position == 0) {
                    firstNewMsgNotifyLayoutParams.topMargin = size;
                }
                time.setLayoutParams(timeLayoutParams);
                firstNewMsgNotify.setLayoutParams(firstNewMsgNotifyLayoutParams);

            } else {
                // Without a time, the view stays invisible with zero height below the marker, and
                // the marker's own bottom margin supplies the spacing.
                time.setVisibility(View.INVISIBLE);
                timeLayoutParams.addRule(RelativeLayout.BELOW, firstNewMsgNotify.getId());
                timeLayoutParams.height = 0;
                firstNewMsgNotifyLayoutParams.bottomMargin = size;
                if (position == 0) {
                    firstNewMsgNotifyLayoutParams.topMargin = size;
                }
                time.setLayoutParams(timeLayoutParams);
                firstNewMsgNotify.setLayoutParams(firstNewMsgNotifyLayoutParams);

            }


        } else {
            // Any other message hides the marker, which recycled rows may still be showing from an
            // earlier bind.
            firstNewMsgNotify.setVisibility(View.GONE);

        }

    }
    
    /**
     * Messages that need an animation show no time; every other message, including those that are
     * not Message instances, does.
     */
    private boolean shouldShowMsgTime(YWMessage YWMessage) {
    	if(YWMessage instanceof Message && ((Message)YWMessage).isNeedAnimation()) {
    		return false;
    	} else {
    		return true;
    	}
    	
    }

    
    /**
     * Resets a recycled row to a blank state before binding by hiding both sides, heads, names,
     * the select box, system text and progress views, and by zeroing top margins. Setting GONE on
     * stub fields does not inflate them. firstNewMsgNotify is not reset here; showMsgTime sets it.
     */
    private void prepareSimpleView(int position, SysMsgViewHolder holder) {
        holder.leftView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.sendState.setVisibility(View.GONE);
        holder.leftHead.setVisibility(View.GONE);
        holder.rightHead.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.GONE);
        holder.mSelectBox.setVisibility(View.GONE);
       	if(holder.senderInfoLayout != null) {
    		holder.senderInfoLayout.setVisibility(View.GONE);
    	}
        ((RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) holder.leftView.getLayoutParams()).topMargin = 0;
        holder.rightName.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) holder.rightView.getLayoutParams()).topMargin = 0;
        if (holder.downLoadAudioProgerss != null) {
        	holder.downLoadAudioProgerss.setVisibility(View.GONE);
		}
        if (holder.downLoadRightAudioProgerss != null) {
        	holder.downLoadRightAudioProgerss.setVisibility(View.GONE);
		}
        holder.leftAudiounread.setVisibility(View.GONE);
        if (holder.leftAudioNotPlaying != null) {
			holder.leftAudioNotPlaying.setVisibility(View.GONE);
		}
        holder.sysmsgLayout.setVisibility(View.GONE);
        holder.webviewLayout.setVisibility(View.GONE);
        if(holder.leftViewFlipper != null)
        	holder.leftViewFlipper.setVisibility(View.GONE);
        holder.downLoadImageProgress.setVisibility(View.GONE);
        holder.receiveState.setVisibility(View.GONE);
        holder.rightGoodsLayout.setVisibility(View.GONE);
        holder.leftGoodsLayout.setVisibility(View.GONE);
	}
    
    /**
     * Wires the short-video stubs on both sides so that each field is replaced by its inflated
     * view, as in createSystemMsgConvertView.
     */
    private void findShortVideoViews(View convertView, final SysMsgViewHolder holder) {
    	holder.rightVideoPlayBtn = convertView.findViewById(R.id.right_iv_play_button_stub);
        ((ViewStub)holder.rightVideoPlayBtn).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightVideoPlayBtn = inflated;
			}
		});
        holder.rightVideoSizeLayout = convertView.findViewById(R.id.right_iv_size_layout_stub);
        ((ViewStub)holder.rightVideoSizeLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightVideoSizeLayout = inflated;
			}
		});
        holder.rightVideoUploadProgress = convertView.findViewById(R.id.right_video_upload_progress_stub);
        ((ViewStub)holder.rightVideoUploadProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightVideoUploadProgress = inflated;
			}
		});
        holder.rightVideoUploadInitProgress = convertView.findViewById(R.id.right_video_upload_init_progress_stub);
        ((ViewStub)holder.rightVideoUploadInitProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.rightVideoUploadInitProgress = inflated;
			}
		});
        
        holder.leftVideoPlayBtn = convertView.findViewById(R.id.left_iv_play_button_stub);
        ((ViewStub)holder.leftVideoPlayBtn).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftVideoPlayBtn = inflated;
			}
		});
        holder.leftVideoSizeLayout = convertView.findViewById(R.id.left_iv_size_layout_stub);
        ((ViewStub)holder.leftVideoSizeLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftVideoSizeLayout = inflated;
			}
		});
        holder.leftVideoDownloadProgress = convertView.findViewById(R.id.left_video_download_progress_stub);
        ((ViewStub)holder.leftVideoDownloadProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.leftVideoDownloadProgress = inflated;
			}
		});
    }
    
    /**
     * View cache stored as each row's tag. Fields typed View hold either a ViewStub or, after
     * inflation, the inflated view, so code that needs the concrete widget must check the type
     * first.
     */
    public static class SysMsgViewHolder {
        public TextView time;
        public TextView sysmsgText;
        public TextView leftName;
        public TextView rightName;
        public TextView firstNewMsgNotify;
        public TextView title;
        public TextView content;
        public TextView senderNick;
        public TextView name;
        /**
         * Parent of the unread count; hidden on every bind by contentCommonInit and tagged with
         * the message.
         */
        public LinearLayout unReadLayout; //红圈提示父控件
        public TextView unReadCount; //红圈提示
        public TextView centerCustomMsgUnreadCount;
        public WXNetworkImageView head;
        //文本消息
        public RelativeLayout leftView;
        public TextView leftText;
        public RelativeLayout rightView;
        public TextView rightText;
        
        //系统消息
        public View sysmsgLayout;
        public View webviewLayout;
        //左图片消息
        public WXNetworkImageView leftHead;
        public View leftImageView;//ImageView
        public View leftCustomMessage;//自定义消息的属性
        
        
        //左语音消息
        public FixedViewFlipper leftViewFlipper;//播放动画
        public ImageView leftAudioNotPlaying;//未播放的图片
        public View leftAudiounread;//语音无消息的标识
        public View leftAudioLayout;
        public TextView leftAudioText;
        public RelativeLayout leftAudioRecordLayout;
        public LinearLayout leftAudioTextLayout;
        public TextView rightAudioText;
        public RelativeLayout rightAudioRecordLayout;
        public LinearLayout rightAudioTextLayout;
        
        //左rich消息
        public View leftGeo;

        
        //右图片
        public WXNetworkImageView rightHead;
        public View rightImageView;
        /**
         * Stub or inflated progress view; once both it and rightImageView have inflated, a
         * DigitalProgressWheel here is linked to the image.
         */
        public View rightImageProgress;
        public View rightCustomMessage;
        //右语音消息
        public FixedViewFlipper rightViewFlipper;
        public ImageView rightAudioNotPlaying;
        public View rightAudioLayout;
        //中间自定义消息
        public View centerCustomMessage;

        
        //右rich消息
        public View rightGeo;
        
		//发送状态
		public View contentLayout;
		public View sendState;
		/**
		 * Row root whose padding handleMsgContentBottomPadding and mergeMsgHead rewrite on each
		 * bind.
		 */
		public View msgItemRootLayout;
		
		//接收状态
		public View receiveState;
		public View sendStateProgress;
		
		//下载文件进度
		public View downLoadImageProgress;
		public ProgressBar downLoadAudioProgerss;
		public ImageView downLoadAudioFail;
		public ProgressBar downLoadRightAudioProgerss;
		public ImageView downLoadRightAudioFail;
		
		public View leftMsgTimeStub;
		public View rightMsgTimeStub;
		public TextView leftMsgTime;
		public TextView rightMsgTime;
		public CircularProgressDrawable mProgressDrawable;
		/**
		 * Multi-select box, hidden by prepareSimpleView and re-anchored by handleSysMsgView to
		 * whichever side is shown.
		 */
		public CheckBox mSelectBox;
		
		public View senderInfoLayout;
		//商品信息
		public TextView leftGoodsStatus;
		public ImageView leftGoodsIcon;
		public TextView rightGoodsStatus;
		public ImageView rightGoodsIcon;
		/**
		 * When this stub inflates, leftGoodsStatus and leftGoodsIcon are looked up inside the
		 * inflated layout; the right-side goods fields work the same way.
		 */
		public View leftGoodsLayout;
		public View rightGoodsLayout;
		
		public TextView leftTime;
		public TextView rightTime;
		
		//小视频
        public View leftVideoPlayBtn;
       	public View leftVideoDownloadProgress;
       	public View leftVideoSizeLayout;
       	
        public View leftVideoTime;
        public View leftVideoSize;
        public View rightVideoPlayBtn;
		public View rightVideoUploadProgress;
        public View rightVideoTime;
		public View rightVideoUploadInitProgress;
        public View rightVideoSize;
        public View rightVideoSizeLayout;

        static {
            ReportUtil.addClassCallTime(901940722);
        }
    }

}
