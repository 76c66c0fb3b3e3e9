/*
 * Ties a page lifecycle to a Cyber rendering context and a business logic object. onCreate builds
 * the CyberContext, picks the logic by getBizName() through the factory, hands it a context
 * wrapper and subscribes to the Cyber event bus. initView then asks the logic for page info,
 * renders it into rootView and starts first-page loading. After that, the logic drives the page
 * through the child and page update methods, which turn JSON into Cyber components or a Protocol.
 * Events from the bus or from views reach the logic as JSON through sendEvent. Each public method
 * first goes through the surgeon dispatch when its key is supported.
 */
package com.alibaba.wireless.cbumessage.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.CBUMessage;
import com.alibaba.wireless.cbumessage.bean.MsgDinamicContext;
import com.alibaba.wireless.cbumessage.bean.SGUEvent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cyber.v2.view.CyberDiffUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends MsgDinamicContext so views can call sendEvent on it; getBizName, the only abstract
 * member, picks both the Cyber business name and the logic.
 */
public abstract class BaseMessagePageContainer extends MsgDinamicContext implements IPageContainer {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts empty; initParams replaces the whole map rather than merging into it.
     */
    public HashMap<String, Object> params = new HashMap();

    /**
     * Set by both initContext and initView; every render and tree edit passes it to the renderer.
     */
    public Context mContext;

    public ViewGroup rootView;

    /**
     * Created in onCreate and cleared in onDestroy; initView uses it without a null check, so
     * onCreate must run first.
     */
    public CBUMessage.SGUBizLogic bizLogic;

    /**
     * Null before onCreate and after onDestroy; the tree and page methods then return without
     * doing anything.
     */
    public CyberContext cyberContext;

    /**
     * Given to the logic in onCreate. onDestroy destroys and clears it and also clears factory, so
     * the instance cannot go through onCreate a second time.
     */
    private SGUContextWrapper sguContext = new SGUContextWrapper(this);

    public CBUMessage.SGUBizLogicFactory factory = new CBUMessage.cbumessageBizLogicFactory();

    public abstract String getBizName();

