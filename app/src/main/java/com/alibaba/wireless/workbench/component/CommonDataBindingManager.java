/*
 * Supplies data to ROC page components, choosing a source by the apiName in each component's data
 * binding. "spaceX" reads an object from SpacexServiceSupport and converts it through
 * WorkbenchDataManager on the calling thread; any other name goes through superSendRequest, which
 * builds a request with buildMtopRequest and sends it through DataFetcher or NetService. Results
 * that pass each path's checks are written to BackupStore in the background under the component
 * id, and the network paths read that cache back when a response brings nothing usable.
 */
package com.alibaba.wireless.workbench.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.alibaba.wireless.workbench.WorkbenchDataManager;
import com.alibaba.wireless.workbench.component.spacex.param.WorkbenchCommonParam;

import java.util.HashMap;

public class CommonDataBindingManager extends DataBindingManager {
	/**
	 * Read by every override; ids "1" to "4" select the four methods here, and each anonymous
	 * class has its own field of the same name.
	 */
	private static transient ISurgeon $surgeonFlag;

	public CommonDataBindingManager(PageComponent pageComponent) {
		super(pageComponent);
	}

	@Override
	public void bindDataFromLocal(RocComponent componentDOROC) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "1")) {
			$surgeonDispatch.surgeon$dispatch("1", new Object[] { this, componentDOROC });
			return;
		}
		super.bindDataFromLocal(componentDOROC);
		// This check runs after the normal local bind, so for a forceVisible component it
		// overrides whatever the base class bound: the component is made visible and given "{}".
		if (componentDOROC.getComponentDO() != null
				&& componentDOROC.getComponentDO().getExtraInfo() != null) {
			JSONObject extraInfo = componentDOROC.getComponentDO().getExtraInfo();
			if (extraInfo.containsKey("forceVisible") && extraInfo.getBoolean("forceVisible")) {
				componentDOROC.bindVisible(true);
				componentDOROC.bindData("{}");
			}
		}
	}

	@Override
	public void sendRequest(RocComponent rocComponentDO) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "2")) {
			$surgeonDispatch.surgeon$dispatch("2", new Object[] { this, rocComponentDO });
			return;
		}
		HashMap<String, Object> dataBindingInfo = DataBindingUtil.getDataBinding(rocComponentDO
				.getDataBinding());
		// When DataBindingUtil returns no map the component is bound to null and nothing is
		// requested.
		if (dataBindingInfo == null) {
			rocComponentDO.bindData(null);
			return;
		}
		final String api = (String) dataBindingInfo.get("apiName");
		// Only the exact name "spaceX" takes this lookup path; any other apiName, including a
		// missing one, goes to the network path.
		if ("spaceX".equals(api)) {
			try {
				// A missing "param" entry, a non-JSONObject SpaceX value or a null one all throw
				// into the catch below, which binds null.
				WorkbenchCommonParam param = JSONObject.parseObject(dataBindingInfo.get("param")
						.toString(), WorkbenchCommonParam.class);
				// All three android_param keys must be non-empty: bizGroup and dataKey locate the
				// SpaceX object and subDataKey picks the string inside it.
				if (param.android_param == null
						|| TextUtils.isEmpty(param.android_param.bizGroup)
						|| TextUtils.isEmpty(param.android_param.dataKey)
						|| TextUtils.isEmpty(param.android_param.subDataKey)) {
					rocComponentDO.bindData(null);
					return;
				}
				JSONObject bisObject = (JSONObject) SpacexServiceSupport.instance().getData(
						param.android_param.bizGroup, param.android_param.dataKey);
				String retComponentData = bisObject.getString(param.android_param.subDataKey);
				if (TextUtils.isEmpty(retComponentData)) {
					rocComponentDO.bindData(null);
					return;
				}
				String resultData = "";
				// buyer_rights goes through the login-card conversion and the six tool, rights,
				// about and skip keys through the entry-card one; any other subDataKey leaves
				// resultData empty, so the next check binds null. Example: "seller_tool" passes
				// bisObject's "seller_tool" string to getEntryCardPOJO.
				if (param.android_param.subDataKey.equals("buyer_rights")) {
					resultData = WorkbenchDataManager.getInstance().getLoginCardPOJO(
							retComponentData, param.android_param.subDataKey);
				} else if (param.android_param.subDataKey.equals("buyer_tool")
						|| param.android_param.subDataKey.equals("buyer_about")
						|| param.android_param.subDataKey.equals("seller_tool")
						|| param.android_param.subDataKey.equals("seller_rights")
						|| param.android_param.subDataKey.equals("seller_about")
						|| param.android_param.subDataKey.equals("buyer_skip")) {
					resultData = WorkbenchDataManager.getInstance().getEntryCardPOJO(
							retComponentData, param.android_param.subDataKey);
				}
				if (TextUtils.isEmpty(resultData)) {
					rocComponentDO.bindData(null);
					return;
				}
				// componentId and the copy of resultData are final so the background Runnable can
				// capture them; the bind below does not wait for the cache write.
				final String componentId = rocComponentDO.getComponentDO().getComponentId();
				// save cache
				if (!TextUtils.isEmpty(resultData)) {
					final String retComponentData2 = resultData;
					AliThreadPool.runInBackground(new Runnable() {
						private static transient ISurgeon $surgeonFlag;

						@Override
						public void run() {
							final ISurgeon $surgeonDispatch = $surgeonFlag;
							if (InstrumentAPI.support($surgeonDispatch, "1")) {
								$surgeonDispatch.surgeon$dispatch("1", new Object[] { this });
								return;
							}
							// Stored under the same component id key that the network paths read
							// when their responses are empty.
							BackupStore.getInstance().putCache(componentId, retComponentData2);
						}
					});
				}
				if (TextUtils.isEmpty(resultData)) {
					resultData = (String) BackupStore.getInstance().getCache(componentId);
				}
				if (!TextUtils.isEmpty(resultData)) {
					rocComponentDO.bindData(resultData);
				} else {
					rocComponentDO.bindData(null);
				}
			} catch (Exception e) {
				// Every failure in this path is printed and ends in a null bind, so the spaceX
				// path always binds something, even if only null.
				e.printStackTrace();
				rocComponentDO.bindData(null);
			}
		} else {
			superSendRequest(rocComponentDO);
		}
	}

	/**
	 * A null request or an empty API_NAME binds null at once; otherwise the result is bound later
	 * from a listener callback. The two API branches below pick the component's string out of
	 * differently shaped responses.
	 */
	protected void superSendRequest(RocComponent rocComponentDO) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "3")) {
			$surgeonDispatch.surgeon$dispatch("3", new Object[] { this, rocComponentDO });
			return;
		}
		final AliWeexMtopApi mtopApi = buildMtopRequest(rocComponentDO);
		if (mtopApi == null || TextUtils.isEmpty(mtopApi.API_NAME)) {
			rocComponentDO.bindData(null);
			return;
		}
		if ("mtop.ali.smartui.getComponentData".equals(mtopApi.API_NAME)) {
			// Example: a component of type "banner" logs under
			// "module_roc_workbench.component_banner"; each step of the callback logs a short
			// marker such as get_data or read_cache under this tag.
			final String logTag = "module_roc_workbench.component_"
					+ rocComponentDO.getComponentDO().getComponentType();
			Log.d(logTag, "request_data");
			DataFetcher.getComponentData(mtopApi, new NetDataListener() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onDataArrive(final NetResult data) {
					final ISurgeon $surgeonDispatch = $surgeonFlag;
					if (InstrumentAPI.support($surgeonDispatch, "2")) {
						$surgeonDispatch.surgeon$dispatch("2", new Object[] { this, data });
						return;
					}
					// Parsing, caching and binding run inside a task handed to
					// AliThreadPool.instance().runTaskNow rather than in the callback body itself.
					AliThreadPool.instance().runTaskNow(new Runnable() {
						private static transient ISurgeon $surgeonFlag;

						@Override
						public void run() {
							final ISurgeon $surgeonDispatch = $surgeonFlag;
							if (InstrumentAPI.support($surgeonDispatch, "1")) {
								$surgeonDispatch.surgeon$dispatch("1", new Object[] { this });
								return;
							}
							String dataResult = "";
							final String componentId = rocComponentDO.getComponentDO()
									.getComponentId();
							if (data != null && data.getData() != null) {
								Log.d(logTag, "get_data");
								try {
									ComponentDataResponse resultData = (ComponentDataResponse) data
											.getData();
									// The entry for this component is looked up by its component
									// id in the response data and is expected to be a JSON string.
									final String retComponentData = (String) resultData.getData()
											.get(componentId);
									// An empty entry only logs diagnostics (success flags,
									// response and error codes, the whole response as JSON) and
									// leaves dataResult empty for the cache fallback.
									if (TextUtils.isEmpty(retComponentData)) {
										Log.d(logTag, "data_null");
										if (!data.isSuccess()) {
											Log.d(logTag, "not_success");
										}
										if (!data.isApiSuccess()) {
											Log.d(logTag, "api_not_success");
										}
										Log.d(logTag, "resCode: " + data.getResponseCode()
												+ ", errorCode: " + data.getErrCode());
										if (resultData != null) {
											Log.d(logTag, "log: " + JSON.toJSONString(resultData));
										}
									} else {
										// a non-empty response that fails to parse falls back to the cache
										dataResult = retComponentData;
										Log.d(logTag, "parse_data");
										JSONObject object = JSON.parseObject(retComponentData);
										// A string that parses to null or to an object with no
										// keys, such as "{}", counts as empty: it is neither
										// cached nor bound, and the cache is tried instead.
										if (object == null || object.size() <= 0) {
											dataResult = "";
											Log.d(logTag, "data_empry");
										} else {
											Log.d(logTag, "save_cache");
											AliThreadPool.runInBackground(new Runnable() {
												private static transient ISurgeon $surgeonFlag;

												@Override
												public void run() {
													final ISurgeon $surgeonDispatch = $surgeonFlag;
													if (InstrumentAPI.support($surgeonDispatch, "1")) {
														$surgeonDispatch.surgeon$dispatch("1",
																new Object[] { this });
														return;
													}
													BackupStore.getInstance().putCache(componentId,
															retComponentData);
												}
											});
										}
									}
								} catch (Throwable e) {
									// Any Throwable while casting or parsing, such as a payload
									// that is not a ComponentDataResponse, clears dataResult so
									// the cache is used.
									dataResult = "";
									e.printStackTrace();
									Log.e(logTag, "exception");
								}
							}
							if (TextUtils.isEmpty(dataResult)) {
								dataResult = (String) BackupStore.getInstance().getCache(
										componentId);
								if (!TextUtils.isEmpty(dataResult)) {
									Log.d(logTag, "read_cache");
								}
							}
							// When neither the response nor the cache yields data, this branch
							// binds nothing at all, whereas the spaceX path binds null.
							if (!TextUtils.isEmpty(dataResult)) {
								Log.d(logTag, "bind_data");
								rocComponentDO.bindData(dataResult);
							}
						}
					});
				}

				@Override
				public void onProgress(String erroMsg, int percent, int totalSize) {
					final ISurgeon $surgeonDispatch = $surgeonFlag;
					if (InstrumentAPI.support($surgeonDispatch, "1")) {
						$surgeonDispatch.surgeon$dispatch("1", new Object[] { this, erroMsg,
								percent,
								totalSize });
					}
				}
			}, true);
		} else {
			// Other APIs are sent through NetService with POJOResponse as the expected result
			// type; getData on it supplies a JSONObject.
			NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
			((NetService) ServiceManager.get(NetService.class)).asynConnect(request,
					new NetDataListener() {
						private static transient ISurgeon $surgeonFlag;

						@Override
						public void onDataArrive(NetResult data) {
							final ISurgeon $surgeonDispatch = $surgeonFlag;
							if (InstrumentAPI.support($surgeonDispatch, "2")) {
								$surgeonDispatch.surgeon$dispatch("2", new Object[] { this, data });
								return;
							}
							String dataResult = "";
							final String componentId = rocComponentDO.getComponentDO()
									.getComponentId();
							if (data != null) {
								// A result whose data is not a POJOResponse is not parsed and
								// falls through to the cache.
								if (data.data instanceof POJOResponse) {
									try {
										JSONObject dataObject = ((POJOResponse) data.data)
												.getData();
										// The component's own entry is tried first; for the
										// login-required widget API an empty one falls back to the
										// "data" key, for any other API to the whole object.
										// Example: id "123" with {"123":"{\"a\":1}"} gives
										// "{\"a\":1}"; {"items":[]} from another API gives
										// "{\"items\":[]}".
										dataResult = dataObject.getString(componentId);
										if ("mtop.taobao.widgetservice.getjsoncomponentrequirelogin"
												.equals(mtopApi.API_NAME)) {
											if (TextUtils.isEmpty(dataResult)) {
												dataResult = dataObject.getString("data");
											}
										} else if (TextUtils.isEmpty(dataResult)) {
											dataResult = dataObject.toJSONString();
										}
										// save cache
										if (!TextUtils.isEmpty(dataResult)) {
											final String retComponentData = dataResult;
											AliThreadPool.runInBackground(new Runnable() {
												private static transient ISurgeon $surgeonFlag;

												@Override
												public void run() {
													final ISurgeon $surgeonDispatch = $surgeonFlag;
													if (InstrumentAPI.support($surgeonDispatch, "1")) {
														$surgeonDispatch.surgeon$dispatch("1",
																new Object[] { this });
														return;
													}
													BackupStore.getInstance().putCache(componentId,
															retComponentData);
												}
											});
										}
									} catch (Exception e) {
										// A null getData or any other failure clears the result
										// and falls back to the cache.
										e.printStackTrace();
										dataResult = "";
									}
								}
							}
							if (TextUtils.isEmpty(dataResult)) {
								dataResult = (String) BackupStore.getInstance().getCache(
										componentId);
							}
							if (!TextUtils.isEmpty(dataResult)) {
								rocComponentDO.bindData(dataResult);
							} else {
								// no data: forceVisible components still get an empty object
								if (rocComponentDO.getComponentDO() != null
										&& rocComponentDO.getComponentDO().getExtraInfo() != null) {
									JSONObject extraInfo = rocComponentDO.getComponentDO()
											.getExtraInfo();
									if (extraInfo.containsKey("forceVisible")
											&& extraInfo.getBoolean("forceVisible")) {
										rocComponentDO.bindData("{}");
									}
								}
							}
						}

						@Override
						public void onProgress(String erroMsg, int percent, int totalSize) {
							final ISurgeon $surgeonDispatch = $surgeonFlag;
							if (InstrumentAPI.support($surgeonDispatch, "1")) {
								$surgeonDispatch.surgeon$dispatch("1", new Object[] { this, erroMsg,
										percent,
										totalSize });
							}
						}
					});
		}
	}

	@Override
	public AliWeexMtopApi buildMtopRequest(RocComponent rocComponentDO) {
		final ISurgeon $surgeonDispatch = $surgeonFlag;
		if (InstrumentAPI.support($surgeonDispatch, "4")) {
			return (AliWeexMtopApi) $surgeonDispatch.surgeon$dispatch("4", new Object[] { this,
					rocComponentDO });
		}
		// Starts from the base class request and passes each key and value of the binding's
		// "param" JSON to mtopApi.put as strings. Example: param {"pageSize":"10","type":"hot"}
		// adds pageSize and type with those values.
		AliWeexMtopApi mtopApi = super.buildMtopRequest(rocComponentDO);
		// Any failure here, such as no binding, no "param", unparsable JSON or a null request from
		// the base class, is printed and swallowed, and the request is returned as far as it was
		// filled; a null request stays null, which superSendRequest turns into a null bind.
		try {
			HashMap<String, Object> dataBindingInfo = DataBindingUtil.getDataBinding(rocComponentDO
					.getDataBinding());
			HashMap<String, String> params = JSONObject.parseObject(
					dataBindingInfo.get("param").toString(), HashMap.class);
			if (params.size() > 0) {
				for (Object key : params.keySet()) {
					mtopApi.put(String.valueOf(key), String.valueOf(params.get(key)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mtopApi;
	}
}
