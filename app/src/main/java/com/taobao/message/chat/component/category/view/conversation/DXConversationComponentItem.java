/*
 * Turns each conversation row into a view rendered from a downloadable template inside a list.
 * getItemViewType groups rows by the positive integer under "var.type", giving one view type to
 * each distinct value plus one shared default type. onCreateViewHolder builds a view from the
 * template recorded for that type or from a chain of fallbacks. onBindViewHolder flattens the row
 * into a JSON object and re-renders only when that object differs from what the view already
 * holds. When a template download finishes, the parent is refreshed, and taps bubble up as card
 * click events that carry the row stored on the item view's tag. The engine and maps are created
 * in componentWillMount and cleared in componentWillUnmount, so list calls must fall between the
 * two.
 */
package com.taobao.message.chat.component.category.view.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.message.UserConfigManger;
import com.taobao.message.chat.component.category.AutoRefresh;
import com.taobao.message.chat.component.category.CategoryBaseProps;
import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.provider.linkmonitor.ILinkMonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.unit.center.data.UnitCenterTemplateData;
import com.taobao.unit.center.mdc.MsgPelritoEngine;
import com.taobao.unit.center.model.TemplateItem;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders each conversation row with a PelriTo template, choosing the template per "var.type"
 * value from the item data, or falling back to a default.
 */
@ExportComponent(name = "component.message.category.conversation2", register = true, preload = true)
public class DXConversationComponentItem extends BaseComponent<CategoryBaseProps, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, ModelCategory> implements IComponentizedListItem<ConversationViewObject, CategoryBaseProps> {

	public static final String NAME = "component.message.category.conversation2";
	private static final String TAG = "DXConversationComponentItem";
	/**
	 * Maps each positive "var.type" to the view type allocated for it, so all rows that share a
	 * type reuse one view type and one template.
	 */
	private Map<Integer, Integer> mCvsType2ViewTypeMap;
	/**
	 * -1 means the default view type has not been allocated yet.
	 */
	private int mType = -1;
	/**
	 * Template id tried first in onCreateViewHolder when a view type has no recorded template.
	 * configDefault can replace it together with the fallback item.
	 */
	private static int DX_TEMPLATE_ID = 120002;
	/**
	 * Fallback used when the id above yields no template. When this is null, the built-in item in
	 * onCreateViewHolder is used instead.
	 */
	private static DXTemplateItem DX_TEMPLATE_ITEM;

	/**
	 * When set, local asset icons are passed to templates by their bare file name instead of the
	 * resolved path.
	 */
	public static volatile boolean useDXCompatLocalImg;

	/**
	 * Static, so it affects every instance; any view type still lacking a cached template resolves
	 * through these new defaults.
	 */
	public static void configDefault(int tId, DXTemplateItem item) {
		DX_TEMPLATE_ID = tId;
		DX_TEMPLATE_ITEM = item;
	}

	/**
	 * Parsed from the props' extra JSON at mount. While null, every rule-driven color and tip
	 * override is off.
	 */
	protected Rule mRule;

	/**
	 * No-op listener registered at unmount, so notifications no longer reach the refreshing
	 * listener.
	 */
	public static class MyIDXNotificationListener implements
			IDXNotificationListener {

		private MyIDXNotificationListener() {
		}

		@Override
		public void onNotificationListener(DXNotificationResult dxNotificationResult) {
		}

	}
	/**
	 * No-op tap handler registered at unmount under the same event key, so taps stop dispatching
	 * from this component.
	 */
	public static class EmptyTapHandler extends DXAbsEventHandler {

		private EmptyTapHandler() {
		}

		@Override
		public void handleEvent(DXEvent dxEvent, Object[] objects,
				DXRuntimeContext dxRuntimeContext) {

		}

	}