	public void appendChildren(String uniqueId, JSONArray frameInfo, boolean b) {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10",
					new Object[]{this, uniqueId, frameInfo, Boolean.valueOf(b)});
			return;
		}
		if (cyberContext != null) {
			// Each element needs a "data" object, which becomes a Component, and a "uniqueId"
			// string, which becomes its component id; e.g. {"uniqueId":"m1","data":{...}} yields a
			// component with id "m1".
			List<Component> list = new ArrayList<>();
			for (int i = 0; i < frameInfo.size(); i++) {
				Component component = frameInfo.getJSONObject(i).getJSONObject("data").toJavaObject(Component.class);
				component.setComponentId(frameInfo.getJSONObject(i).getString("uniqueId"));
				list.add(component);
			}
			cyberContext.getContainerRenderer().addMore(uniqueId, mContext, list);
		}
	}

	public void deleteChildren(String uniqueId, List<String> uniqueIds, boolean b) {
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			$surgeonFlag.surgeon$dispatch("12",
					new Object[]{this, uniqueId, uniqueIds, Boolean.valueOf(b)});
			return;
		}
		if (cyberContext != null) {
			cyberContext.getContainerRenderer().removeByIds(mContext, uniqueIds);
		}
	}

	public Context getContext() {
		if (InstrumentAPI.support($surgeonFlag, "18")) {
			return (Context) $surgeonFlag.surgeon$dispatch("18",
					new Object[]{this});
		} else {
			return mContext;
		}
	}

	public void initContext(Context context) {
		if (InstrumentAPI.support($surgeonFlag, "19")) {
			$surgeonFlag.surgeon$dispatch("19",
					new Object[]{this, context});
			return;
		}
		this.mContext = context;
	}

	@Override
	public void initParams(HashMap<String, Object> hashMap) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2",
					new Object[]{this, hashMap});
			return;
		}
		params = hashMap;
	}

	@Override
	public void initView(ViewGroup viewGroup, Context context) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6",
					new Object[]{this, viewGroup, context});
			return;
		}
		rootView = viewGroup;
		mContext = context;
		// Passes an empty string; a null result skips rendering, but first-page loading below
		// still starts.
		JSONObject pageInfo = bizLogic.onCreatePageInfo("");
		if (pageInfo != null) {
			renderPage(pageInfo);
		}

		bizLogic.onLoadFirstPageData();
	}

	public void insertChildrenBefore(String uniqueId, String uniqueId1, JSONArray jsonArray, boolean b) {
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			$surgeonFlag.surgeon$dispatch("11",
					new Object[]{this, uniqueId, uniqueId1, jsonArray, Boolean.valueOf(b)});
			return;
		}
		if (cyberContext != null) {
			List<Component> list = new ArrayList<>();
			for (int i = 0; i < jsonArray.size(); i++) {
				Component component = jsonArray.getJSONObject(i).getJSONObject("data").toJavaObject(Component.class);
				component.setComponentId(jsonArray.getJSONObject(i).getString("uniqueId"));
				list.add(component);
			}
			cyberContext.getContainerRenderer().insertBefore(mContext, uniqueId1, list);
		}
	}

	public void mergeUpdatePage(JSONObject jsonObject, String s) {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			$surgeonFlag.surgeon$dispatch("9",
					new Object[]{this, jsonObject, s});
			return;
		}
		if (cyberContext == null) {
			return;
		}
		// The whole JSON becomes a new Protocol that replaces the current one, and then the node
		// named by s is updated.
		Protocol protocol = jsonObject.toJavaObject(Protocol.class);
		cyberContext.setProtocol(protocol);
		cyberContext.getContainerRenderer().update(s, mContext);
	}

	@Override
	public void onAppear() {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4",
					new Object[]{this});
			return;
		}
		if (bizLogic != null) {
			bizLogic.onContainerAppear();
		}
	}

	@Override
	public void onCreate() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1",
					new Object[]{this});
			return;
		}
		// Built before the logic is created so that render and tree calls made by that logic find
		// a live context.
		cyberContext = new CyberContext("IM", getBizName(),
				null, null,
				new CyberDiffUtil()
		);
		//cybercontext 绑定业务

		bizLogic = factory.createByAKIValue(getBizName());
		bizLogic.onContextCreated(sguContext);
		// Registering on the Cyber event bus lets onEvent receive SGUEvent posts from it.
		cyberContext.getEventBus().register(this);
	}

	@Override
	public void onDestroy() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			$surgeonFlag.surgeon$dispatch("3",
					new Object[]{this});
			return;
		}
		//派发container 变化
		if (bizLogic != null) {
			// The logic is notified while cyberContext is still set, before the bus is
			// unregistered and the state cleared.
			bizLogic.onContainerDestroy();
		}
		if (cyberContext != null) {
			cyberContext.getEventBus().unregister(this);
			cyberContext = null;
		}
		if (sguContext != null) {
			sguContext.destroy();
		}
		sguContext = null;
		bizLogic = null;
		factory = null;
	}

	@Override
	public void onDisAppear() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5",
					new Object[]{this});
			return;
		}
		if (bizLogic != null) {
			bizLogic.onContainerDisappear();
		}
	}

	/**
	 * Runs on the main thread and feeds bus events into the same path as events sent directly from
	 * views.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(SGUEvent sguEvent) {
		if (InstrumentAPI.support($surgeonFlag, "17")) {
			$surgeonFlag.surgeon$dispatch("17",
					new Object[]{this, sguEvent});
			return;
		}
		sendEvent(sguEvent);
	}

	public void reloadChildren(String uniqueId, JSONArray frameInfo, boolean b) {
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			$surgeonFlag.surgeon$dispatch("13",
					new Object[]{this, uniqueId, frameInfo, Boolean.valueOf(b)});
			return;
		}
		if (cyberContext != null) {
			List<Component> list = new ArrayList<>();
			for (int i = 0; i < frameInfo.size(); i++) {
				Component component = frameInfo.getJSONObject(i).getJSONObject("data").toJavaObject(Component.class);
				component.setComponentId(frameInfo.getJSONObject(i).getString("uniqueId"));
				list.add(component);
			}
			cyberContext.getContainerRenderer().updateData(mContext, list);
		}
	}

	public void renderPage(JSONObject jsonObject) {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7",
					new Object[]{this, jsonObject});
			return;
		}
		if (cyberContext == null) {
			return;
		}
		Protocol protocol = jsonObject.toJavaObject(Protocol.class);
		cyberContext.setProtocol(protocol);
		// Renders the protocol from its "root" node and makes the resulting view the Cyber root;
		// the view is added to rootView only when initView has set one.
		View view = cyberContext.getContainerRenderer().render("root", mContext).getView();
		cyberContext.setCyberRoot(view);
		if (rootView != null) {
			rootView.addView(view);
		}
	}

	public void updatePage(JSONObject jsonObject, String s) {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8",
					new Object[]{this, jsonObject, s});
			return;
		}
		if (cyberContext == null) {
			return;
		}
		Protocol protocol = jsonObject.toJavaObject(Protocol.class);
		cyberContext.setProtocol(protocol);
		cyberContext.getContainerRenderer().update(s, mContext);
	}

	/**
	 * 接收来自dinamicx的事件
	 */
	@Override
	public void sendEvent(SGUEvent event) {
		if (InstrumentAPI.support($surgeonFlag, "16")) {
			$surgeonFlag.surgeon$dispatch("16",
					new Object[]{this, event});
			return;
		}
		if (bizLogic != null) {
			// Flattens the event into JSON, e.g. type "click" and action "open" give
			// {"type":"click","action":"open","data":{...}}. While bizLogic is null, before
			// onCreate or after onDestroy, the event is dropped.
			JSONObject json = new JSONObject();
			json.put("type",event.type);
			json.put("action",event.action);
			json.put("data",event.data);
			bizLogic.onHandleEventFromJson(json);
		}
	}

	public void scrollToBottom(String s, boolean b) {
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			$surgeonFlag.surgeon$dispatch("15",
					new Object[]{this, s, Boolean.valueOf(b)});
		}
	}

	public void scrollToChild(String s, String s1, boolean b) {
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			$surgeonFlag.surgeon$dispatch("14",
					new Object[]{this, s, s1, Boolean.valueOf(b)});
		}
	}
}
