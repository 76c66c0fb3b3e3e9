/*
 * Renders one child component from list data inside a FrameLayout. setRocComponent runs first,
 * indexing child ComponentDOs by type and taking the list key, bizType key and cell mapping from
 * extraInfo. onDataChange then pulls the list from the bound data, picks the component type for
 * the first item, builds and binds that child, attaches its view and may start an expiry timer.
 * Each method first asks InstrumentAPI whether a hook is registered for its key; if so the hook
 * receives this and the arguments, and the normal body is skipped.
 */
package components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.taobao.android.dinamic.d;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.TaskExecutor2;

public final class ListComponent2 extends RocUIComponent<ListComponentData> {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * Defaults that setRocComponent may replace from extraInfo; a leading "$" on listKey is
	 * stripped the first time data changes.
	 */
	public String bizTypeKey = "bizType";
	public String listKey = "$list";
	/**
	 * Keyed by component type; a later child with the same type replaces an earlier one.
	 */
	public final HashMap<String, ComponentDO> componentDOs = new HashMap<>();
	public List<ComponentDO> children;
	public JSONObject cellMapping;
	/**
	 * Every child built across data changes stays here until onDestroy, even after its view has
	 * been removed from the host.
	 */
	public final ArrayList<RocUIComponent> childComponents = new ArrayList<>();
	public JSONObject extraInfo;
	public BottomFixedTimer expireTimer;

	public ListComponent2(Context context) {
		super(context);
		shouldExpose = true;
	}