	/**
	 * Creates a fresh engine for each mount and wires two callbacks. A notification listing
	 * finished templates asks a parent that implements AutoRefresh to refresh. "mpTap" events are
	 * turned into bubble events that carry the tapped row.
	 */
	private void initPelriTo() {
		mDXInstance = MsgPelritoEngine.createNewEngine();
		mDXInstance.registerNotificationListener(new IDXNotificationListener() {
			@Override
			public void onNotificationListener(DXNotificationResult dxNotificationResult) {
				if (dxNotificationResult != null
						&& dxNotificationResult.finishedTemplateItems != null
						&& dxNotificationResult.finishedTemplateItems.size() > 0) {
					MessageLog.e(TAG,
							"pelrito DXNotificationResult finishedTemplateItems come back ");
					UIHandler.post(new Runnable() {
						@Override
						public void run() {
							// The parent is looked up when the posted runnable runs, not when the
							// notification arrives.
							if (getParent() instanceof AutoRefresh) {
								((AutoRefresh) getParent()).refresh();
							}
						}
					});

				}
			}
		});

		mDXInstance.registerEventHandler(DXHashUtil.hash("mpTap"), new DXAbsEventHandler() {
			@Override
			public void handleEvent(DXEvent dxEvent, Object[] objects,
					DXRuntimeContext dxRuntimeContext) {
				// The template root's parent is expected to be the view that onBindViewHolder
				// tagged with the bound row.
				View rootView = (View)dxRuntimeContext.getRootView().getParent();
				ConversationViewObject viewObject = (ConversationViewObject)rootView.getTag(R.id.hackDX);
				BubbleEvent<ConversationViewObject> bubbleEvent = new BubbleEvent<ConversationViewObject>("event.message.msgflow.DXCardClick", viewObject);
				// The first event argument becomes strArg0. The whole argument array, the event
				// and the runtime context also travel in data for the receiver.
				bubbleEvent.strArg0 = String.valueOf(objects[0]);
				bubbleEvent.data = new HashMap<>();
				bubbleEvent.data.put("event", dxEvent);
				bubbleEvent.data.put("args", objects);
				bubbleEvent.data.put("runtimeContext", dxRuntimeContext);
				DXConversationComponentItem.this.dispatch(bubbleEvent);
			}
		});
	}

	/**
	 * Clears the per-instance type maps and registers no-op callbacks on the engine, so a late
	 * download or tap no longer refreshes the parent or dispatches from this component.
	 */
	@Override
	public void componentWillUnmount() {
		super.componentWillUnmount();
		mViewType2DXTemplateMap.clear();
		mViewType2TemplateMap.clear();
		mCvsType2ViewTypeMap.clear();

		/**
		 * 移除DX事件
		 */
		if (mDXInstance != null) {
			mDXInstance.registerEventHandler(DXHashUtil.hash("mpTap"), new EmptyTapHandler());
			mDXInstance.registerNotificationListener(new MyIDXNotificationListener());
		}
	}

	/**
	 * Must run before any list call. It creates the engine, looks up the two template services,
	 * and creates the maps that getItemViewType and onCreateViewHolder write to. The maps are only
	 * created when null, so after unmount clears them, a remount reuses them.
	 */
	@Override
	public void componentWillMount(CategoryBaseProps props) {
		super.componentWillMount(props);
		initPelriTo();
		mUniteCenterService = DelayInitContainer.getInstance()
				.get(IUnitCenterService.class);
		mTemplateSyncService = DelayInitContainer.getInstance().get(
				ITemplateSyncService.class);
		if (mViewType2DXTemplateMap == null) {
			mViewType2DXTemplateMap = new HashMap<>();
		}
		if (mViewType2TemplateMap == null) {
			mViewType2TemplateMap = new HashMap<>();
		}
		if (mCvsType2ViewTypeMap == null) {
			mCvsType2ViewTypeMap = new HashMap<>();
		}
		try {
			// If parsing throws, mRule keeps its previous value, which is null on the first mount.
			mRule = JSON.parseObject(props.getExtra(), Rule.class);
		} catch (Exception e) {
		}
	}


	@NonNull
	@Override
	public String getName() {
		return NAME;
	}

