/*
 * Turns card-message JSON into a Template and then into Android views for one chat list row.
 * inflate parses the header, the template data and the degrade strategy, builds a Box tree through
 * FlexGridTemplateMsg, and copies author and message fields onto the Template. createConvertView
 * builds a row and stores its holder as the row tag. handleView then rebinds that row: it sizes a
 * 12-column grid (GRID_DP) for the card, rebuilds the card views only when the content changes,
 * and sets heads, backgrounds, time labels and head merging. The recursive builders map fix boxes
 * to RelativeLayouts and flex boxes to weighted LinearLayouts, and TemplateOnClickListener runs
 * the actions attached to each built view. GRID_DP is shared state: handleView sets it before
 * building, and the builders read every size from it.
 */
package com.alibaba.mobileim.kit.syribex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.WorkerThread;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.extra.action.h5;
import com.alibaba.mobileim.extra.action.p2pconversation;
import com.alibaba.mobileim.fundamental.widget.EllipsizingTextView;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.RoundedImageView;
import com.taobao.wangxin.inflater.flex.view.box.RoundedLinearLayout;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;
import com.alibaba.mobileim.extra.flexgrid.StyledLine;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedHorizontalScrollView;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedListener;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedScrollView;
import com.alibaba.mobileim.gingko.model.message.dynamic.Business;
import com.alibaba.mobileim.gingko.model.message.dynamic.Template;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.BoxItem;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionRuleManager;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.hongbao.HongbaoMediator;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.ResourceUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class FlexGridViewInflater {
	
	private View view;
	
	static {
		ReportUtil.addClassCallTime(376583088);
	}
	
	/**
	 * createConvertView fills these fields from aliwx_dynamic_flex_grid_item, and handleView reads
	 * them back through the row's plain tag. The class is abstract but declares no abstract
	 * methods, so callers pass an instance of a subclass.
	 */
	public abstract static class AbstractFlexGridViewHolder{
		protected View rootView;
        /**
         * 消息上方显示的时间文字
         */
        protected TextView time;

        /**
         * Heads for other people's messages and for the user's own. Both get the head click
         * listener in createConvertView, and changeLayoutLeftOrRight decides which one is visible.
         */
        protected WXNetworkImageView leftHead;
        protected WXNetworkImageView rightHead;

        /**
         * 内容区域
         */
        protected RelativeLayout contentLayout;
        protected WXNetworkImageView contentBgOverLay;
        /**
         * 上方提示的信息
         */
        protected TextView tips;
        /**
         * 发送状态指示器
         */
        protected View sendStatus;
        /**
         * Visible only while the message send state is sending; sendStatus is shown instead for
         * init and failed.
         */
        protected View sendStateProgress;
        
        /**
         * Shown when handleView gets loadLocalHtml false, and given the caller's click listener.
         */
        protected ImageView loadTemplateState;
        
        /**
         * 消息来源
         */
        protected TextView leftFrom;
        
        /**
         * 左边显示发送者的名字
         */
        protected TextView leftName;
		
        /**
         * 消息显示的时间
         */
		protected TextView msgTime;
		
        /**
         * 消息选择按钮
         */
		protected CheckBox mSelectBox;
		
		static {
			ReportUtil.addClassCallTime(332246598);
		}
	}
	/**
	 * items填满剩余空间
	 */
	public static final int STRETCH=-3;
	/**
	 * items均分剩余空间
	 */
	public static final int SPACE_AROUND=-2;
	/**
	 * items两端对齐
	 */
	public static final int SPACE_BETWEEN=-1;
	/**
	 * 未设置值
	 */
	public static final int NO_VALUE=-4;
	
	private static final String TAG = "FlexGridViewManager";
	protected Context mContext;
	protected List<YWMessage> mMsgList;
	protected IMBitmapCache headCache;
	protected Bitmap defaultPluginIcon;
	protected String title;
	protected IContactManager contactManager;

	protected UserContext mUserContext;

	// 触摸状态：0 表示手指已抬起，1 表示本次滑动已上报
	OnScrollChangedListener MyOnScrollChangeListener = new OnScrollChangedListener() {
		@Override
		public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {
			// Reports at most one swipe per gesture. The state tag is 0 only after
			// MyOnTouchListener has seen ACTION_UP, and it becomes 1 once a swipe is reported. A
			// view that was never touched has no tag, so nothing is reported for it. The ==
			// compares Integer references; it matches because both sides come from
			// Integer.valueOf(0), which returns a cached instance for small values.
			if(who.getTag(R.id.template_item_touch_state)==Integer.valueOf(0)){
				// Only forward movement counts: l grows when scrolling right and t grows when
				// scrolling down.
				if(l-oldl>0||t-oldt>0){
					WxLog.d(TAG, "onScrollChanged: ");
					UTWrapper.controlClick(extraUtPageName, "卡片滑动量", presenter.getConversation().getConversationId(), null);
					who.setTag(R.id.template_item_touch_state, Integer.valueOf(1));
				}
			}
				
		}
	};
	
	/**
	 * Returns false so the scroll view still handles the touch. Its only job is to rearm swipe
	 * reporting when the finger lifts, so the next scroll movement is reported once, including a
	 * fling that continues after the lift.
	 */
	View.OnTouchListener MyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP){
				v.setTag(R.id.template_item_touch_state, Integer.valueOf(0));
			}
			return false;
		}
		
	};

	/**
	 * Stores the listeners and services, computes the default grid size and resolves the page name
	 * used in usage reports. mFragment.getArguments() must be non-null, because it is read without
	 * a check.
	 */
	public FlexGridViewInflater(UserContext userContext, AspectChattingFragment fragment, Context context, List<YWMessage> msgList, View.OnLongClickListener longClickListener, View.OnClickListener onClickListener, View.OnClickListener reSendmsgClickListener, View.OnClickListener contentClickListener,NormalChattingDetailPresenter presenter) {
		mUserContext = userContext;
		mContext = context;
		mMsgList = msgList;
		headCache = IMBitmapCache.getInstance(2);//头像的缓存
		
		mIMKit = YWAPI.getIMKitInstance(mUserContext.getShortUserId(), mUserContext.getAppkey());
		
		mContext = context;
		mContentLongClickListener = longClickListener;
		mHeadClickListener = onClickListener;
		this.contentClickListener = contentClickListener;
		mReSendmsgClickListener = reSendmsgClickListener;
		// For app ids other than 2 and 3, registers the h5 and p2pconversation action parsers on
		// the shared ActionRuleManager singleton. The containsAction checks keep a later inflater
		// from replacing a parser that is already bound.
		if(IMChannel.getAppId() != 2 && IMChannel.getAppId() != 3){
			if(!ActionRuleManager.getInstance().containsAction("h5")){
				ActionRuleManager.getInstance().bindActionParser("h5", new h5());//将H5解析器绑定到相关的类型
			}
			if(!ActionRuleManager.getInstance().containsAction("p2pconversation")){
				ActionRuleManager.getInstance().bindActionParser("p2pconversation", new p2pconversation(mUserContext));//将p2pconversation解析器绑定到相关类型
			}
		}
			
		// Default grid: 12 columns across the screen width minus 24dp. On a 360dp-wide screen
		// GRID_DP = (360 - 24) / 12 = 28dp. handleView overwrites it for each template 20014 it
		// binds.
		W_SCREEN = mContext.getResources().getDisplayMetrics().widthPixels;
		W_DP = IMUtil.px2dip(mContext, W_SCREEN);
		int padding = 24;
		int columnCount = 12;
		GRID_DP = (W_DP-padding)/(float)columnCount;
				
		selfId = mUserContext.getShortUserId();
		mFragment = fragment;
		
		// If HongbaoMediator cannot be constructed, the field stays null; onClick and
		// onBackPressed both check for null before using it.
		try {
			mHongbaoMediator = new HongbaoMediator();
		} catch (Throwable e) {
			WxLog.e(TAG, "no hongbao mediator");
		}
		
		conversationManager = mUserContext.getIMCore().getConversationService();
		contactManager =  mUserContext.getIMCore().getWxAccount().getContactManager();

		// Page name for usage reports: the fragment argument if one is present, else the
		// activity's page name, else Chat when no activity is attached.
		extraUtPageName = mFragment.getArguments().getString("extraUtPageName");
		if (extraUtPageName == null && mFragment.getActivity() != null) {
			extraUtPageName = IMUtil.getActivityPageName(mFragment.getActivity());
		} else if (extraUtPageName == null && mFragment.getActivity() == null) {
			extraUtPageName = "Chat";
		}
		this.presenter = presenter;
	}

	/**
	 * Width of one of the 12 grid columns, in dp. Every span, location, radius and grid font size
	 * in a template is multiplied by it, so it must be set before the view tree is built.
	 */
	private float GRID_DP;
	/**
	 * Screen width in pixels; W_DP holds the same width in dp.
	 */
	private int W_SCREEN;
	/**屏幕尺寸 */
	private int W_DP;
	private AspectChattingFragment mFragment;
	private YWConversationManager conversationManager;
	private final YWIMKit mIMKit;
	/**
	 * Null when construction failed in the constructor.
	 */
	private Object mHongbaoMediator;
	
	private View.OnClickListener contentClickListener;
	private View.OnClickListener mHeadClickListener;
	private View.OnClickListener mReSendmsgClickListener;
	private View.OnLongClickListener mContentLongClickListener;
	/**
	 * Main-thread handler that action callbacks use to post tip updates.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private String extraUtPageName;
	private NormalChattingDetailPresenter presenter;
	
	private String selfId;
	/**
	 * Replaced on each handleView call. Generated views capture whichever instance is current when
	 * the builders run.
	 */
	private TemplateOnClickListener templateOnClickListener;
	
	/**
	 * 解析模板内容并生成布局数据
	 * @param content
	 * @return
	 */
	@WorkerThread
	public Template inflate(String content) {
		// createTemplate returns null for empty or rejected content. A template whose data was not
		// a JSON object has a null tmp and is returned without a view tree.
		Template template = createTemplate(content);
		if (template == null || template.getTmp() == null) {
			return template;
		}
		try {
			// tmp is the template's whole data object. Its style, layout and body entries drive
			// getViewFromTmp, which returns the root Box that getContentLayoutFromMsg later builds
			// into views.
			FlexGridTemplateMsg flexGridTemplateMsg = new FlexGridTemplateMsg();
			JSONObject tmpObject = new JSONObject(template.getTmp());
			JSONObject body = tmpObject.has("body") ? tmpObject.optJSONObject("body") : null;
			JSONObject layout = tmpObject.has("layout") ? tmpObject.optJSONObject("layout") : null;
			Box box = flexGridTemplateMsg.getViewFromTmp(tmpObject.has("style") ? tmpObject.optJSONObject("style") : null, layout, body, true);
			if (tmpObject.has("from")) {
				flexGridTemplateMsg.setFrom(tmpObject.getString("from"));
			}
			flexGridTemplateMsg.setView(box);
			template.setmTemplateMsg(flexGridTemplateMsg);
		} catch (JSONException e) {
			// The template is still returned after a parse error, but with no template message
			// set.
			e.printStackTrace();
		}
		return template;
	}
	
	/**
	 * Variant for dynamic messages. When the message names a biz account, the author id, user id
	 * and appkey are derived from that account (its short id and its prefix) instead of from the
	 * message's author fields. Content is set to the string passed in, not to the message's own
	 * content.
	 */
	public Template inflate(String content, AddDynamicMessage message) {
		Template template = inflate(content);
		if (template == null) {
			return template;
		}
		if (TextUtils.isEmpty(message.getBizAccount())) {
			template.setmAuthorId(message.getAuthorId());
			template.setAuthorUserId(message.getAuthorUserId());
			template.setAuthorAppkey(message.getAuthorAppkey());
		} else {
			String shortUserId = AccountUtils.getShortUserID(message.getBizAccount());
			template.setAuthorAppkey(AccountUtils.getPrefixFromUserId(message.getBizAccount()));
			template.setmAuthorId(shortUserId);
			template.setAuthorUserId(shortUserId);
		}
		template.setmMsgId(message.getMsgId());
		template.setmTime(message.getTime());
		template.setmCvsId(message.getConversationId());
		template.setContent(content);
		template.setAuthorUserName(message.getAuthorUserName());
		return template;
	}
	
	/**
	 * Copies author, id, time, conversation and appkey from a chat message. Unlike the
	 * AddDynamicMessage variant, content comes from message.getContent().
	 */
	public Template inflate(String content, YWMessage message) {
		Template template = inflate(content);
		if (template == null) {
			return template;
		}
		template.setmAuthorId(message.getAuthorId());
		template.setAuthorUserId(message.getAuthorUserId());
		template.setmMsgId(message.getMsgId());
		template.setmTime(message.getTime());
		template.setmCvsId(message.getConversationId());
		template.setAuthorAppkey(message.getAuthorAppkey());
		template.setContent(message.getContent());
		template.setAuthorUserName(message.getAuthorUserName());
		return template;
	}
	
	/**
	 * Returns null for empty content, for content without a template object carrying an id, for a
	 * degrade strategy of 2, and for any JSON error. The data entry is used only when it is a JSON
	 * object: layout, bgl, bgr, bgc and wd are read from it, and the whole object becomes tmp.
	 */
	private Template createTemplate(String content) {
		Template template = new Template();
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(content);
			Business business = null;
			if (object.has("header")) {
				JSONObject header = object.getJSONObject("header");
				if (header == null) {
					return null;
				}
				// unpackBiz returns null for a malformed header. That skips every header field
				// below but keeps the template, and no degrade check runs.
				business = unpackBiz(header);
			}
			if (object.has("template")) {
				JSONObject templateObject = object.getJSONObject("template");
				if (templateObject.has("id")) {
					int tmpId = templateObject.getInt("id");
					double wd = 0;
					String layout = null;
					String bgLeft = null;
					String bgRight = null;
					String bgCenter = null;
					String tmp = null;
					Object data;
					// The assignment inside the condition reads data once and keeps it only if it
					// is a JSONObject. A string or array data entry leaves every field null and wd
					// at 0.
					if (templateObject.has("data") && (data = templateObject.get("data")) instanceof JSONObject) {
						JSONObject dataObject = (JSONObject) data;
						layout = dataObject.has("layout") ? dataObject.getString("layout") : null;
						bgLeft = dataObject.has("bgl") ? dataObject.getString("bgl") : null;
						bgRight = dataObject.has("bgr") ? dataObject.getString("bgr") : null;
						bgCenter = dataObject.has("bgc") ? dataObject.getString("bgc") : null;
						if (dataObject.has("wd")) {
							wd = dataObject.optDouble("wd");
						}
						tmp = dataObject.toString();
					}
					String userData = templateObject.has("userData") ? templateObject.getString("userData") : null;
					template.setTmpid(tmpId);
					template.setTmp(tmp);
					template.setData(userData);
					template.setLayout(layout);
					template.setBgCenter(bgCenter);
					template.setBgLeft(bgLeft);
					template.setBgRight(bgRight);
					template.setWd(wd);
					if (business != null) {
						template.setTitle(business.mTitle);
						template.setIcon(business.mIcon);
						template.setSummary(business.mSummary);
						template.setGroupid(business.mGroupid);
						template.setGroupType(business.mGroupType);
						template.setDegreeText(business.mDegreeText);
						template.setExpiretime(business.mExpTime);
						template.setAction(business.mActionJson);
						// handleDegradeType may return null, so a header with degrade rules can
						// drop the whole card. Without a header no degrade check runs.
						template = handleDegradeType(template, business.mDegreeType, business.mDegradeDefaultType);
					}
					return template;
				}
			}
			return null;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Copies header fields into a Business. Any type mismatch, such as a non-numeric groupType or
	 * expiretime, discards the whole Business by returning null.
	 */
	private Business unpackBiz(JSONObject header) {
		Business business = new Business();
		try {
			if (header.has("title")) {
				business.mTitle = header.getString("title");
			}
			if (header.has("summary")) {
				business.mSummary = header.getString("summary");
			}
			if (header.has("icon")) {
				business.mIcon = header.getString("icon");
			}
			if (header.has("groupid")) {
				business.mGroupid = header.getString("groupid");
			}
			if (header.has("groupType")) {
				business.mGroupType = header.getInt("groupType");
			}
			if (header.has("degrade")) {
				JSONObject degrade = header.getJSONObject("degrade");
				if (degrade.has("alternative")) {
					business.mDegreeText = degrade.getString("alternative");
				}
				if (degrade.has("strategy")) {
					// The strategy object is stored as its JSON text (getString on an object value
					// yields its text) for handleDegradeType, and its default entry is also read
					// here as an int.
					business.mDegreeType = degrade.getString("strategy");
					JSONObject strategy = degrade.getJSONObject("strategy");
					if (strategy.has("default")) {
						business.mDegradeDefaultType = strategy.getInt("default");
					}
				}
			}
			if (header.has("expiretime")) {
				business.mExpTime = header.getInt("expiretime");
			}
			if (header.has("action")) {
				try {
					// Wraps the action array so callers get a single JSON object: ["a","b"]
					// becomes {"action":["a","b"]}. An action value that is not an array clears
					// only this field.
					business.mActionJson = "{\"action\":" + header.getJSONArray("action").toString() + "}";
				} catch (JSONException e) {
					business.mActionJson = null;
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
			return business;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 按当前appid的降级策略处理模板，策略为2时不展示
	 */
	private Template handleDegradeType(Template template, String degradeStrategy, int defaultType) {
		// Uses the current app id, as a string, as the key into the strategy object, and falls
		// back to defaultType when the key is absent or there is no strategy. Example: strategy
		// {"3":2} with app id 3 returns null; with app id 1 and defaultType 1 the template gets
		// degree type "1". Strategy text that cannot be parsed also returns null.
		try {
			if (degradeStrategy != null) {
				JSONObject strategy = new JSONObject(degradeStrategy);
				String appId = String.valueOf(IMChannel.getAppId());
				if (strategy.has(appId)) {
					int type = strategy.getInt(appId);
					if (type == 2) {
						return null;
					}
					template.setDegreeType(String.valueOf(type));
				} else {
					if (defaultType == 2) {
						return null;
					}
					template.setDegreeType(String.valueOf(defaultType));
				}
			} else {
				if (defaultType == 2) {
					return null;
				}
				template.setDegreeType(String.valueOf(defaultType));
			}
			return template;
		} catch (JSONException e) {
			return null;
		}
	}
	
	/**
	 * 创建view
	 * @param holder
	 * @return
	 */
	public View createConvertView(AbstractFlexGridViewHolder holder) {
		View convertView = null;
        // Inflates a fresh row on each call and attaches the head and resend listeners once here,
        // so handleView only has to rebind data. The holder goes into the row's plain tag, which
        // handleView requires.
        convertView = View.inflate(mContext, R.layout.aliwx_dynamic_flex_grid_item, null);
        holder.rootView = convertView;
        holder.time = (TextView) convertView.findViewById(R.id.show_time_text);

        holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        holder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.right_head);

        holder.mSelectBox = (CheckBox)convertView.findViewById(R.id.menu_more_selected);
        
        holder.loadTemplateState = (ImageView) convertView.findViewById(R.id.load_template_state);
        
        if (mHeadClickListener != null) {
            holder.leftHead.setOnClickListener(mHeadClickListener);
            holder.rightHead.setOnClickListener(mHeadClickListener);
        }
        	
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
        holder.contentBgOverLay = (WXNetworkImageView) convertView.findViewById(R.id.content_bg_overlay);
        holder.tips = (TextView) convertView.findViewById(R.id.tips);
        holder.sendStatus = convertView.findViewById(R.id.send_state);
        holder.sendStateProgress = convertView.findViewById(R.id.send_state_progress);
        if (mReSendmsgClickListener != null) {
            holder.sendStatus.setOnClickListener(mReSendmsgClickListener);
        }
        holder.leftFrom = (TextView) convertView.findViewById(R.id.left_from);
        holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
        holder.msgTime = (TextView) convertView.findViewById(R.id.msg_time);
        convertView.setTag(holder);
        return convertView;
	}
	
	/**
	 * 处理view，即填充内容
	 * @param convertView
	 * @param selectMode
	 * @param pos
	 * @param contactHeadParser
	 * @param isChecked
	 * @param loadLocalHtml
	 */
	public void handleView(View convertView,Template template, int pos, ContactHeadParser contactHeadParser,boolean selectMode,
			boolean isChecked, boolean loadLocalHtml) {
		// Passes a null listener, so loadTemplateState gets no click handler.
		handleView(convertView, template, pos, contactHeadParser, selectMode, isChecked, loadLocalHtml, null);
	}
	/**
	 * 处理view，即填充内容
	 * @param convertView
	 * @param selectMode
	 * @param pos
	 * @param contactHeadParser
	 * @param isChecked
	 */
	public void handleView(View convertView,Template template, int pos, ContactHeadParser contactHeadParser, boolean selectMode, 
			boolean isChecked, boolean loadLocalHtml, View.OnClickListener listener) {
		AbstractFlexGridViewHolder holder;
		// A row whose tag is not a holder, meaning it was not built by createConvertView, is left
		// untouched.
		if(convertView.getTag() instanceof AbstractFlexGridViewHolder) {
			holder = (AbstractFlexGridViewHolder) convertView.getTag();
		} else {
			WxLog.e(TAG, "convertView.getTag()="+convertView.getTag());
			return;
		}
		
		//逐步填充各个控件
		holder.time.setVisibility(View.GONE);
		// Every view that may be shown below is reset first, because the same row can be rebound
		// for a different message.
		holder.tips.setVisibility(View.GONE);
		holder.loadTemplateState.setVisibility(View.GONE);
        // In select mode the side time label is hidden here; the conversation block further down
        // can still show it again for side layouts.
        if (selectMode){
           //处于多选模式
        	holder.msgTime.setVisibility(View.GONE);
            holder.mSelectBox.setVisibility(View.VISIBLE);
        }else{
            holder.mSelectBox.setVisibility(View.GONE);
        }
        // loadTemplateState ends up visible only when loadLocalHtml is false.
        if(!loadLocalHtml){
        	holder.loadTemplateState.setVisibility(View.VISIBLE);
		}else{
			holder.loadTemplateState.setVisibility(View.GONE);
		}
        
        holder.loadTemplateState.setOnClickListener(listener);
        
        // The select box carries the position as its tag, so contentClickListener can tell which
        // message was toggled.
        holder.mSelectBox.setOnClickListener(contentClickListener);
        holder.mSelectBox.setTag(pos);
        // Returns before any content binding when pos is outside the list; the resets above still
        // apply.
        if(mMsgList == null||pos>=mMsgList.size()){
        	return;
        }
        YWMessage msg = mMsgList.get(pos);
        
        if (isChecked) {
        	holder.mSelectBox.setChecked(true);
        } else {
        	holder.mSelectBox.setChecked(false);
        }

		BaseTemplateMsg baseTemplate = template.getmTemplateMsg();
		int id = template.getTmpid();
		// A new click listener is created for every bind with this template, holder and select
		// mode; views built below capture it.
		templateOnClickListener = new TemplateOnClickListener(template, holder, selectMode);
		// Tips recorded by an earlier action result (see TemplateMsgCallback) are shown again on
		// rebind.
		if(!TextUtils.isEmpty(template.getExtraTips())){
			holder.tips.setText(template.getExtraTips());
			holder.tips.setVisibility(View.VISIBLE);
		}
		
		holder.contentLayout.setVisibility(View.VISIBLE);			
		holder.contentLayout.setTag(R.id.pubplat_list_position, pos);
		
		// Only template id 20014 gets a card view tree. For other ids only the surrounding row is
		// bound: heads, time and padding.
		if(id == 20014){
			String layout = template.getLayout();
			double wd = template.getWd();
			// A width fraction wd in (0, 1] narrows the card. On a 360dp, 1080px screen with wd
			// 0.5, GRID_DP becomes 360 × 0.5 / 12 = 15dp and the content width becomes 540px.
			if(wd > 0&&wd<=1){
				GRID_DP = (float) (W_DP*wd/12);
				ViewGroup.LayoutParams decorLayoutParams = holder.contentLayout.getLayoutParams();
				decorLayoutParams.width = (int) (W_SCREEN*wd);
				holder.contentLayout.setLayoutParams(decorLayoutParams);
			}else{
				// side cards sit between the two heads. The grid therefore spans the screen minus
				// the right margin, twice the padding, both head sizes and, for app id 3 with the
				// default bubble, 7dp of bubble decoration.
				if(!TextUtils.isEmpty(layout)&&layout.equalsIgnoreCase("side")){
				    // isCustom is true when someone else wrote the message, which places the card
				    // on the left.
				    boolean isCustom = TextUtils.equals(selfId, msg.getAuthorUserId()) ? false : true;
				    int decor = 0;
				    //左侧消息使用默认气泡背景时，额外扣除气泡装饰的宽度
				    if (isCustom && IMChannel.sAppId == 3) {
				        if (msg instanceof TemplateMessage) {
				            String bgLeft = ((TemplateMessage) msg).getBgLeft();
				            if (TextUtils.isEmpty(bgLeft)) {
				                decor = IMUtil.dip2px(mContext, 7);
				            } else if (bgLeft.startsWith("drawable://")) {
				                if ("aliwx_card_bubble_left_bg".equals(bgLeft.substring("drawable://".length()))) {
				                    decor = IMUtil.dip2px(mContext, 7);
				                }
				            }
				        }
				    }
				    //右侧消息使用默认气泡背景时，额外扣除气泡装饰的宽度
				    if (!isCustom && IMChannel.sAppId == 3) {
	                    if (msg instanceof TemplateMessage) {
	                        String bgRight = ((TemplateMessage) msg).getBgRight();
	                        if (TextUtils.isEmpty(bgRight)) {
	                            decor = IMUtil.dip2px(mContext, 7);
	                        } else if (bgRight.startsWith("drawable://")) {
	                            if ("aliwx_card_bubble_right_bg".equals(bgRight.substring("drawable://".length()))) {
	                                decor = IMUtil.dip2px(mContext, 7);
	                            }
	                        }
	                    }
	                }    

	                int contentRightMargin=(int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_right_content_margin_right);
				    int padding = (int)mContext.getResources().getDimension(R.dimen.aliwx_large_padding);
				    
				    /*
				     * 获取头像尺寸
				     */
				    int headSize = (int)mContext.getResources().getDimension(R.dimen.aliwx_chatting_head_size);
				    // Example: a 1080px screen, right margin 30, padding 24, head 120 and decor 21
				    // give 1080 - 30 - 48 - 240 - 21 = 741px. That width is converted to dp and
				    // split into 12 columns.
				    int width = W_SCREEN - contentRightMargin - padding * 2 - headSize * 2 - decor;
					
					GRID_DP = IMUtil.px2dip(mContext, width)/(float)12;
				}else if(!TextUtils.isEmpty(layout)&&layout.equalsIgnoreCase("fullscreen")){
					// fullscreen cards spread the 12 columns over the full screen width.
					GRID_DP = W_DP/(float)12;
				}else{
					// Any other layout leaves 32dp in total; on a 360dp screen that is (360 - 32)
					// / 12 ≈ 27.3dp per column.
					GRID_DP = (W_DP-32)/(float)12;
				}
				// Without a valid wd the content fills the row width. This also undoes a narrowed
				// width left by an earlier bind of the same row.
				ViewGroup.LayoutParams decorLayoutParams = holder.contentLayout.getLayoutParams();
				decorLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				holder.contentLayout.setLayoutParams(decorLayoutParams);
			}

			// Assumes the template message built in inflate is a FlexGridTemplateMsg. A template
			// whose tmp failed to parse has none, and the resulting error is caught around the
			// build below.
			FlexGridTemplateMsg flexGridTemplateMsg = (FlexGridTemplateMsg) baseTemplate;
			holder.contentLayout.setVisibility(View.VISIBLE);
			// Gives the content area the long-click listener and its position as plain tag, the
			// same way each generated view is set up below.
			if(mContentLongClickListener != null){
				holder.contentLayout.setOnLongClickListener(mContentLongClickListener);
                holder.contentLayout.setTag(Integer.valueOf(pos));
            }
			//只有模板内容变化时才重新生成布局
			String mld5 = WXUtil.getMD5Value(template.getContent()+template.getmMsgId()+template.getmTime());
			
			if(!TextUtils.equals(mld5,(String)holder.contentLayout.getTag(R.id.flex_template_cache_id))){
				holder.contentLayout.setTag(R.id.flex_template_cache_id,mld5);
				holder.contentLayout.removeAllViews();
				// Bad template values, such as a non-numeric span or color, throw out of the
				// builders. The error is logged and the card keeps whatever views were added
				// before the failure, while the cache key set above already marks it as built.
				try{
					getContentLayoutFromMsg(holder.contentLayout, flexGridTemplateMsg.getView(), pos, selectMode);
				}catch (Exception e) {
					WxLog.e(TAG, "handleView: ");
				}
			}
		}
		
		// Without a ContactHeadParser, the heads, backgrounds, time labels and select-box
		// alignment are not updated at all.
		if(contactHeadParser != null){
			changeLayoutLeftOrRight(contactHeadParser, holder,template, msg,selfId);
			
			showMsgTime(pos,holder.time);
			
			String fromStr = null;
		    if(baseTemplate != null) {
		    	fromStr = baseTemplate.getFrom();
		    }
			if(!TextUtils.isEmpty(fromStr)){
				holder.leftFrom.setText(fromStr);
				holder.leftFrom.setVisibility(View.VISIBLE);
			}
			else{
			    holder.leftFrom.setVisibility(View.GONE);
			}
			// The select box aligns with the left head for other people's messages and with the
			// content area for the user's own.
			if(!TextUtils.equals(selfId, template.getAuthorUserId())){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
				holder.mSelectBox.setLayoutParams(params);
			}else{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.content_layout);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
				holder.mSelectBox.setLayoutParams(params);
			}
	        //处理消息时间
	        YWConversation conversation = conversationManager.getConversationByConversationId(template.getmCvsId());
	        if(conversation != null && conversation.isMessageTimeVisible() && "side".equals(template.getLayout())) {
	            holder.msgTime.setVisibility(View.VISIBLE);
	            holder.msgTime.setText(IMUtil.getHourMinFormatTime(template.getTimeInMillisecond()));
	            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.msgTime.getLayoutParams();
	            if(TextUtils.equals(selfId, template.getAuthorUserId())) {
	                params.addRule(RelativeLayout.LEFT_OF, R.id.content_layout);
	                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
	                params.rightMargin = DensityUtil.dip2px(mContext, 6);
	                holder.msgTime.setLayoutParams(params);
	            } else {
	                params.addRule(RelativeLayout.RIGHT_OF, R.id.content_layout);
	                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
	                params.leftMargin = DensityUtil.dip2px(mContext, 6);
	                holder.msgTime.setLayoutParams(params);
	            }
	        } else {
	            holder.msgTime.setVisibility(View.GONE);
	        }
		}
		// Runs after changeLayoutLeftOrRight, so its setPadding calls replace the row padding set
		// there, including the top padding.
		handleMsgContentBottomPadding(holder,pos);
		// When a sender name is shown above the head, the head moves down by the name gap;
		// otherwise its top margin is reset because the row may be reused.
		if (holder.leftName.getVisibility()==View.VISIBLE && holder.leftHead.getVisibility()==View.VISIBLE) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams();
			params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
		}else if (holder.leftHead.getVisibility()==View.VISIBLE) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams();
			params.topMargin = 0;
		}
	}
	
	/**
	 * Builds the root Box into the content layout. A fix root becomes a RoundedRelativeLayout
	 * placed by its margins; a flex root becomes a RoundedLinearLayout, wrapped in a scroll view
	 * when both of its sizes are fixed. Sizes are span × GRID_DP dp, and root paddings read
	 * through the one-argument getPaddingFromString are 0. Example: xSpan 6, ySpan 4 and location
	 * (1, 2) at GRID_DP 28 give 168 × 112dp with a top margin of 56dp and a left margin of 28dp.
	 */
	private void getContentLayoutFromMsg(ViewGroup layout, Box box, int position, boolean selectMode){
		
		// Types other than fix and flex add nothing; a null type throws.
		if(box.getType().equalsIgnoreCase("fix")){
			
			RoundedRelativeLayout item = new RoundedRelativeLayout(mContext);
			
			float paddingTop = getPaddingFromString(box.getPaddingTop());
			float paddingLeft = getPaddingFromString(box.getPaddingLeft());
			float paddingBottom = getPaddingFromString(box.getPaddingDown());
			float paddingRight = getPaddingFromString(box.getPaddingRight());
			
			int width = IMUtil.dip2px(mContext, Float.parseFloat(box.getxSpan())*GRID_DP-paddingRight-paddingLeft);
			int height = IMUtil.dip2px(mContext, Float.parseFloat(box.getySpan())*GRID_DP-paddingBottom-paddingTop);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.topMargin = IMUtil.dip2px(mContext, paddingTop + Float.parseFloat(box.getyLocation())* GRID_DP);
			layoutParams.leftMargin = IMUtil.dip2px(mContext, paddingLeft+ Float.parseFloat(box.getxLocation())*GRID_DP);
			
			//无论是否设置背景色，只要设置了圆角大小，就可以在外层rounedCornerView里面显示设置圆角
			if(!TextUtils.isEmpty(box.getBgColor()) && !TextUtils.isEmpty(box.getRadius())){
				item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*GRID_DP));
				item.setBackgroundColor(Color.parseColor(box.getBgColor()));
			}else if(!TextUtils.isEmpty(box.getBgColor())){
				item.setRadius(IMUtil.dip2px(mContext, 4));
				item.setBackgroundColor(Color.parseColor(box.getBgColor()));
			}else if(!TextUtils.isEmpty(box.getRadius())){
				item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*GRID_DP));
				item.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// The box is clickable only when it has actions. The action list goes under
			// template_item_action, and the plain tag is set to the position.
			List<String> actions = getAllActions(box.getAction());
			if (actions != null && actions.size() > 0) {
				setTag(item, actions);
				item.setOnClickListener(templateOnClickListener);
				item.setTag(position);
			}
            // 是否进入了多选模式
			if (selectMode) {
				// In select mode every box gets the listener even without actions, so a tap
				// reaches contentClickListener.
				item.setOnClickListener(templateOnClickListener);
				item.setTag(position);
			}
			// The long-click listener also rewrites the plain tag with the same position, after
			// any earlier setTag calls.
			if(mContentLongClickListener != null){
				item.setOnLongClickListener(mContentLongClickListener);
				item.setTag(Integer.valueOf(position));
            }
			

			if(box.getChildrenItem()!=null && box.getChildrenItem().size()>0){
				// Children of a fix root are laid out as fix, with NO_VALUE for justify, align and
				// orientation. The root's actions are passed down and appended after each child's
				// own actions.
				getContentLayoutFromItems(item,layoutParams,box.getChildrenItem(),NO_VALUE,NO_VALUE,NO_VALUE,"fix",box.getAction(),position, selectMode);
			}
			

			layout.addView(item, layoutParams);
			
		}else if (box.getType().equalsIgnoreCase("flex")){
			
			RoundedLinearLayout item = new RoundedLinearLayout(mContext);
			
			float paddingTop = getPaddingFromString(box.getPaddingTop());
			float paddingLeft = getPaddingFromString(box.getPaddingLeft());
			float paddingBottom = getPaddingFromString(box.getPaddingDown());
			float paddingRight = getPaddingFromString(box.getPaddingRight());
			
			// row maps to a horizontal LinearLayout and column to a vertical one.
			if(!TextUtils.isEmpty(box.getFlexDirection()) && box.getFlexDirection().equalsIgnoreCase("row")){
				item.setOrientation(LinearLayout.HORIZONTAL);
			}else if(!TextUtils.isEmpty(box.getFlexDirection()) && box.getFlexDirection().equalsIgnoreCase("column")){
				item.setOrientation(LinearLayout.VERTICAL);
			}
			int width= NO_VALUE;
			int height= NO_VALUE;
			// FIT on xSpan wraps the width, and FIT on ySpan wraps the height. If both are FIT,
			// only the width branch runs, and parsing FIT as the height throws.
			if(box.getxSpan().equalsIgnoreCase("FIT")){
				width = ViewGroup.LayoutParams.WRAP_CONTENT;
				height = IMUtil.dip2px(mContext, Float.parseFloat(box.getySpan())*GRID_DP-paddingBottom-paddingTop);
			}else if(box.getySpan().equalsIgnoreCase("FIT")){
				width = IMUtil.dip2px(mContext, Float.parseFloat(box.getxSpan())*GRID_DP-paddingRight-paddingLeft);
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}else{
				width = IMUtil.dip2px(mContext, Float.parseFloat(box.getxSpan())*GRID_DP-paddingRight-paddingLeft);
				height = IMUtil.dip2px(mContext, Float.parseFloat(box.getySpan())*GRID_DP-paddingBottom-paddingTop);
			}

			FrameLayout scrollView = null;
			//固定尺寸的flex容器外包一层可滚动的View
			if(width > 0 && height > 0){
				if(item.getOrientation()==LinearLayout.HORIZONTAL){
					scrollView = new OnScrollChangedHorizontalScrollView(mContext);//水平滚动
					scrollView.setHorizontalScrollBarEnabled(false);
					((OnScrollChangedHorizontalScrollView)scrollView).setOnScrollChangedListener(MyOnScrollChangeListener);
					scrollView.setOnTouchListener(MyOnTouchListener);
				}else if(item.getOrientation()==LinearLayout.VERTICAL){
					scrollView = new OnScrollChangedScrollView(mContext);//垂直滚动
					scrollView.setVerticalScrollBarEnabled(false);
					((OnScrollChangedScrollView)scrollView).setOnScrollChangedListener(MyOnScrollChangeListener);
					scrollView.setOnTouchListener(MyOnTouchListener);
				}
			}
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

			layoutParams.topMargin = IMUtil.dip2px(mContext, paddingTop + Float.parseFloat(box.getyLocation())* GRID_DP);
			layoutParams.leftMargin = IMUtil.dip2px(mContext,paddingLeft+ Float.parseFloat(box.getxLocation())* GRID_DP);
			
			List<String> actions = getAllActions(box.getAction());
			if (actions != null && actions.size() > 0) {
				setTag(item, actions);
				item.setOnClickListener(templateOnClickListener);
				item.setTag(position);
			}
            // 是否进入了多选模式
			if (selectMode) {
				item.setOnClickListener(templateOnClickListener);
				item.setTag(position);
			}
			if(mContentLongClickListener != null){
				item.setOnLongClickListener(mContentLongClickListener);
				item.setTag(Integer.valueOf(position));
            }

			// Combines justify and align into one gravity. SPACE_AROUND and SPACE_BETWEEN are
			// built from spacer views in getContentLayoutFromItems, so only align applies to them.
			// STRETCH has no gravity bits and is handled by sizing the children to MATCH_PARENT.
			// Example: justify ct and align fs in a row give CENTER_HORIZONTAL | TOP.
			int justify = getGravityFromJustifyContent(box.getJustifyContent(),item.getOrientation());
			int align = getGravityFromAlignItems(box.getAlignItems(),item.getOrientation());
			if(justify == SPACE_AROUND || justify == SPACE_BETWEEN){
				if(align != STRETCH){
					item.setGravity(align);
				}
			}else{
				if(align == STRETCH){
					item.setGravity(justify);
				}else{
					item.setGravity(justify|align);
				}
			}
			
			//无论是否设置背景色，只要设置了圆角大小，就可以在外层rounedCornerView里面显示设置圆角
			if(!TextUtils.isEmpty(box.getBgColor()) && !TextUtils.isEmpty(box.getRadius())){
				item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*GRID_DP));
				item.setBackgroundColor(Color.parseColor(box.getBgColor()));
			}else if(!TextUtils.isEmpty(box.getBgColor())){
				item.setRadius(IMUtil.dip2px(mContext, 4));
				item.setBackgroundColor(Color.parseColor(box.getBgColor()));
			}else if(!TextUtils.isEmpty(box.getRadius())){
				item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*GRID_DP));
				item.setBackgroundColor(Color.TRANSPARENT);
			}
			
			if(box.getChildrenItem()!=null&&box.getChildrenItem().size()>0){
				getContentLayoutFromItems(item,layoutParams,box.getChildrenItem(),justify,align,item.getOrientation(),"flex",box.getAction(),position, selectMode);
			}
			
			// Inside a scroll view, the box wraps along its scroll axis and fills the other axis,
			// so its content can exceed the scroll view's fixed size. The box's margins stay on
			// the scroll view.
			if(scrollView!=null){
				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				if(item.getOrientation()==LinearLayout.HORIZONTAL){
					itemLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else if(item.getOrientation()==LinearLayout.VERTICAL){
					itemLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				scrollView.addView(item,itemLayoutParams);
				layout.addView(scrollView, layoutParams);
			}else{
				layout.addView(item, layoutParams);
			}

		}
		
	}
	
	/**
	 * Adds each child Box to layout and recurses into nested fix and flex boxes. fatherType picks
	 * the LayoutParams type: LinearLayout for flex, RelativeLayout for fix. justify, align and
	 * orientation are the parent's flex settings and are NO_VALUE under a fix parent.
	 * superLayoutParams are the parent's params, used to cap label lines. bunderAction is the
	 * action list inherited from the nearest ancestor.
	 */
	private void getContentLayoutFromItems(ViewGroup layout,ViewGroup.LayoutParams superLayoutParams,ArrayList<Box> items,int justify,int align,int orientation,String fatherType,String[] bunderAction, int position, boolean selectMode){
		for(int i=0;i<items.size();i++){
			
			// SPACE_AROUND puts a weight-1 spacer before every item and another after it. For
			// items A, B, C the row reads s A s s B s s C s, so the edges get one share and each
			// gap gets two.
			if(justify == SPACE_AROUND&&fatherType.equalsIgnoreCase("flex")){
				View empty = new View(mContext);
				if(orientation == LinearLayout.HORIZONTAL){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
					params.weight = 1;
					layout.addView(empty, params);
				}else if(orientation == LinearLayout.VERTICAL){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
					params.weight = 1;
					layout.addView(empty, params);
				}
			}
			
			// Types are matched case-insensitively. An unknown type adds no view but still gets
			// the trailing spacers.
			if(items.get(i).getType().equalsIgnoreCase("lbl")){
				
				BoxItem tempItem = ((BoxItem)items.get(i));
				
				float pt = getPaddingFromString(tempItem.getPaddingTop());
				float pl = getPaddingFromString(tempItem.getPaddingLeft());
				float pb = getPaddingFromString(tempItem.getPaddingDown());
				float pr = getPaddingFromString(tempItem.getPaddingRight());

				int width = NO_VALUE, height = NO_VALUE;
				
				// Labels size by the same FIT rules as boxes. Their paddings are read with the
				// one-argument getPaddingFromString and are 0, so pt, pl, pb and pr add nothing
				// here.
				if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
					width = ViewGroup.LayoutParams.WRAP_CONTENT;
					height = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getySpan())*GRID_DP-pb-pt);
				}else if(tempItem.getySpan().equalsIgnoreCase("FIT")){
					width = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getxSpan())*GRID_DP-pr-pl);
					height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else{
					width = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getxSpan())*GRID_DP-pr-pl);
					height = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getySpan())*GRID_DP-pb-pt);
				}
				
				EllipsizingTextView tempView = new EllipsizingTextView(mContext);
				
				tempView.setIncludeFontPadding(false);
				
				tempView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				
				if(!TextUtils.isEmpty(tempItem.getColor())){
					tempView.setTextColor(Color.parseColor(tempItem.getColor()));
				}

				// textFontSize is in grid units and applied in pixels: 0.5 at GRID_DP 28 gives
				// 14dp. A textSize keyword is applied afterwards and replaces it.
				if(!TextUtils.isEmpty(tempItem.getTextFontSize())){
					tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getTextFontSize())*GRID_DP));
				}
				
				if(!TextUtils.isEmpty(tempItem.getTextSize())){
					
					tempView.setTextSize(getTextRealSize(((BoxItem)items.get(i)).getTextSize()));
					
				}
				
				String content = tempItem.getContent();
				
				// Each decoration is a substring test, so one value can combine them: "ul lt bold"
				// underlines, strikes through and bolds.
				if(!TextUtils.isEmpty(tempItem.getTextDecoration())&&((BoxItem)items.get(i)).getTextDecoration().contains("ul")){
					TextPaint paint = tempView.getPaint();     
					paint.setFlags(paint.getFlags()|Paint.UNDERLINE_TEXT_FLAG);
				}
				
				if(!TextUtils.isEmpty(tempItem.getTextDecoration())&&((BoxItem)items.get(i)).getTextDecoration().contains("lt")){
					TextPaint paint = tempView.getPaint();     
					paint.setFlags(paint.getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
				}

				if(!TextUtils.isEmpty(tempItem.getTextDecoration())&&((BoxItem)items.get(i)).getTextDecoration().contains("bold")){
					tempView.getPaint().setFakeBoldText(true);   
				}
				
				tempView.setText(content);
				
				//按可用高度限制行数，超出部分省略
				if(width > 0 && height > 0){
					tempView.setMaxLines(Math.max(1, (int)Math.floor(height/getFontHeight(tempView.getTextSize()))));
					tempView.setEllipsize(TextUtils.TruncateAt.END);
				}else if(width > 0 && height == ViewGroup.LayoutParams.WRAP_CONTENT && superLayoutParams != null && superLayoutParams.height > 0){
					tempView.setMaxLines(Math.max(1, (int)Math.floor(superLayoutParams.height/getFontHeight(tempView.getTextSize()))));
					tempView.setEllipsize(TextUtils.TruncateAt.END);
				}

				// The label's own actions come first, followed by the inherited ones, and the
				// click listener receives them in that order.
				List<String> actions = getAllActions(tempItem.getAction(),bunderAction);
				if (actions != null && actions.size() > 0) {
					setTag(tempView, actions);
					tempView.setOnClickListener(templateOnClickListener);
					tempView.setTag(position);
				}
	            // 是否进入了多选模式
				if (selectMode) {
					tempView.setOnClickListener(templateOnClickListener);
					tempView.setTag(position);
				}
				if(mContentLongClickListener != null){
					tempView.setOnLongClickListener(mContentLongClickListener);
					tempView.setTag(Integer.valueOf(position));
	            }
				
				// Under flex, the location adds to the start margins and the padding forms the end
				// margins. Under fix, the same margins position the label absolutely.
				if(fatherType.equalsIgnoreCase("flex")){
					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl+ Float.parseFloat(tempItem.getxLocation())*GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					// A per-item align overrides the parent's align-items. fs, fe and ct set the
					// cross-axis gravity, and st stretches the item across the cross axis only
					// when that side is FIT.
					if(!TextUtils.isEmpty(tempItem.getAlign())){
						
						if(tempItem.getAlign().equalsIgnoreCase("fs")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.TOP;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.LEFT;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("fe")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.BOTTOM;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.RIGHT;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("ct")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("st")){
							if(orientation == LinearLayout.HORIZONTAL){
								if(tempItem.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
						
					}else{
						// Without its own align, a stretching parent turns a FIT cross-axis side
						// into MATCH_PARENT.
						if(align == STRETCH){
							if(orientation == LinearLayout.HORIZONTAL){
								if(tempItem.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}
					
					layout.addView(tempView, itemLayoutParams);
					
				}else if(fatherType.equalsIgnoreCase("fix")){
					
					RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl+ Float.parseFloat(tempItem.getxLocation())*GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					layout.addView(tempView, itemLayoutParams);
					
				}
				
				
			}else if(items.get(i).getType().equalsIgnoreCase("btn")){
				
				BoxItem tempItem = ((BoxItem)items.get(i));
				
				float pt = getPaddingFromString(tempItem.getPaddingTop());
				float pl = getPaddingFromString(tempItem.getPaddingLeft());
				float pb = getPaddingFromString(tempItem.getPaddingDown());
				float pr = getPaddingFromString(tempItem.getPaddingRight());
				
				// Missing or zero button geometry gets defaults written back into the item:
				// location 0, 2 columns wide, 1 row high. These stay on the Box, so a later
				// rebuild sees them as set.
				if(TextUtils.isEmpty(tempItem.getxLocation())){
					tempItem.setxLocation("0");
				}
				
				if(TextUtils.isEmpty(tempItem.getyLocation())){
					tempItem.setyLocation("0");
				}
				
				if(TextUtils.isEmpty(tempItem.getxSpan())||tempItem.getxSpan().equalsIgnoreCase("0")){
					tempItem.setxSpan("2");
				}
				
				if(TextUtils.isEmpty(tempItem.getySpan())||tempItem.getySpan().equalsIgnoreCase("0")){
					tempItem.setySpan("1");
				}
				int width = NO_VALUE, height = NO_VALUE;
				
				if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
					width = ViewGroup.LayoutParams.WRAP_CONTENT;
					height = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getySpan())*GRID_DP-pb-pt);
				}else if(tempItem.getySpan().equalsIgnoreCase("FIT")){
					width = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getxSpan())*GRID_DP-pr-pl);
					height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else{
					width = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getxSpan())*GRID_DP-pr-pl);
					height = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getySpan())*GRID_DP-pb-pt);
				}
				
				TextView tempView = new TextView(mContext);
				
				tempView.setGravity(Gravity.CENTER);
				
				// Button styles: bb gives a blue outline, bg a grey one and bt an outline in
				// aliwx_flex_grid_btn_color, each on white with a 1px stroke and 2dp corners. bn
				// has no background and grey text. Other values keep the platform default.
				if(!TextUtils.isEmpty(tempItem.getButtonStyle())){
					if(tempItem.getButtonStyle().equalsIgnoreCase("bb")){
						int strokeWidth = IMUtil.dip2px(mContext, 2);
						int strokeColorWidth = 1;
						int strokeColor = Color.BLUE;
						int fillColor = Color.parseColor("#FFFFFF");
						
						GradientDrawable gdDrawable = new GradientDrawable();
						gdDrawable.setColor(fillColor);
						gdDrawable.setCornerRadius(strokeWidth);
						gdDrawable.setStroke(strokeColorWidth, strokeColor);
						
						tempView.setBackgroundDrawable(gdDrawable);
						tempView.setTextColor(Color.BLUE);
					}else if(tempItem.getButtonStyle().equalsIgnoreCase("bg")){
						
						int strokeWidth = IMUtil.dip2px(mContext, 2);
						int strokeColorWidth = 1;
						int strokeColor = Color.parseColor("#666666");
						int fillColor = Color.parseColor("#FFFFFF");
						 
						GradientDrawable gdDrawable = new GradientDrawable();
						gdDrawable.setColor(fillColor);
						gdDrawable.setCornerRadius(strokeWidth);
						gdDrawable.setStroke(strokeColorWidth, strokeColor);
						tempView.setBackgroundDrawable(gdDrawable);
						tempView.setTextColor(Color.parseColor("#666666"));
					}else if(tempItem.getButtonStyle().equalsIgnoreCase("bn")){
						tempView.setBackgroundDrawable(null);
						tempView.setTextColor(Color.parseColor("#666666"));
					}else if(tempItem.getButtonStyle().equalsIgnoreCase("bt")){
						int strokeWidth = IMUtil.dip2px(mContext, 2);
						int strokeColorWidth = 1;
						int strokeColor = mContext.getResources().getColor(R.color.aliwx_flex_grid_btn_color);
						int fillColor = Color.parseColor("#FFFFFF");
						 
						GradientDrawable gdDrawable = new GradientDrawable();
						gdDrawable.setColor(fillColor);
						gdDrawable.setCornerRadius(strokeWidth);
						gdDrawable.setStroke(strokeColorWidth, strokeColor);
						tempView.setBackgroundDrawable(gdDrawable);
						tempView.setTextColor(mContext.getResources().getColor(R.color.aliwx_flex_grid_btn_color));
					}
				}
				
				if(((BoxItem)items.get(i)).getContent()!=null){
					tempView.setText(((BoxItem)items.get(i)).getContent());
				}
				// Button text defaults to 14sp; a size keyword is mapped through getTextRealSize.
				if(!TextUtils.isEmpty(((BoxItem)items.get(i)).getTextSize())){
					float btnTextSize = getTextRealSize(tempItem.getTextSize());
					tempView.setTextSize(btnTextSize);
				}else{
					tempView.setTextSize(14);
				}
				
				List<String> actions = getAllActions(tempItem.getAction(), bunderAction);
				if (actions != null && actions.size() > 0) {
					setTag(tempView, actions);
					tempView.setOnClickListener(templateOnClickListener);
					tempView.setTag(position);
				}
	            // 是否进入了多选模式
				if (selectMode) {
					tempView.setOnClickListener(templateOnClickListener);
					tempView.setTag(position);
				}
				if(mContentLongClickListener != null){
					tempView.setOnLongClickListener(mContentLongClickListener);
					tempView.setTag(Integer.valueOf(position));
                }
				if(fatherType.equalsIgnoreCase("flex")){

					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl + Float.parseFloat(tempItem.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					if(!TextUtils.isEmpty(tempItem.getAlign())){
						
						if(tempItem.getAlign().equalsIgnoreCase("fs")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.TOP;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.LEFT;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("fe")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.BOTTOM;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.RIGHT;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("ct")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("st")){
							if(orientation == LinearLayout.HORIZONTAL){
								if(tempItem.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
						
					}else{
						if(align == STRETCH){
							if(orientation == LinearLayout.HORIZONTAL){
								if(tempItem.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}
					
					layout.addView(tempView, itemLayoutParams);
					
				}else if(fatherType.equalsIgnoreCase("fix")){
					
					RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl + Float.parseFloat(tempItem.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					layout.addView(tempView, itemLayoutParams);
					
				}
				
			}else if(items.get(i).getType().equalsIgnoreCase("line")){
				
				BoxItem tempItem =((BoxItem)items.get(i));

				float pt = getPaddingFromString(tempItem.getPaddingTop());
				float pl = getPaddingFromString(tempItem.getPaddingLeft());
				float pb = getPaddingFromString(tempItem.getPaddingDown());
				float pr = getPaddingFromString(tempItem.getPaddingRight());
				
				StyledLine tempView = new StyledLine(mContext);
				
				int width = 0, height=0;
				
				// A line is vertical when its x start and end match, and horizontal when its y
				// start and end match; its thickness is then 2px. A diagonal line keeps 0 × 0 and
				// stays invisible. Example: y from 1 to 3 at GRID_DP 28 gives a 56dp vertical
				// line.
				if(Float.parseFloat(tempItem.getxLocationEnd())-Float.parseFloat(tempItem.getxLocation())==0){
					
					width = 2;
					height = IMUtil.dip2px(mContext, GRID_DP*(Float.parseFloat(tempItem.getyLocationEnd())-Float.parseFloat(tempItem.getyLocation()))-pt-pb);
					// Clamped, so paddings larger than the span give an empty line instead of a
					// negative size.
					height = Math.max(0, height);
					tempView.setOrientation(1);
					
				}else if (Float.parseFloat(tempItem.getyLocationEnd())-Float.parseFloat(tempItem.getyLocation())==0){
					
					height = 2;
					width = IMUtil.dip2px(mContext, GRID_DP*(Float.parseFloat(tempItem.getxLocationEnd())-Float.parseFloat(tempItem.getxLocation()))-pl-pr);
					width = Math.max(0, width);
					tempView.setOrientation(2);
					
				}
				
				if(!TextUtils.isEmpty(tempItem.getColor())){
					tempView.setColor(Color.parseColor(tempItem.getColor()));
				}
				// dot forces grey and overrides any color set above; stock keeps the color.
				if(!TextUtils.isEmpty(tempItem.getLineStyle())){
					if(tempItem.getLineStyle().equalsIgnoreCase("stock")){
						tempView.setStyle(4);
					}else if(tempItem.getLineStyle().equalsIgnoreCase("dot")){
						tempView.setStyle(3);
						tempView.setColor(Color.parseColor("#999999"));
					}
				}
				
				// Lines carry no actions and ignore align.
				if(fatherType.equalsIgnoreCase("flex")){
					
					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl + Float.parseFloat(tempItem.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					layout.addView(tempView, itemLayoutParams);
					
				}else if(fatherType.equalsIgnoreCase("fix")){
					
					RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext, pl + Float.parseFloat(tempItem.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					layout.addView(tempView, itemLayoutParams);
					
				}

				
			}else if(items.get(i).getType().equalsIgnoreCase("img")){

				BoxItem tempItem =((BoxItem)items.get(i));
				
				// Image padding is read in grid units: "1em" or "1" at GRID_DP 28 becomes 28dp,
				// which is subtracted from the span and added as margin. Example: xSpan 4 with
				// left and right padding 1 gives 112 - 56 = 56dp of width.
				float pt = getPaddingFromString(tempItem.getPaddingTop(), false);
				float pl = getPaddingFromString(tempItem.getPaddingLeft(), false);
				float pb = getPaddingFromString(tempItem.getPaddingDown(), false);
				float pr = getPaddingFromString(tempItem.getPaddingRight(), false);
				
				int width=0, height=0;
				
				if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
					width = ViewGroup.LayoutParams.WRAP_CONTENT;
					height = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getySpan())*GRID_DP-pb-pt);
				}else if(tempItem.getySpan().equalsIgnoreCase("FIT")){
					width = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getxSpan())*GRID_DP-pr-pl);
					height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else{
					width = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getxSpan())*GRID_DP-pr-pl);
					height = IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getySpan())*GRID_DP-pb-pt);
				}
				
				RoundedImageView tempView = new RoundedImageView(mContext);
				
				if(!TextUtils.isEmpty(tempItem.getBgColor())){
					tempView.setBackgroundColor(Color.parseColor(tempItem.getBgColor()));
				}
				
				// The radius is in grid units; no radius resets the corner to 0, because the view
				// may carry an earlier value.
				if(!TextUtils.isEmpty(tempItem.getRadius())){
					tempView.setCornerRadius(IMUtil.dip2px(mContext, Float.parseFloat(tempItem.getRadius())*GRID_DP));
				}else {
					tempView.setCornerRadius(0);
				}
				
				// fill stretches, al crops to fill, at fits inside and ct centers without scaling;
				// any other value keeps the view default.
				if(!TextUtils.isEmpty(tempItem.getImageRender())){
					
					if(tempItem.getImageRender().equalsIgnoreCase("fill")){
						tempView.setScaleType(ImageView.ScaleType.FIT_XY);
					}else if(tempItem.getImageRender().equalsIgnoreCase("al")){
						tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}else if(tempItem.getImageRender().equalsIgnoreCase("at")){
						tempView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}else if(tempItem.getImageRender().equalsIgnoreCase("ct")){
						tempView.setScaleType(ImageView.ScaleType.CENTER);
					}
					
				}
				
				List<String> actions = getAllActions(tempItem.getAction(), bunderAction);
				if (actions != null && actions.size() > 0) {
					setTag(tempView, actions);
					tempView.setOnClickListener(templateOnClickListener);
					tempView.setTag(position);
				}
	            // 是否进入了多选模式
				if (selectMode) {
					tempView.setOnClickListener(templateOnClickListener);
					tempView.setTag(position);
				}
				if(mContentLongClickListener != null){
					tempView.setOnLongClickListener(mContentLongClickListener);
					tempView.setTag(Integer.valueOf(position));
                }
				
				if(fatherType.equalsIgnoreCase("flex")){
					
					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext, pl + Float.parseFloat(tempItem.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					if(!TextUtils.isEmpty(tempItem.getAlign())){
						
						if(tempItem.getAlign().equalsIgnoreCase("fs")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.TOP;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.LEFT;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("fe")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.BOTTOM;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.RIGHT;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("ct")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
							}
						}else if(tempItem.getAlign().equalsIgnoreCase("st")){
							if(orientation == LinearLayout.HORIZONTAL){
								if(tempItem.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
						
					}else{
						if(align == STRETCH){
							if(orientation == LinearLayout.HORIZONTAL){
								if(tempItem.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(tempItem.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}
					
					layout.addView(tempView, itemLayoutParams);
					
					// The image is loaded after the view is added. A local drawable name takes
					// priority over the network URL in setImageView.
					if(!TextUtils.isEmpty(tempItem.getContent())||!TextUtils.isEmpty(tempItem.getLocalImg())){
						setImageView(tempView, tempItem.getContent(), tempItem.getLocalImg());
					}
					
				}else if(fatherType.equalsIgnoreCase("fix")){
					
					RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(tempItem.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext, pl + Float.parseFloat(tempItem.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					layout.addView(tempView, itemLayoutParams);
					
					if(!TextUtils.isEmpty(tempItem.getContent())||!TextUtils.isEmpty(tempItem.getLocalImg())){
						setImageView(tempView, tempItem.getContent(), tempItem.getLocalImg());
					}
					
				} 
				
			}else if(items.get(i).getType().equalsIgnoreCase("fix")){
				
				// A fix box inside another box: a RoundedRelativeLayout whose children are laid
				// out as fix. Unlike the root, a color without a radius gets no default rounding.
				Box temp = items.get(i);
				
				float pt = getPaddingFromString(temp.getPaddingTop(), false);
				float pl = getPaddingFromString(temp.getPaddingLeft(), false);
				float pb = getPaddingFromString(temp.getPaddingDown(), false);
				float pr = getPaddingFromString(temp.getPaddingRight(), false);
				
				int width=0, height=0;
				
				if(temp.getxSpan().equalsIgnoreCase("FIT")){
					width = ViewGroup.LayoutParams.WRAP_CONTENT;
					height = IMUtil.dip2px(mContext, Float.parseFloat(temp.getySpan())*GRID_DP-pb-pt);
				}else if(temp.getySpan().equalsIgnoreCase("FIT")){
					width = IMUtil.dip2px(mContext, Float.parseFloat(temp.getxSpan())*GRID_DP-pr-pl);
					height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else{
					width = IMUtil.dip2px(mContext, Float.parseFloat(temp.getxSpan())*GRID_DP-pr-pl);
					height = IMUtil.dip2px(mContext, Float.parseFloat(temp.getySpan())*GRID_DP-pb-pt);
				}
				
				RoundedRelativeLayout item = new RoundedRelativeLayout(mContext);
				
				
				//无论是否设置背景色，只要设置了圆角大小，就可以在外层rounedCornerView里面显示设置圆角
				if(!TextUtils.isEmpty(temp.getBgColor()) && !TextUtils.isEmpty(temp.getRadius())){
					item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(temp.getRadius())*GRID_DP));
					item.setBackgroundColor(Color.parseColor(temp.getBgColor()));
				}else if(!TextUtils.isEmpty(temp.getBgColor())){
					item.setBackgroundColor(Color.parseColor(temp.getBgColor()));
				}else if(!TextUtils.isEmpty(temp.getRadius())){
					item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(temp.getRadius())*GRID_DP));
					item.setBackgroundColor(Color.TRANSPARENT);
				}
				
				// The click uses the box's own actions plus the inherited ones.
				List<String> actions = getAllActions(temp.getAction(), bunderAction);
				if (actions != null && actions.size() > 0) {
					setTag(item, actions);
					item.setOnClickListener(templateOnClickListener);
					item.setTag(position);
				}
	            // 是否进入了多选模式
				if (selectMode) {
					item.setOnClickListener(templateOnClickListener);
					item.setTag(position);
				}
				if(mContentLongClickListener != null){
					item.setOnLongClickListener(mContentLongClickListener);
					item.setTag(Integer.valueOf(position));
                }

				if(fatherType.equalsIgnoreCase("flex")){
					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(temp.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl + Float.parseFloat(temp.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					if(!TextUtils.isEmpty(temp.getAlign())){
						
						if(temp.getAlign().equalsIgnoreCase("fs")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.TOP;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.LEFT;
							}
						}else if(temp.getAlign().equalsIgnoreCase("fe")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.BOTTOM;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.RIGHT;
							}
						}else if(temp.getAlign().equalsIgnoreCase("ct")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
							}
						}else if(temp.getAlign().equalsIgnoreCase("st")){
							if(orientation == LinearLayout.HORIZONTAL){
								if(temp.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(temp.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
						
					}else{
						if(align == STRETCH){
							if(orientation == LinearLayout.HORIZONTAL){
								if(temp.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(temp.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}
					
					// Children inherit this box's own actions when it has any; otherwise they
					// inherit the list this box received.
					if(temp.getChildrenItem()!=null&&temp.getChildrenItem().size()>0){
						if(temp.getAction()==null)
						getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),NO_VALUE,NO_VALUE,NO_VALUE,"fix",bunderAction,position, selectMode);
						else
							getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),NO_VALUE,NO_VALUE,NO_VALUE,"fix",temp.getAction(),position, selectMode);
					}
					
					layout.addView(item, itemLayoutParams);
					
				}else if(fatherType.equalsIgnoreCase("fix")){
					
					RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(temp.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl + Float.parseFloat(temp.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					// The params are set on the view and passed again to addView; their margins
					// position the box inside the fix parent.
					item.setLayoutParams(itemLayoutParams);
					
					if(temp.getChildrenItem()!=null&&temp.getChildrenItem().size()>0){
						if(temp.getAction()==null)
						getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),NO_VALUE,NO_VALUE,NO_VALUE,"fix",bunderAction,position, selectMode);
						else
							getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),NO_VALUE,NO_VALUE,NO_VALUE,"fix",temp.getAction(),position, selectMode);
					}
					
					layout.addView(item, itemLayoutParams);
					
				}
				
			}else if(items.get(i).getType().equalsIgnoreCase("flex")){
				
				/*
				 * flex里嵌套flex
				 */
				Box temp = items.get(i);
				
				float pt = getPaddingFromString(temp.getPaddingTop(), false);
				float pl = getPaddingFromString(temp.getPaddingLeft(), false);
				float pb = getPaddingFromString(temp.getPaddingDown(), false);
				float pr = getPaddingFromString(temp.getPaddingRight(), false);
				
				int width=0, height=0;
				
				if(temp.getxSpan().equalsIgnoreCase("FIT")){
					width = ViewGroup.LayoutParams.WRAP_CONTENT;
					height = IMUtil.dip2px(mContext, Float.parseFloat(temp.getySpan())*GRID_DP-pb-pt);
				}else if(temp.getySpan().equalsIgnoreCase("FIT")){
					width = IMUtil.dip2px(mContext, Float.parseFloat(temp.getxSpan())*GRID_DP-pr-pl);
					height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else{
					width = IMUtil.dip2px(mContext, Float.parseFloat(temp.getxSpan())*GRID_DP-pr-pl);
					height = IMUtil.dip2px(mContext, Float.parseFloat(temp.getySpan())*GRID_DP-pb-pt);
				}
				
				// A nested flex box follows the root flex rules for orientation, scrolling,
				// gravity and rounding, but reads its padding in grid units and gets no default
				// 4dp radius.
				RoundedLinearLayout item = new RoundedLinearLayout(mContext);
				
				// A missing flex direction leaves LinearLayout's default horizontal orientation.
				if("row".equalsIgnoreCase(temp.getFlexDirection())){
					item.setOrientation(LinearLayout.HORIZONTAL);
				}else if("column".equalsIgnoreCase(temp.getFlexDirection())){
					item.setOrientation(LinearLayout.VERTICAL);
				}
				
				FrameLayout scrollView = null;
				if(width > 0 && height > 0){
					if(item.getOrientation()==LinearLayout.HORIZONTAL){
						scrollView = new OnScrollChangedHorizontalScrollView(mContext);//水平滚动
						scrollView.setHorizontalScrollBarEnabled(false);
						((OnScrollChangedHorizontalScrollView)scrollView).setOnScrollChangedListener(MyOnScrollChangeListener);
						scrollView.setOnTouchListener(MyOnTouchListener);
					}else if(item.getOrientation()==LinearLayout.VERTICAL){
						scrollView = new OnScrollChangedScrollView(mContext);//垂直滚动
						scrollView.setVerticalScrollBarEnabled(false);
						((OnScrollChangedScrollView)scrollView).setOnScrollChangedListener(MyOnScrollChangeListener);
						scrollView.setOnTouchListener(MyOnTouchListener);
					}
				}
				
				// Gravity is combined as for the root flex box. The parent's align argument still
				// decides below whether this box itself stretches.
				int justifyValue = getGravityFromJustifyContent(temp.getJustifyContent(),item.getOrientation());
				int alignValue = getGravityFromAlignItems(temp.getAlignItems(),item.getOrientation());
				if(justifyValue == SPACE_AROUND || justifyValue == SPACE_BETWEEN){
					if(alignValue != STRETCH){
						item.setGravity(alignValue);
					}
				}else{
					if(alignValue == STRETCH){
						item.setGravity(justifyValue);
					}else{
						item.setGravity(justifyValue|alignValue);
					}
				}
				
				//无论是否设置背景色，只要设置了圆角大小，就可以在外层rounedCornerView里面显示设置圆角
				if(!TextUtils.isEmpty(temp.getBgColor()) && !TextUtils.isEmpty(temp.getRadius())){
					item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(temp.getRadius())*GRID_DP));
					item.setBackgroundColor(Color.parseColor(temp.getBgColor()));
				}else if(!TextUtils.isEmpty(temp.getBgColor())){
					item.setBackgroundColor(Color.parseColor(temp.getBgColor()));
				}else if(!TextUtils.isEmpty(temp.getRadius())){
					item.setRadius(IMUtil.dip2px(mContext, Float.parseFloat(temp.getRadius())*GRID_DP));
					item.setBackgroundColor(Color.TRANSPARENT);
				}
				
				List<String> actions = getAllActions(temp.getAction(), bunderAction);
				if (actions != null && actions.size() > 0) {
					setTag(item, actions);
					item.setOnClickListener(templateOnClickListener);
					item.setTag(position);
				}
                // 是否进入了多选模式
				if (selectMode) {
					item.setOnClickListener(templateOnClickListener);
					item.setTag(position);
				}
				if(mContentLongClickListener != null){
					item.setOnLongClickListener(mContentLongClickListener);
					item.setTag(Integer.valueOf(position));
                }
				
				// Under a flex parent, the box's own align or the parent's stretch applies in the
				// same way as for labels.
				if(fatherType.equalsIgnoreCase("flex")){
					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(temp.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl + Float.parseFloat(temp.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					if(!TextUtils.isEmpty(temp.getAlign())){
						
						if(temp.getAlign().equalsIgnoreCase("fs")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.TOP;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.LEFT;
							}
						}else if(temp.getAlign().equalsIgnoreCase("fe")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.BOTTOM;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.RIGHT;
							}
						}else if(temp.getAlign().equalsIgnoreCase("ct")){
							if(orientation == LinearLayout.HORIZONTAL){
								itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
							}else if(orientation == LinearLayout.VERTICAL){
								itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
							}
						}else if(temp.getAlign().equalsIgnoreCase("st")){
							if(orientation == LinearLayout.HORIZONTAL){
								if(temp.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(temp.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
						
					}else{
						if(align == STRETCH){
							if(orientation == LinearLayout.HORIZONTAL){
								if(temp.getySpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}else if(orientation == LinearLayout.VERTICAL){
								if(temp.getxSpan().equalsIgnoreCase("FIT")){
									itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
								}
							}
						}
					}
					
					// Children are built into the box before it is placed, using this box's
					// justify, align and orientation.
					if(temp.getChildrenItem()!=null&&temp.getChildrenItem().size()>0){
						if(temp.getAction()==null)
						getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),justifyValue,alignValue,item.getOrientation(),"flex",bunderAction,position, selectMode);
						else
							getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),justifyValue,alignValue,item.getOrientation(),"flex",temp.getAction(),position, selectMode);
					}
					if(scrollView!=null){
						// Same scroll wrapping as for the root flex box; the flex margins go on
						// the scroll view.
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						if(item.getOrientation()==LinearLayout.HORIZONTAL){
							layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						}else if(item.getOrientation()==LinearLayout.VERTICAL){
							layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						}
						scrollView.addView(item,layoutParams);
						layout.addView(scrollView, itemLayoutParams);
					}else{
						layout.addView(item, itemLayoutParams);
					}

				}else if(fatherType.equalsIgnoreCase("fix")){
					
					RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(width,height);
					itemLayoutParams.topMargin = IMUtil.dip2px(mContext, pt + Float.parseFloat(temp.getyLocation())* GRID_DP);
					itemLayoutParams.leftMargin = IMUtil.dip2px(mContext,pl + Float.parseFloat(temp.getxLocation())* GRID_DP);
					itemLayoutParams.bottomMargin = IMUtil.dip2px(mContext, (pb));
					itemLayoutParams.rightMargin = IMUtil.dip2px(mContext, (pr));
					
					// Under a fix parent, the flex box's own children are still laid out as flex.
					if(temp.getChildrenItem()!=null&&temp.getChildrenItem().size()>0){
						if(temp.getAction()==null)
						getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),justifyValue,alignValue,item.getOrientation(),"flex",bunderAction,position, selectMode);
						else
							try{
								getContentLayoutFromItems(item,itemLayoutParams,temp.getChildrenItem(),justifyValue,alignValue,item.getOrientation(),"flex",temp.getAction(),position, selectMode);
							}catch (Throwable e) {
								throw e;
							}
					}
					
					if(scrollView!=null){
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						if(item.getOrientation()==LinearLayout.HORIZONTAL){
							layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						}else if(item.getOrientation()==LinearLayout.VERTICAL){
							layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						}
						scrollView.addView(item,layoutParams);
						layout.addView(scrollView, itemLayoutParams);
					}else{
						layout.addView(item, itemLayoutParams);
					}
					
				}
				
			}
			
			// Trailing spacers: SPACE_AROUND adds one after every item, SPACE_BETWEEN after all
			// but the last. So A, B, C with sb read A s B s C, which pushes A and C to the edges.
			// No spacers are added under a fix parent.
			if(justify == SPACE_AROUND || justify == SPACE_BETWEEN){
				if(!(justify == SPACE_BETWEEN && i == items.size()-1)&&fatherType.equalsIgnoreCase("flex")){
					View empty = new View(mContext);
					if(orientation == LinearLayout.HORIZONTAL){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
						params.weight = 1;
						layout.addView(empty, params);
					}else if(orientation == LinearLayout.VERTICAL){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
						params.weight = 1;
						layout.addView(empty, params);
					}
				}
			}
			
		}
	}
	
	/**
	 * Maps justify-content keywords to gravity along the main axis: LEFT/RIGHT for rows,
	 * TOP/BOTTOM for columns. sa and sb return the negative sentinels, and empty or unknown values
	 * return 0, which adds no gravity bits.
	 */
	private int getGravityFromJustifyContent(String justifyContent,int orientation){
		
		int gravity = 0;
		
		if(!TextUtils.isEmpty(justifyContent)){ 
			if(justifyContent.equalsIgnoreCase("fs")){
				if(orientation == LinearLayout.HORIZONTAL){
					gravity = Gravity.LEFT;
				}else if(orientation == LinearLayout.VERTICAL){
					gravity = Gravity.TOP;
				}
			}else if(justifyContent.equalsIgnoreCase("fe")){
				if(orientation == LinearLayout.HORIZONTAL){
					gravity = Gravity.RIGHT;
				}else if(orientation == LinearLayout.VERTICAL){
					gravity = Gravity.BOTTOM;
				}
			}else if(justifyContent.equalsIgnoreCase("ct")){
				if(orientation == LinearLayout.HORIZONTAL){
					gravity = Gravity.CENTER_HORIZONTAL;
				}else if(orientation == LinearLayout.VERTICAL){
					gravity = Gravity.CENTER_VERTICAL;
				}
			}else if (justifyContent.equalsIgnoreCase("sa")){
				gravity = SPACE_AROUND;
			}else if (justifyContent.equalsIgnoreCase("sb")){
				gravity = SPACE_BETWEEN;
			}
		}
		
		return gravity;
		
	}
	
	/**
	 * Uses the same keywords on the cross axis: fs is TOP in a row and LEFT in a column. st
	 * returns STRETCH, which has no gravity bits and is handled by sizing the children.
	 */
	private int getGravityFromAlignItems(String alignItems,int orientation){
		
		int gravity = 0;
		
		if(!TextUtils.isEmpty(alignItems)){ 
			if(alignItems.equalsIgnoreCase("fs")){
				if(orientation == LinearLayout.HORIZONTAL){
					gravity = Gravity.TOP;
				}else if(orientation == LinearLayout.VERTICAL){
					gravity = Gravity.LEFT;
				}
			}else if(alignItems.equalsIgnoreCase("fe")){
				if(orientation == LinearLayout.HORIZONTAL){
					gravity = Gravity.BOTTOM;
				}else if(orientation == LinearLayout.VERTICAL){
					gravity = Gravity.RIGHT;
				}
			}else if(alignItems.equalsIgnoreCase("ct")){
				if(orientation == LinearLayout.HORIZONTAL){
					gravity = Gravity.CENTER_VERTICAL;
				}else if(orientation == LinearLayout.VERTICAL){
					gravity = Gravity.CENTER_HORIZONTAL;
				}
			}else if (alignItems.equalsIgnoreCase("st")){
				gravity = STRETCH;
			}
		}
		
		return gravity;
		
	}
	
	/**
	 * Paddings of root boxes, labels, buttons and lines go through this overload, which always
	 * yields 0.
	 */
	private float getPaddingFromString(String paddingStr){
		return getPaddingFromString(paddingStr,true);
	}
	
	/**
	 * Accepts a number with an optional em suffix, e.g. "1.5em" or "1.5". Outside a container the
	 * value is multiplied by GRID_DP, so 1.5 at GRID_DP 28 gives 42dp. A non-numeric value throws
	 * NumberFormatException even when isInContainer is true, because parsing happens first.
	 */
	private float getPaddingFromString(String paddingStr,boolean isInContainer){
		float padding = 0;
		if(!TextUtils.isEmpty(paddingStr)){
			// Cuts at the last em, so only a trailing unit is dropped.
			int index = paddingStr.lastIndexOf("em");
			if(index != -1){
				padding = Float.parseFloat(paddingStr.substring(0, index));
			}else{
				padding = Float.parseFloat(paddingStr);
			}
		}
		if(!isInContainer){
			return padding*GRID_DP;
		}else{
			return 0;
		}
	}
	
	/**
	 * 判断当前消息是居左还是居右
	 */
	private void changeLayoutLeftOrRight(ContactHeadParser contactHeadParser,final AbstractFlexGridViewHolder holder,final Template template, final YWMessage ywMessage, final String selfId) {
		String layoutType = template.getLayout();
		String bgRight =template.getBgRight();
		String bgLeft =template.getBgLeft();
		String bgCenter = template.getBgCenter();
		double wd = template.getWd();
		boolean sideType = false;
		boolean fullScreenType = false;
		if(!TextUtils.isEmpty(layoutType)&&layoutType.equalsIgnoreCase("side")){
			sideType = true;
		}else if(!TextUtils.isEmpty(layoutType)&&layoutType.equalsIgnoreCase("fullscreen")){
			fullScreenType = true;
		}
		// Clears rounding and stroke left by a previous bind before the branches below may set
		// them again. This is skipped for app id 3, where the outline is never drawn.
		if (!isTBAppid()) {
		    // 先清除内容区域的圆角和边框
		    if (holder.contentLayout instanceof RoundedRelativeLayout) {
		        ((RoundedRelativeLayout)holder.contentLayout).setWillNotDraw(false);
		        ((RoundedRelativeLayout)holder.contentLayout).setRadius(0);
		        ((RoundedRelativeLayout)holder.contentLayout).setStrokeColor(0);
	            ((RoundedRelativeLayout)holder.contentLayout).setStrokeWidth(0f);
            }
        }
		// The name and send indicators start hidden; only the branches below turn them on.
		holder.leftName.setVisibility(View.GONE);
		holder.sendStatus.setVisibility(View.GONE);
		holder.sendStateProgress.setVisibility(View.GONE);
		
		if (TextUtils.equals(selfId, template.getAuthorUserId())) {
			//居右
			if(sideType){
				// With useWxHeadImageLoader, contactHeadParser supplies the head URL through a
				// callback; otherwise getAvatar resolves it now and the view loads it directly.
				if (ImageSwitcher.useWxHeadImageLoader) {
				    contactHeadParser.parse(ywMessage.getConversationId(), template.getAuthorUserId(), template.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String url, boolean isAppHead) {
                            holder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                            holder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                            IMImageViewConfig cfg = new IMImageViewConfig(url);
                            cfg.extra = isAppHead;
                            holder.rightHead.setImageUrl(cfg);
                        }
                        @Override
                        public void onError(Bitmap bitmap) {
                            holder.rightHead.setImageBitmap(bitmap);
                        }
				    });
				} else {
				    holder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
			        holder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
		            holder.rightHead.setImageViewUrl(getAvatar(template.getAuthorUserId(), template.getAuthorAppkey()),false,contactHeadParser.isNeedRoundRectHead(),contactHeadParser.getRoundRectRadius());
				}
                holder.rightHead.setVisibility(View.VISIBLE);
                holder.rightHead.setTag(R.id.head, selfId);
                holder.rightHead.setTag(R.id.extra_platform_channel_id, template.getAuthorAppkey());
                holder.rightHead.setTag(R.id.chat_main_frame_layout, ywMessage);
                // INVISIBLE keeps the left head's space, so the content anchored to it does not
                // shift.
                holder.leftHead.setVisibility(View.INVISIBLE);
                // init and failed show the resend button, tagged with the message; sending shows
                // the progress indicator.
                if(ywMessage.getHasSend() == YWMessageType.SendState.init){
                    holder.sendStatus.setVisibility(View.VISIBLE);
                    holder.sendStatus.setTag(ywMessage);
                } else if(ywMessage.getHasSend() == YWMessageType.SendState.sending){
                    holder.sendStateProgress.setVisibility(View.VISIBLE);
                } else if(ywMessage.getHasSend() == YWMessageType.SendState.failed){
                    holder.sendStatus.setVisibility(View.VISIBLE);
                    holder.sendStatus.setTag(ywMessage);
                }
                if (bgRight != null) {
                    if (bgRight.startsWith("drawable://")) {
                        String name = bgRight.substring("drawable://".length());
                        holder.contentLayout.setBackgroundResource(ResourceUtil.getDrawableIdByName(mContext,name));
                        holder.contentBgOverLay.setVisibility(View.GONE);
                    } else {
                        holder.contentLayout.setBackgroundDrawable(null);
                        holder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        holder.contentBgOverLay.setEnable(true);
                        holder.contentBgOverLay.setVisibility(View.VISIBLE);
                        holder.contentBgOverLay.setImageViewUrl(bgRight);
                    }
                } else {
                    holder.contentBgOverLay.setVisibility(View.GONE);
                    if (!isTBAppid()) {
                        if (holder.contentLayout instanceof RoundedRelativeLayout) {
                            ((RoundedRelativeLayout) holder.contentLayout).setWillNotDraw(false);
                            ((RoundedRelativeLayout) holder.contentLayout).setPadding(0, 0, 0, 0);
                            ((RoundedRelativeLayout) holder.contentLayout).setRadius(DensityUtil.dip2px(mContext, 5f));
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                            holder.contentLayout.setBackgroundResource(0);
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext, 1f));
                        }
                    }
                }
            }else if(fullScreenType){
            	holder.rightHead.setVisibility(View.GONE);
            	holder.contentBgOverLay.setVisibility(View.GONE);
            	holder.contentLayout.setBackgroundDrawable(null);
            	holder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
            	holder.leftHead.setVisibility(View.GONE);
            	
            }else{
                holder.leftHead.setVisibility(View.GONE);
                holder.rightHead.setVisibility(View.GONE);
                if (bgCenter != null) {
                    holder.contentLayout.setBackgroundDrawable(null);
                    holder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                    holder.contentBgOverLay.setEnable(true);
                    holder.contentBgOverLay.setVisibility(View.VISIBLE);
                    holder.contentBgOverLay.setImageViewUrl(bgCenter);
                } else {
                    holder.contentBgOverLay.setVisibility(View.GONE);
                    if (!isTBAppid()) {

                        if (holder.contentLayout instanceof RoundedRelativeLayout) {
                            ((RoundedRelativeLayout) holder.contentLayout).setWillNotDraw(false);
                            ((RoundedRelativeLayout) holder.contentLayout).setPadding(0, 0, 0, 0);
                            ((RoundedRelativeLayout) holder.contentLayout).setRadius(DensityUtil.dip2px(mContext, 5f));
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                            holder.contentLayout.setBackgroundResource(0);
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext, 1f));
                        }

                    }
                }
            }
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            int paddingLeft = (int)mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_left);
            int paddingRight = (int)mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_right);
            int paddingBottom = (int)mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_bottom);
            int paddingTop = (int)mContext.getResources().getDimension(R.dimen.aliwx_topMargin_between_head_and_name);
            // Row padding uses the chat side padding plus the head-name gap on top; fullscreen
            // replaces the sides with 0 just below.
            holder.rootView.setPadding(paddingLeft, paddingTop, paddingRight,paddingBottom);
			if(sideType){
				contentParams.rightMargin = (int) (mContext.getResources().getDimension(R.dimen.aliwx_chatting_right_content_margin_right));
				contentParams.leftMargin = 0;
			}else if(fullScreenType){
				contentParams.rightMargin = 0;
				contentParams.leftMargin = 0;
				//全屏时左右不留padding
				holder.rootView.setPadding(0, paddingTop, 0,paddingBottom);
			}
			else{
				contentParams.rightMargin = 0;
			}
			// With wd 0 the content is anchored between both heads. Otherwise the RIGHT_OF anchor
			// is replaced with -1 and the card is laid out LEFT_OF the right head.
			if(wd == 0){
				contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
				contentParams.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
			}else{
				contentParams.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
				contentParams.addRule(RelativeLayout.RIGHT_OF, -1);
			}
            // Send state is evaluated again for every own-message layout, not only side, so
            // centered and fullscreen own cards also show resend or progress.
            if(ywMessage.getHasSend() == YWMessageType.SendState.init){
                holder.sendStatus.setVisibility(View.VISIBLE);
            } else if(ywMessage.getHasSend() == YWMessageType.SendState.sending){
                holder.sendStateProgress.setVisibility(View.VISIBLE);
            } else if(ywMessage.getHasSend() == YWMessageType.SendState.failed){
                holder.sendStatus.setVisibility(View.VISIBLE);
                holder.sendStatus.setTag(ywMessage);
            }
		} else {
			if(sideType){
				
				holder.leftHead.setTag(R.id.head, template.getAuthorUserId());
				holder.leftHead.setTag(R.id.extra_platform_channel_id, template.getAuthorAppkey());
				holder.leftHead.setTag(R.id.chat_main_frame_layout, ywMessage);
				
                if (ImageSwitcher.useWxHeadImageLoader) {
                    contactHeadParser.parse(ywMessage.getConversationId(), template.getAuthorUserId(), template.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String url, boolean isAppHead) {
                            IMImageViewConfig cfg = new IMImageViewConfig(url);
                            cfg.extra = isAppHead;
                            holder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                            holder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                            holder.leftHead.setImageUrl(cfg);
                        }
                        @Override
                        public void onError(Bitmap bitmap) {
                            holder.leftHead.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    holder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    holder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    holder.leftHead.setImageViewUrl(getAvatar(template.getAuthorUserId(),template.getAuthorAppkey()),false,contactHeadParser.isNeedRoundRectHead(),contactHeadParser.getRoundRectRadius());
                }
                holder.leftHead.setVisibility(View.VISIBLE);
            	holder.rightHead.setVisibility(View.INVISIBLE);
            	// setLeftName may show the sender name but never hides it; it relies on the GONE
            	// set at the top of this method.
            	setLeftName(holder.leftName, template);
                if (bgLeft != null) {
                    if (bgLeft.startsWith("drawable://")) {
                        String name = bgLeft.substring("drawable://".length());
                        holder.contentLayout.setBackgroundResource(ResourceUtil.getDrawableIdByName(mContext,name));
                        holder.contentBgOverLay.setVisibility(View.GONE);
                    } else {
                        holder.contentLayout.setBackgroundDrawable(null);
                        holder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        holder.contentBgOverLay.setEnable(true);
                        holder.contentBgOverLay.setVisibility(View.VISIBLE);
                        holder.contentBgOverLay.setImageViewUrl(bgLeft);
                    }
                } else {
                    holder.contentBgOverLay.setVisibility(View.GONE);
                    if (!isTBAppid()) {
                        if (holder.contentLayout instanceof RoundedRelativeLayout) {
                            ((RoundedRelativeLayout) holder.contentLayout).setWillNotDraw(false);
                            ((RoundedRelativeLayout) holder.contentLayout).setPadding(0, 0, 0, 0);
                            ((RoundedRelativeLayout) holder.contentLayout)
                                    .setRadius(DensityUtil.dip2px(mContext, 5f));
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                            holder.contentLayout.setBackgroundResource(0);
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext,
                                    1f));
                        }
                    }
                }
            }else if(fullScreenType){
            	holder.leftHead.setVisibility(View.GONE);
            	holder.rightHead.setVisibility(View.GONE);
            	holder.contentBgOverLay.setVisibility(View.GONE);
            	holder.contentLayout.setBackgroundDrawable(null);
            	holder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
            }else{
            	holder.leftHead.setVisibility(View.GONE);
            	holder.rightHead.setVisibility(View.GONE);
                if (bgCenter != null) {
                    holder.contentLayout.setBackgroundDrawable(null);
                    holder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                    holder.contentBgOverLay.setEnable(true);
                    holder.contentBgOverLay.setVisibility(View.VISIBLE);
                    holder.contentBgOverLay.setImageViewUrl(bgCenter);
                } else {
                    holder.contentBgOverLay.setVisibility(View.GONE);
                    if (!isTBAppid()) {
                        if (holder.contentLayout instanceof RoundedRelativeLayout) {

                            ((RoundedRelativeLayout) holder.contentLayout).setWillNotDraw(false);
                            ((RoundedRelativeLayout) holder.contentLayout).setPadding(0, 0, 0, 0);
                            ((RoundedRelativeLayout) holder.contentLayout)
                                    .setRadius(DensityUtil.dip2px(mContext, 5f));
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                            holder.contentLayout.setBackgroundResource(0);
                            ((RoundedRelativeLayout) holder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext,
                                    1f));
                        }
                    }
                }
            }
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            int paddingLeft = (int)mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_left);
            int paddingRight = (int)mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_right);
            int paddingBottom = (int)mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_bottom);
            int paddingTop = (int)mContext.getResources().getDimension(R.dimen.aliwx_topMargin_between_head_and_name);
            holder.rootView.setPadding(paddingLeft, paddingTop,paddingRight,paddingBottom);
			// side cards for other people get the left content margin.
			if(sideType){
				contentParams.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.aliwx_chatting_left_content_margin_left));
				contentParams.rightMargin = 0;
			}else if(fullScreenType){
				contentParams.rightMargin = 0;
				contentParams.leftMargin = 0;
				//全屏时左右不留padding
				holder.rootView.setPadding(0, paddingTop, 0, paddingBottom);
			}
			else{
				contentParams.leftMargin = 0;
			}
			// For other people's messages, a narrowed card stays anchored to the right of the left
			// head, and its LEFT_OF anchor is replaced with -1.
			if(wd == 0){
				contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
				contentParams.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
			}else{
				contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
				contentParams.addRule(RelativeLayout.LEFT_OF, -1);
			}
		}
	}
	
	/**
	 * Maps size keywords to sp values: xl 18, l 16, m 14, s 12, xs 10. Empty or unknown keywords
	 * give 14.
	 */
	public float getTextRealSize(String styleSize){
		
		if(TextUtils.isEmpty(styleSize)){
			return 14;
		}
		if(styleSize.equalsIgnoreCase("xl")){
			return 18f;
		}else if(styleSize.equalsIgnoreCase("l")){
			return 16f;
		}else if(styleSize.equalsIgnoreCase("m")){
			return 14f;
		}else if(styleSize.equalsIgnoreCase("s")){
			return 12f;
		}else if(styleSize.equalsIgnoreCase("xs")){
			return 10f;
		}
		
		return 14;
	}
	
	/**
	 * 当前是否为淘宝的appid
	 * 
	 * @return 当前是否为淘宝的appid
	 */
	private boolean isTBAppid() {
		return IMChannel.sAppId == 3;
	}
	
	/**
	 * Stores actions under template_item_action, so the view's plain tag stays free for the
	 * position.
	 */
	private void setTag(View view, List<String> tags) {
		view.setTag(R.id.template_item_action, tags);
	}
	
	/**
	 * Flattens several action arrays into one list in argument order, skipping null arrays and
	 * empty strings, and never returns null. Example: (["a", ""], null, ["b"]) gives [a, b].
	 */
	private List<String> getAllActions(String[]... actionsGroup) {
		List<String> tags = new ArrayList<String>();
		if(actionsGroup != null){
			for (String[] actions : actionsGroup) {
				if (actions != null && actions.length > 0) {
					for (String s : actions) {
						if (!TextUtils.isEmpty(s)) {
							tags.add(s);
						}
					}
				}
			}
		}
		return tags;
	}
	
	/**
	 * Receives the results of ActionUtils.callActions for one template and its row.
	 */
	private class TemplateMsgCallback implements IActionCallback {
		private Template template;
		private final AbstractFlexGridViewHolder viewHolder;
		public TemplateMsgCallback(Template template, AbstractFlexGridViewHolder viewHolder) {
			this.template = template;
			this.viewHolder = viewHolder;
		}
		@Override
		public void onError(int arg0, String arg1) {
			// Every action error shows the same not-supported toast; the code and text are
			// ignored.
			IMNotificationUtils.getInstance().showToast(R.string.aliwx_msg_click_not_support, IMChannel.getApplication());
		}
		@Override
		public void onSuccess(Map<String, Object> map) {
			
		}
		@Override
		public void onSuccessResultIntent(int requestCode, Intent intent) {
			// An intent with a result extra carries JSON whose module value becomes the row tip.
			// The tip is stored on the template so a later handleView shows it again, and the view
			// update is posted to the main-thread handler.
			if(intent.hasExtra("result")){
				String result = intent.getStringExtra("result");
				try {
					JSONObject object = new JSONObject(result);
					final String module = object.optString("module");
					if(template != null)
						template.setExtraTips(module);
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							viewHolder.tips.setText(module);
							viewHolder.tips.setVisibility(View.VISIBLE);
						}
					});
				} catch (JSONException e) {
					WxLog.w(TAG, "onSuccessResultIntent: ");
				}
			}else{
				// Without a result extra, the intent is started as an activity. If no activity can
				// handle it, the same toast as in onError is shown.
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					IMNotificationUtils.getInstance().showToast(R.string.aliwx_msg_click_not_support, IMChannel.getApplication());
				}
			}
		}
	}

	/**
	 * One instance per handleView call, holding that bind's template, holder and select mode.
	 */
	class TemplateOnClickListener implements View.OnClickListener{
		public Template template;
		private AbstractFlexGridViewHolder viewHolder;
		/**
		 * 是否处于多选模式
		 */
		private boolean isSelectMode = false;
		TemplateOnClickListener(Template template, AbstractFlexGridViewHolder viewHolder, boolean selectMode) {
			this.template = template;
			this.viewHolder = viewHolder;
			this.isSelectMode = selectMode;
		}
		@Override
		public void onClick(View v) {
			//多选模式下交给内容点击监听处理
			if (isSelectMode && contentClickListener != null) {
			    contentClickListener.onClick(v);
			    return;
			}
			
			// Ignores taps within 700ms of the previous one. The throttle is keyed by
			// template_item_action, so all template views share it.
			if (!IMClickManager.getInstance().isClickable700ms(R.id.template_item_action)){
				return;
			}
			Object obj = v.getTag(R.id.template_item_action);
			if (obj != null && obj instanceof List) {
				List<String> tags = (List<String>) obj;
				
				if (tags != null && !tags.isEmpty()) {
					// Each action URL is checked in order. A hongbao query in its ActionExtraParam
					// opens the hongbao mediator and stops; otherwise the fragment's
					// clickTemplateContent may consume the URL and stop. If no URL is consumed,
					// all of them are handed to ActionUtils.callActions.
					for (String url : tags) {
						if(url != null){
							try {
								Uri uri = Uri.parse(url);
								
								if (uri != null) {
									String query = uri.getQueryParameter("ActionExtraParam");
									
									if(!TextUtils.isEmpty(query) && (query.startsWith("wangwang://hongbao/query") || query.startsWith("wangx://hongbao/query"))) {
										if (mFragment instanceof ChattingFragment) { //隐藏键盘
											((ChattingFragment)mFragment).hidKeyBoard();
										}
										// The parameters come from the query text after its '?'. A
										// missing or non-numeric hongbaoType makes parseInt throw,
										// and the catch below turns that into a silent return.
										final Map<String, String> params = parseQueryString(query);
										final String hongbaoId = params.get("hongbaoId");
										final String note = params.get("note");
										final int type = Integer.parseInt(params.get("hongbaoType"));
										if (mHongbaoMediator != null) {
											((HongbaoMediator)mHongbaoMediator).handleHongbaoClick((ViewGroup) mFragment.getView(), template.getmAuthorId(), 
													hongbaoId, note, type, 0, mFragment.getActivity(), mUserContext, extraUtPageName);
											return;
										}
									}
								}
							} catch (Throwable e) {
								e.printStackTrace();
								return;
							}
						}
						
						// The IWxCallback stores a single string result as the template's extra
						// tip, which handleView shows on the next bind.
						if (mFragment.clickTemplateContent(mFragment, url, true,viewHolder.rootView,new IWxCallback() {
							
							@Override
							public void onSuccess(Object... result) {
								if(result != null && result.length == 1 && result[0] instanceof String){
									template.setExtraTips((String)result[0]);
								}
								
							}
							
							@Override
							public void onError(int errCode, String description) {
								
							}
							
							@Override
							public void onProgress(int progress) {
								
							}
						})) {
							return;
						}
					}
					// Reached only when no URL was consumed; all URLs go in one call, with a
					// callback bound to this template and row.
					ActionUtils.callActions(mContext, tags,
							mUserContext.getIMCore().getWxAccount().getWXContext(), new TemplateMsgCallback(template, viewHolder));
				}
			}
		}
	}
	
	private Map<String, String> parseQueryString(String queryString) {
		Map<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(queryString)) {
		int index = queryString.indexOf('?');
		
		if(index >= 0) {
			String query = queryString.substring(index + 1);
			StringTokenizer st = new StringTokenizer(query, "&");
			
			while (st.hasMoreTokens()) {
				String mm = st.nextToken();
				
				if (mm.contains("=")) {
					StringTokenizer mmm = new StringTokenizer(mm, "=");
					try {
						if(mmm.hasMoreTokens()) {
							String key = mmm.nextToken();
							String value = mmm.nextToken();
							map.put(key, value);
						}
					} catch(NoSuchElementException e) {
						String errorMessage = "url = " + queryString + "  " + e.getMessage();
						WxLog.e(TAG, errorMessage, e);
					} catch(IllegalArgumentException e) {
						String errorMessage = "url = " + queryString + "  " + e.getMessage();
						WxLog.e(TAG, errorMessage, e);
					}
				}
			}

			}
		}
		return map;
	}
	
	/**
	 * A localImg naming an existing drawable wins over netImg. An unknown or empty name falls
	 * through to loading netImg with a grey placeholder and error image. For app id 3, the name
	 * aliwx_hongbao_icon loads a fixed remote image instead, with the local icon as placeholder
	 * and error image.
	 */
	private void setImageView(WXNetworkImageView imageView, String netImg, String localImg){
		int res = 0;
		if (!TextUtils.isEmpty(localImg)){
			res = ResourceUtil.getDrawableIdByName(mContext, localImg);
		}else{
			res = 0;
		}

		if(res > 0){
			if ("aliwx_hongbao_icon".equals(localImg)) {
				if (IMChannel.getAppId() == 3) {
					imageView.setDefaultImageResId(R.drawable.aliwx_hongbao_icon);
					imageView.setIMErrorImageResId(R.drawable.aliwx_hongbao_icon);
					imageView.setImageViewUrl("http://img02.cdn.example/L1/56/1025831357/3889f9ed2e58f709103ddd858fe6b693.png_g");
				} else
					imageView.setImageResource(res);
			} else
				imageView.setImageResource(res);
		}else{
			imageView.setDefaultImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
			imageView.setIMErrorImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
			imageView.setImageViewUrl(netImg);
		}
	}
	
    /** 
     *  计算文字高度 
     *  */  
    public int getFontHeight(float fontSize) {  
        // Estimates line height for a size in pixels as ceil(descent - top) + 2; the label builder
        // divides the available height by this value to get a line count.
        Paint paint = new Paint();  
        paint.setTextSize(fontSize);  
        Paint.FontMetrics fm = paint.getFontMetrics();  
        return (int) Math.ceil(fm.descent - fm.top) + 2;  
    }
    
    /**
     * Shows the sender name only for sellers or in tribe conversations. A user id whose main
     * account id differs from itself counts as a seller; otherwise the contact's isSeller flag
     * decides. The name falls back to the short user id, and its width is capped at 500px. The
     * conversation id must be non-null.
     */
    protected void setLeftName(TextView name,Template template){
    	String userId=template.getAuthorUserId();
    	boolean isSellerId=!TextUtils.equals(AccountUtils.getMainAccouintId(userId), userId);
    	if(!isSellerId){//判断是否是卖家
    		IWxContact contact=(IWxContact) new YWContactManagerImpl().getWXIMContact(userId);
    		if(contact!=null&& contact.isSeller()){
    			isSellerId=true;
    		}
    	}
    	String cvsId = template.getmCvsId();
    	if(isSellerId || cvsId.startsWith("tribe")) {
            name.setMaxWidth(500);
            name.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(template.getAuthorUserName())){
                name.setText(template.getAuthorUserName());
            }else{
                name.setText(AccountUtils.getShortUserID(userId));
            }
        }
    }
    
    /**
     * Gives the hongbao mediator the first chance at a back press; returns false when there is no
     * mediator.
     */
    public boolean onBackPressed() {
		if(mHongbaoMediator != null) {
			return ((HongbaoMediator)mHongbaoMediator).onBackPressed();
		}
    	return false;
    }
    
    /**
     * 在每条消息的上方显示时间。
     * @param position
     * @param time
     */
    protected void showMsgTime(int position,TextView time){
    	// Casts the list entry to Message. The label text comes from getMessageTimeVisable, and
    	// empty text hides the label.
    	String msgTime = ((Message) mMsgList.get(position)).getMessageTimeVisable();
    	if (TextUtils.isEmpty(msgTime)) {
			time.setVisibility(View.GONE);
		} else {
			time.setVisibility(View.VISIBLE);
			time.setText(msgTime);
			
			// The first row gets extra top space. The new params copy only width and height from
			// the current ones, so the margins and the centering rule are set again in both
			// branches.
			if(position == 0){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(time.getLayoutParams());
				params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_detail_profile_padding_top);
				params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_msg_time_v_margin);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				time.setLayoutParams(params);
			}else{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(time.getLayoutParams());
				params.topMargin = 0;
				params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_msg_time_v_margin);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				time.setLayoutParams(params);
			}
		}
    }
    
    /**
	 * 获取头像路径
	 * @param userId
	 * @param appKey
	 * @return
	 */
	public String getAvatar(String userId, String appKey) {
		// Looks up the avatar through the user's profile info first, then through the IM core
		// contact manager; returns null when neither knows the user.
		IYWContact contact;
		contact = IMUtility.getContactProfileInfo(mUserContext, userId, appKey);
    	if(contact != null){
    		return contact.getAvatarPath();
    	}
		contact = mIMKit.getIMCore().getContactManager().getWXIMContact(userId);
		if (contact != null) {
			return contact.getAvatarPath();
		}
		
		return null;
	}
    /**
     * Sets the row's bottom padding from the message below and then decides whether to merge heads
     * with the message above. Messages with subtype -1, -3 or 65360 count as not normal: when this
     * message or the next one is such a message, the smaller aliwx_chat_sys_msg_v_margin is used.
     * center and fullscreen cards, and a current message that is not normal, never merge heads.
     */
    private void handleMsgContentBottomPadding(AbstractFlexGridViewHolder holder,int position){
		YWMessage msg = mMsgList.get(position);
		boolean needMergeMsgHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
		int m6 = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
		int bottomSpace = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
		int leftSpace = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
		int rightSpace = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
		YWMessage nextMsg = null;
		boolean currentNormal = true;
		boolean nextNormal = true;
		// The last message has no next neighbour, so the padding here stays as
		// changeLayoutLeftOrRight set it unless merging runs.
		if(position < mMsgList.size() -1){
			nextMsg = mMsgList.get(position+1);
		}
		if(nextMsg != null){
			// 子类型 -1、-3、65360 的消息不参与头像合并
			if(nextMsg.getSubType() == -1 || nextMsg.getSubType() == -3
					|| nextMsg.getSubType() == 65360){
				nextNormal = false;
				currentNormal = true;
			}
			if(msg.getSubType() == -1 || msg.getSubType() == -3
					|| msg.getSubType() == 65360){
				currentNormal = false;
				needMergeMsgHead = false;
			}
			if(nextNormal && currentNormal){
				holder.rootView.setPadding(leftSpace, 0, rightSpace, bottomSpace);
			}else{
				holder.rootView.setPadding(leftSpace, 0, rightSpace, m6);
			}
		}

		if(msg instanceof AddDynamicMessage){
			AddDynamicMessage dynamicMsg = (AddDynamicMessage)msg;
			if(TextUtils.equals("center", dynamicMsg.mTemplate.getLayout())){
				needMergeMsgHead = false;
			}
			if(TextUtils.equals("fullscreen", dynamicMsg.mTemplate.getLayout())){
				needMergeMsgHead = false;
			}
		}
		if(msg instanceof TemplateMessage){
			TemplateMessage dynamicMsg = (TemplateMessage)msg;
			if(TextUtils.equals("center", dynamicMsg.getLayout())){
				needMergeMsgHead = false;
			}
			if(TextUtils.equals("fullscreen", dynamicMsg.getLayout())){
				needMergeMsgHead = false;
			}
		}
		if(!needMergeMsgHead){
			return;
		}
		
		YWMessage lastMsg = null;
		if(position >0 ){
			lastMsg = mMsgList.get(position-1);
		}
		// A null entry just above this position stops merging. Position 0 still merges with a null
		// lastMsg, which only sets the padding.
		if(lastMsg == null && position > 0){
			return;
		}
		mergeMsgHead(holder,lastMsg,nextMsg,msg,nextNormal);
    }
	/**
	 * Tightens spacing and hides repeated heads in a run of messages from one author. Bottom
	 * padding shrinks to dimen_8 when the next message is normal, has the same author and has no
	 * time label. The head is hidden (INVISIBLE, so the card keeps its place) when this message
	 * has no time label and the previous one has the same author; for other people's messages the
	 * name is hidden too. A previous message with one of the listed subtypes keeps the head.
	 */
	private void mergeMsgHead(AbstractFlexGridViewHolder holder,YWMessage lastMsg,
			YWMessage nextMsg,YWMessage msg, boolean nextNormal){
		int bottomSpace = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
		int leftSpace = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
		int rightSpace = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_8);
		if(nextMsg == null){
			holder.rootView.setPadding(leftSpace, 0, rightSpace, bottomSpace);
		}else if(TextUtils.isEmpty(((Message)nextMsg).getMessageTimeVisable())
					&& nextMsg.getAuthorId().equals(msg.getAuthorId()) 
					&& nextNormal){
			holder.rootView.setPadding(leftSpace, 0, rightSpace, padding);
		}else{
			holder.rootView.setPadding(leftSpace, 0, rightSpace, bottomSpace);
		}
		if(lastMsg == null || lastMsg.getSubType() == -1
				|| lastMsg.getSubType() == -3
				|| lastMsg.getSubType() == 65360){
			return;
		}
		// Own messages are detected here with the long user id, while changeLayoutLeftOrRight
		// compares selfId with the template's author user id.
		if(msg.getAuthorId().equals(mUserContext.getLongUserId())){
			int rightVisibility = holder.rightHead.getVisibility();
			if(TextUtils.isEmpty(((Message)msg).getMessageTimeVisable())
					&& lastMsg.getAuthorId().equals(msg.getAuthorId())){
				holder.rightHead.setVisibility(View.INVISIBLE);
			}else{
				holder.rightHead.setVisibility(rightVisibility);
			}
		}else{
			int nameVisibility = holder.leftName.getVisibility();
			int leftHeadVisibility = holder.leftHead.getVisibility();
			if(TextUtils.isEmpty(((Message)msg).getMessageTimeVisable())
					&& lastMsg.getAuthorId().equals(msg.getAuthorId())){
				holder.leftName.setVisibility(View.GONE);
				holder.leftHead.setVisibility(View.INVISIBLE);
			}else{
				holder.leftName.setVisibility(nameVisibility);
				holder.leftHead.setVisibility(leftHeadVisibility);
			}
		}
	}
}