	@Override
	public void bindData(Object data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, data});
			return;
		}
		super.bindData(data);
	}

	@Override
	public View createView() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (View) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return new FrameLayout(mContext);
	}

	@Override
	public Class<ListComponentData> getTransferClass() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Class) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return ListComponentData.class;
	}

	@Override
	public void onDataChange() {
		ISurgeon surgeon = $surgeonFlag;
		if (!InstrumentAPI.support(surgeon, "5")) {
			super.onDataChange();
			ISurgeon refreshSurgeon = $surgeonFlag;
			// Hook "6" replaces the whole rebuild below while super.onDataChange still runs.
			if (InstrumentAPI.support(refreshSurgeon, "6")) {
				refreshSurgeon.surgeon$dispatch("6", new Object[]{this});
			} else if (mData != null) {
				if (mHost != null) {
					((ViewGroup) mHost).removeAllViews();
				}
				ISurgeon itemsSurgeon = $surgeonFlag;
				List<ListItemComponentData> items;
				if (InstrumentAPI.support(itemsSurgeon, "9")) {
					items = (List<ListItemComponentData>) itemsSurgeon.surgeon$dispatch(
						"9", new Object[]{this, mData});
				} else {
					items = new ArrayList<>();
					ListComponentData dataObject = mData;
					if (dataObject != null) {
						JSONArray ja;
						if (!TextUtils.isEmpty(listKey) && listKey.startsWith("$")) {
							// The stripped key is written back to the field, so "$list" becomes
							// "list" once and later calls use it unchanged.
							listKey = listKey.substring(1);
						}
						ja = dataObject.getJSONArray(listKey);
						if (ja != null) {
							for (int i = 0; i < ja.size(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								ListItemComponentData listItemData = new ListItemComponentData();
								// Each array entry is copied into its own ListItemComponentData; a
								// missing array leaves the list empty and nothing is rendered.
								listItemData.putAll(jo);
								items.add(listItemData);
							}
						}
					}
				}
				if (items != null && items.size() > 0) {
					// Only the first item is rendered; any further items are read but not used.
					ListItemComponentData data = items.get(0);
					ISurgeon createSurgeon = $surgeonFlag;
					final RocUIComponent subComponent;
					if (InstrumentAPI.support(createSurgeon, "10")) {
						subComponent =
							(RocUIComponent) createSurgeon.surgeon$dispatch("10", new Object[]{this, data});
					} else {
						String bizType = data.getString(bizTypeKey);
						// Example: with bizTypeKey "bizType", an item {"bizType":"coupon"} and
						// cellMapping {"coupon":"cellA"}, componentType is "cellA"; an empty
						// bizType or a null cellMapping gives "" and no child is built.
						String componentType = !TextUtils.isEmpty(bizType) && cellMapping != null ? cellMapping.getString(bizType) : "";
						RocUIComponent ruc = null;
						if (!TextUtils.isEmpty(componentType)) {
							ComponentDO cdo = componentDOs.get(componentType);
							Context ctx = mComponentContext != null ? mComponentContext : mContext;
							RocComponent rc;
							if (cdo != null &&
								"dinamic".equals(cdo.getRenderType())) {
								DinamicComponent dc = new DinamicComponent(ctx, cdo);
								DinamicUIComponent duc = new DinamicUIComponent(ctx);
								dc.setComponentListener(duc);
								duc.setRocComponent(dc);
								DinamicTemplate dinamicTemplate = dc.getDinamicTemplate();
								DinamicTemplate dinamicTemplate2 =
									d.c("default").b.b(dinamicTemplate);
								// Download the template when the cached one differs
								if (dinamicTemplate != null && !dinamicTemplate.equals(dinamicTemplate2)) {
									TaskExecutor2.execute(new TemplateLoader(dc));
								}
								rc = dc;
								ruc = duc;
							} else {
								rc = new RocComponent(ctx, cdo);
								ruc = ComponentRegister.get(componentType);
							}
							if (ruc != null) {
								ruc.mContext = ctx;
								ruc.setRocComponent(rc);
								childComponents.add(ruc);
								try {
									// A failure in setData or bindData leaves the child unshown; it
									// stays in childComponents for onDestroy.
									ruc.setData(JSON.toJSONString(data));
									ruc.bindData(ruc.getData());
								} catch (Exception ex) {
									ruc = null;
								}
							}
						}
						subComponent = ruc;
					}
					if (subComponent != null) {
						final View view = subComponent.getView();
						// Without a host the child is built and bound but neither attached nor
						// timed.
						if (mHost != null) {
							view.setLayoutParams(
								new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
							((ViewGroup) mHost).addView(view);
							mHost.requestLayout();
							// Passes the child to ExposeHelper at position 0 once it is attached.
							ExposeHelper.exposeComponent(mHost, subComponent, 0, true);
							ISurgeon timerSurgeon = $surgeonFlag;
							if (InstrumentAPI.support(timerSurgeon, "7")) {
								timerSurgeon.surgeon$dispatch("7", new Object[]{this, subComponent});
							} else {
								// A timer left from the previous child is cancelled first, so at
								// most one timer runs.
								if (expireTimer != null) {
									expireTimer.cancel();
								}
								ISurgeon showTypeSurgeon = $surgeonFlag;
								int showType = 0;
								if (InstrumentAPI.support(showTypeSurgeon, "8")) {
									showType = (Integer) showTypeSurgeon.surgeon$dispatch("8", new Object[]{this, subComponent});
								} else {
									try {
										if (subComponent.getData() != null &&
											subComponent.getData() instanceof JSONObject) {
											showType =
												((JSONObject) subComponent.getData())
													.getInteger("showType");
										}
									} catch (Exception ex) {
										// a missing or malformed showType leaves the timer off
									}
								}
								// showType is the display time in seconds
								if (showType > 0) {
									// Example: showType 5 gives a 5000 ms timer that, on
									// finishing, posts the removal event for subComponent.
									expireTimer = new BottomFixedTimer(showType * 1000, subComponent);
									expireTimer.start();
								}
							}
						}
					}
				}
			}
		} else {
			surgeon.surgeon$dispatch("5", new Object[]{this});
		}
	}

	@Override
	public void onDestroy() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			surgeon.surgeon$dispatch("11", new Object[]{this});
		} else {
			// The base class is destroyed first, then each child in creation order, then any
			// pending timer is cancelled.
			super.onDestroy();
			if (childComponents != null) {
				for (RocUIComponent component : childComponents) {
					component.onDestroy();
				}
			}
			if (expireTimer != null) {
				expireTimer.cancel();
			}
		}
	}

	@Override
	public void setRocComponent(RocComponent component) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, component});
		} else {
			super.setRocComponent(component);
			if (component != null &&
				component.getComponentDO() != null) {
				extraInfo = component.getComponentDO().getExtraInfo();
				children = component.getComponentDO().getChildren();
				for (ComponentDO componentDO : children) {
					componentDOs.put(componentDO.getComponentType(), componentDO);
				}
			}
			// bizKey and cellMapping are read only when there are two or more children; with a
			// single child cellMapping stays null, which onDataChange turns into an empty
			// component type.
			if (extraInfo != null) {
				JSONObject dataMapping = extraInfo.getJSONObject("dataMapping");
				if (dataMapping != null) {
					listKey = dataMapping.getString("list");
				}
				if (children.size() > 1) {
					JSONObject bizMapping = extraInfo.getJSONObject("bizMapping");
					if (bizMapping != null) {
						bizTypeKey = bizMapping.getString("bizKey");
					}
					cellMapping = extraInfo.getJSONObject("cellMapping");
				}
			}
		}
	}
}