	// 根据type为每个ConversationViewObject划分ViewType
	@Override
	public int getItemViewType(ConversationViewObject item, @NonNull ItemViewTypeHelper helper) {
		/* 划分逻辑
		 * 1. 如果item中有dinamicx投放的cvsType，那么：
		 *		1.1. 如果Map中没有对应的cvsType相关信息，申请新的ViewType，存入Map中
		 *      1.2. 直接返回Map中的对应的viewType
		 * 2. 如果item中没有dinamicx投放的cvsType，那么：
		 * 		2.1. 尚未申请过时申请新的ViewType
		 *      2.2. 返回
		 */
		int cvsType = 0;
		if (item.data != null) {
			// Example: data {"var.type": 7} gives cvsType 7. A result of 0 or less takes the
			// default-type path below.
			cvsType = ObjectUtil.toInt(item.data.get("var.type"));
		}
		if (cvsType > 0) {
			if (mCvsType2ViewTypeMap.containsKey(cvsType)) {
				return mCvsType2ViewTypeMap.get(cvsType);
			} else {
				// For the first row with this cvsType, the code allocates a view type, announces
				// it, and looks up its template synchronously. A null template is stored as well;
				// onCreateViewHolder later resolves it through the defaults. Later rows of type 7
				// return the cached view type straight away.
				int viewType = helper.allocateItemType();
				BubbleEvent bubbleEvent = BubbleEvent.obtain("component.message.category.conversation.viewtype");
				bubbleEvent.intArg0 = viewType;
				dispatch(bubbleEvent);

				DXTemplateItem dxTemplateItem = fetchDXTemplateItem(cvsType);
				mViewType2DXTemplateMap.put(viewType, dxTemplateItem);
				mCvsType2ViewTypeMap.put(cvsType, viewType);
				return viewType;
			}
		}
		// mType holds the default type shared by all items without a cvsType, and is only
		// allocated if none exists yet.
		if (mType < 0) {
			mType = helper.allocateItemType();
			BubbleEvent bubbleEvent = BubbleEvent.obtain("component.message.category.conversation.viewtype");
			bubbleEvent.intArg0 = mType;
			dispatch(bubbleEvent);
		}

		return mType;
	}

	/**
	 * 尝试同步获取cvsType对应的DX模板，获取不到时返回null
	 */
	private DXTemplateItem fetchDXTemplateItem(int cvsType) {
		UnitCenterTemplateData templateData = null;

		String s = mTemplateSyncService.getTemplateData(cvsType);
		if (!TextUtils.isEmpty(s)) {
			try {
				templateData = JSON.parseObject(s, UnitCenterTemplateData.class);
			}catch (Exception e){
				MessageLog.e(TAG, e.toString());
			}
			if(templateData != null){
				UnitCenterLayoutInfoModel layoutInfoModel = mUniteCenterService
						.getUnitCenterLayoutInfoModel(templateData.nameSpace,
								templateData.layoutId);
				if(layoutInfoModel != null) {
					return TemplateItem
							.buildDXTemplateItem(layoutInfoModel);
				}
			}
		}
		return null;
	}

	//用于记录每个type对应的DX模板
	private Map<Integer, DXTemplateItem> mViewType2DXTemplateMap;
	//用于记录每个type对应的模板
	private Map<Integer, TemplateItem> mViewType2TemplateMap;
	private IUnitCenterService mUniteCenterService;
	private ITemplateSyncService mTemplateSyncService;
	private PelriToEngine mDXInstance;

  /**
   * Builds the template data in order: the row's ext map first, then fixed keys that overwrite any
   * same-named ext entries, then optional content rules and the raw data, and last the left icon
   * color. Rendering runs only when this data differs from the view's current data, so rebinding
   * an unchanged row skips the render.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final ConversationViewObject item, final int position) {
	  if (mRule != null && mRule.tipTypes != null) {
		  // tipType is looked up in the configured map, and a non-empty match replaces tipValue.
		  // The value is written into the row object itself, so it persists across binds.
		  String custom = mRule.tipTypes.get(item.tipType);
		  if (!com.taobao.message.kit.util.TextUtils.isEmpty(custom)) {
			  item.tipValue = custom;
		  }
	  }
		DinamicViewHolder itemHolder = (DinamicViewHolder)holder;

		JSONObject data = new JSONObject();

		data.putAll(item.ext);

		data.put("title", item.title);
		int color = 0;
		if (mRule != null) {
			color = ConversationViewObject.configTitleColor(mRule.titleColors, item.data);
		}
		// 0 means no title rule matched or none is configured, so the theme's color resource is
		// used instead.
		if (color == 0) {
			color = ResourcesCompat.getColor(Env.getApplication()
					.getResources(), R.color.D, Env.getApplication()
					.getTheme());
		}
		int colorWidth = color;
		// Example: opaque red 0xFFFF0000 becomes "#ffff0000", an ARGB hex string with alpha first.
		String titleColor = "#" + Integer.toHexString(colorWidth);
		data.put("titleColor", titleColor);
		data.put("titleExt", item.extTitle);
		data.put("headIcon", convertUrl(item.headPic, holder.itemView.getContext()));
		data.put("tipType", item.tipType);
		data.put("tipNumber", String.valueOf(item.unReadNum));
		data.put("leftIcon", convertUrl(item.leftIcon, holder.itemView.getContext()));
		data.put("rightIcon", convertUrl(item.rightIcon, holder.itemView.getContext()));
		data.put("content", item.content);
		data.put("tag", item.titleTip);
		data.put("rightContent", item.rightContent);
		// Booleans are sent to the template as the strings "1" and "0".
		data.put("isPinned", item.isPinned ? "1" : "0");
		data.put("showSeperateLine", item.hasDiv ? "1" : "0");
		data.put("customIconFont", convertUrl(item.tipValue, holder.itemView.getContext()));

		// 富文本色值rules
		if (mRule != null && mRule.contentColors != null) {
			// Content color rules are handed to the template unevaluated, unlike the title and
			// left icon colors, which are resolved here.
			JSONArray rules = new JSONArray();
			rules.addAll(mRule.contentColors);
			data.put("contentColorRules", rules);
		}

		// 原始返回
		if (item.data != null) {
			JSONObject origin = new JSONObject();
			origin.putAll(item.data);
			data.put("originData", origin);
		}

		// Must stay below the put of "leftIcon", because it adds a color to that JSON object.
		appendHitColorCompat(data, "leftIcon", item);

		// A holder whose view creation failed earlier tries once more here, using this holder's
		// own view type.
		if (itemHolder.pelriToView == null) {
			DinamicViewHolder viewHolder = onCreateViewHolder(((DinamicViewHolder)holder).parent, holder.getItemViewType());
			if (viewHolder != null && viewHolder.pelriToView != null) {
				itemHolder.pelriToView = viewHolder.pelriToView;
				// The retried view is moved from the temporary holder's FrameLayout into this
				// holder's, because a view can have only one parent.
				viewHolder.parent.removeView(itemHolder.pelriToView);
				itemHolder.parent.addView(itemHolder.pelriToView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		if (itemHolder.pelriToView != null) {
			// Compares against the data last rendered into this view; equal maps skip rendering
			// entirely.
			boolean isModify = !data.equals(itemHolder.pelriToView.getData());
			if (Env.isDebug()) {
				LogHelper.appendAndLogError(new StringBuilder()
						.append(isModify).append("|").append(data.toJSONString())
						.append("|"), itemHolder.pelriToView.getData() == null ? "null" : itemHolder.pelriToView.getData()
						.toJSONString(), TAG);
			}
			if (isModify) {
				ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
				// When the item view has a fixed pixel width, rendering uses an exact width spec;
				// otherwise the engine's default measurement applies.
				if (layoutParams.width > 0) {
					DXRenderOptions.Builder builder = new DXRenderOptions.Builder().withWidthSpec(
							View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY));
					mDXInstance.renderTemplate(itemHolder.pelriToView.getContext(), itemHolder.pelriToView, itemHolder.pelriToView.getDxTemplateItem(),
							data, -1, builder.build());
				} else {
					mDXInstance.renderTemplate(itemHolder.pelriToView, data);
				}
			}
			(((DinamicViewHolder)holder).parent).setVisibility(View.VISIBLE);
		} else {
			(((DinamicViewHolder)holder).parent).setVisibility(View.INVISIBLE);
		}

		// The mpTap handler reads this tag back to find the tapped row. It is set on every bind,
		// even when no view could be built.
		holder.itemView.setTag(R.id.hackDX, item);
  }

	/**
	 * Adds iconFontColor only when data holds a JSON object under key, which convertUrl produces
	 * for a non-null icon. When no rule matches, the color is 0 and the value written is "#0".
	 */
	private void appendHitColorCompat(JSONObject data, String key, ConversationViewObject item) {
		if (data == null || mRule == null) {
			return;
		}
		JSONObject leftIcon = data.getJSONObject(key);
		String color = Integer.toHexString(ConversationViewObject.configLeftIconColor(mRule.leftIconColors, item.data));
		if (leftIcon != null && color != null) {
			leftIcon.put("iconFontColor", "#"+color);
		}
	}

	/**
	 * Picks the template for the view type in this order: the one recorded by getItemViewType, the
	 * template synced for DX_TEMPLATE_ID, the configured DX_TEMPLATE_ITEM, and finally a built-in
	 * item. Whatever is picked is resolved through the engine's local store. If view creation
	 * fails, the error is reported and a holder without a view is returned, and onBindViewHolder
	 * retries it.
	 */
	@Override
	public DinamicViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		DinamicViewHolder dinamicViewHolder = new DinamicViewHolder(new FrameLayout(
				parent.getContext()));
		FrameLayout.LayoutParams viewParams ;
		viewParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dinamicViewHolder.parent.setLayoutParams(viewParams);
		dinamicViewHolder.parent.setId(R.id.hackDX);
		DXTemplateItem tmpItem = mViewType2DXTemplateMap.get(type);
		if (tmpItem == null) {
			DXTemplateItem dxTemplateItem = fetchDXTemplateItem(DX_TEMPLATE_ID);
			if (dxTemplateItem != null) {
				tmpItem = dxTemplateItem;
			} else {
				if (DX_TEMPLATE_ITEM != null) { // 先降级到配置的默认模板
					tmpItem = DX_TEMPLATE_ITEM;
				} else { //再没有，则使用兜底的默认值
					tmpItem = new DXTemplateItem();
					tmpItem.name = "alimp_conversation_item";
					tmpItem.version = 1599750502563L;
					tmpItem.templateUrl = "https://cdn.example/rapid-oss-bucket/1599750502563/alimp_conversation_item.zip";
				}
			}
			//从mDXInstance本地获取模板，如果获取不到，进行异步下载
			DXTemplateItem fetchItem = mDXInstance.fetchTemplate(tmpItem);
			// fetchTemplate gives the locally available item or null. checkTemplate queues a
			// download for the expected item, while the local result is what gets rendered now.
			checkTemplate(fetchItem, tmpItem);
			tmpItem = fetchItem;
			if (tmpItem != null) {
				// Only a non-null result is cached. Later holders of this type then skip the
				// fallback chain, and a null result makes the next holder try again.
				mViewType2DXTemplateMap.put(type, tmpItem);
			}
		}

		if (tmpItem != null) {
			DXResult dxResult = mDXInstance.createView(parent.getContext(), tmpItem);
			// A creation error is reported to the link monitor together with the template, and the
			// holder returns without a view.
			if (dxResult == null || dxResult.hasError()) {
				String errorStr = dxResult == null ? "null" : dxResult.getDxError().toString();
				String mpCritical = "item|" + JSON.toJSONString(tmpItem) + "err|" + errorStr;
				ILinkMonitorProvider pelviRenProvider = UserConfigManger.getInstance(getRuntimeContext().getIdentifier()).getPelviRenProvider();
				MonitorErrorInfo errorInfo = new MonitorErrorInfo(mpCritical, "-2011", "DXCreateViewError", "", null);
				pelviRenProvider.monitorError(errorInfo, "imConversation");
				MessageLog.e(TAG, "pelrito createView|err|" + errorStr);
				return dinamicViewHolder;
			}
			dinamicViewHolder.pelriToView = (DXRootView) dxResult.result;
		}
		DXRootView pelriToView = dinamicViewHolder.pelriToView;

		if (pelriToView == null) {
			String mpCritical = "item|" + JSON.toJSONString(tmpItem);
			ILinkMonitorProvider pelviRenProvider = UserConfigManger.getInstance(getRuntimeContext().getIdentifier()).getPelviRenProvider();
			MonitorErrorInfo errorInfo = new MonitorErrorInfo(mpCritical, "-2011", "DXView is null", "", null);
			pelviRenProvider.monitorError(errorInfo, "imConversation");
			MessageLog.e(TAG, "pelrito onCreateContentHolder pelriToView is null " );
			return dinamicViewHolder;
		}

		// 用DXRootView填充动态列表中每个点
		dinamicViewHolder.parent.addView(pelriToView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		return dinamicViewHolder;
	}

	/**
	 * Starts a download of the expected template when nothing local was found, which is also
	 * reported, or when the local version differs. For example, local version 100 against expected
	 * 200 triggers a download while rendering goes on with 100.
	 */
	private void checkTemplate(DXTemplateItem findItem, DXTemplateItem item) {
		if (findItem == null && item != null) {
			download(item);
			String findItemStr = JSON.toJSONString(findItem);
			String itemStr = JSON.toJSONString(item);
			String logMsg = "item|" + findItemStr + "expectItem|" + itemStr;
			ILinkMonitorProvider pelviRenProvider = UserConfigManger.getInstance(getRuntimeContext().getIdentifier()).getPelviRenProvider();
			MonitorErrorInfo errorInfo = new MonitorErrorInfo(logMsg, "-2011", "DXCheckTemplate", "", null);
			pelviRenProvider.monitorError(errorInfo, "imConversation");
		} else if (findItem != null && item != null
				&& findItem.version != item.version) {
			download(item);
		}
	}

	private void download(DXTemplateItem item) {
		// A business config value of "1" turns template downloads off; the default "0" allows
		// them.
		if ("1".equals(ConfigCenterManager.getBusinessConfig("demoteDownloadTemplate", "0"))) {
			return;
		}
		mDXInstance.downLoadTemplates(Collections.singletonList(item));
	}

	@Nullable
	@Override
	public BaseReactView<BaseState> getViewImpl() {
		return null;
	}

	@Nullable
	@Override
	public BaseReactPresenter<BaseState> getPresenterImpl() {
		return null;
	}

	@Nullable
	@Override
	public ModelCategory getModelImpl() {
		return null;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	private JSONObject convertUrl(String url, Context context) {
		if (url == null) {
			return null;
		}
		if (url.startsWith("I#")) {
			String localUrl = ItemViewObject.getIconString(url, context);
			if (TextUtils.isEmpty(localUrl)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("imgPath", url);
				jsonObject.put("imageType", 3);
				return jsonObject;
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imgPath", localUrl);
			jsonObject.put("imageType", 1);
			return jsonObject;
		}
		if (url.startsWith("F#")) {
			String localUrl = ItemViewObject.getAssetString(url, context);
			if (TextUtils.isEmpty(localUrl)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("imgPath", url);
				jsonObject.put("imageType", 3);
				return jsonObject;
			}

			// 兼容模式下本地直接传源文件名
			if (useDXCompatLocalImg) {
				// Example: "F#logo.png" is sent as "logo.png" with type 2.
				url = url.substring(2);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("imgPath", url);
				jsonObject.put("imageType", 2);
				return jsonObject;
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imgPath", localUrl);
			jsonObject.put("imageType", 2);
			return jsonObject;
		}

		if (url.startsWith("//")) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imgPath", "https:" + url);
			jsonObject.put("imageType", 3);
			return jsonObject;
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("imgPath", url);
		jsonObject.put("imageType", 3);
		return jsonObject;
	}
}
