/*
 * Hosts the streaming recommendation list of the recommend tab and edits the unexposed part of
 * that list in place. After onViewCreated captures the NewRecommendComponent, it builds cell
 * components from offer JSON. getUnExposedList reports the cards below the last visible position.
 * replaceUnExposedList and rerank swap those cards for new or reordered offers, exchanging data
 * with OfferBufferPool. Scroll listeners feed video autoplay, the scroll offset used for stay-time
 * tracking, and the one-time creation of ActiveRecPanel. Render callbacks keep the custom item
 * decoration's line spacing in step with the layout protocol.
 */
package com.alibaba.wireless.guess.tab;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;
import com.alibaba.wireless.guess.activeRec.RecListInterface;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.guess.event.InsertCardEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.taobao.android.almelor.AlmeLor;

import offerpool.OfferBufferPool;
import app.list.LegacyItemDecoration;
import app.list.VideoAutoPlayer;
import app.home.scroll.RecommendScrollTrackListener;
import logging.AppLog;
import logging.GlobalFlags;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐tab中的流式推荐列表
 */
public class RecommendFragment extends CyberDataTrackFragment implements RecListInterface {

 /**
  * Builds a cell component by copying the offer JSON into a ListItemComponentData and delegating
  * to newRecommendComponent, so it relies on onViewCreated having captured that component; null
  * input yields null.
  */
 private RocUIComponent createRocUIComponent(JSONObject dataObject) {
 if (dataObject != null) {
 ListItemComponentData componentData = new ListItemComponentData();
 componentData.putAll(dataObject);
 return newRecommendComponent.createCellComponent(componentData);
 }
 return null;
 }

 /**
  * Returns the component's data only when it is a JSONObject, otherwise null, so callers can hand
  * the result straight back to OfferBufferPool.
  */
 private JSONObject getDataFromRocUIComponent(RocUIComponent value) {
 if (value != null) {
 Object data = value.getData();
 if (data instanceof JSONObject) {
 return (JSONObject) data;
 }
 }
 return null;
 }


 public static RecommendFragment newInstance() {
 RecommendFragment fragment = new RecommendFragment();
 Bundle bundle = android.taobao.zenlarex.jsbridge.b_2.a("tabChild", "true", "disable_refresh", "true");

 // 瀑布流
 bundle.putString("pageLayoutType", "grid");
 // 懒加载
 bundle.putString("isLazy", "true");

 // Both arguments are read back through the base class when the bundle is initialised, so they
 // must be set before the fragment is attached.
 fragment.setArguments(bundle);
 return fragment;
 }

 @Override
 public void createCtInstance() {
 // The container receives a new GuessLayoutDataSource per instance; registering this fragment as
 // render listener is what makes onRefreshSuccess, onRenderSuccess and onViewCreated below run.
 mInstance = new RecommendContainer(mPageContext, new GuessLayoutDataSource());
 mInstance.setRootFragment(this);
 mInstance.registerRenderListener(this);
 }

 /**
  * Null until onViewCreated finds it among the rendered components; every card-building path goes
  * through it.
  */
 private NewRecommendComponent newRecommendComponent;


 /**
  * Supplies a scroll listener that drives video autoplay in the list.
  */
 private VideoAutoPlayer helper = new VideoAutoPlayer();
 private long pageAppearTimeStamp;
 /**
  * Accumulates the vertical scroll offset that pageDisAppear reports and uses to decide whether to
  * log stay time.
  */
 private RecommendScrollTrackListener recommendRvOnScrollListener = new RecommendScrollTrackListener();

 /**
  * Falls back to page 1 while the recommend component has not been found yet.
  */
 public int getCurrentPageIndex() {
 if (newRecommendComponent != null) {
 return newRecommendComponent.getCurrentPageIndex();
 }
 return 1;
 }

 public String getSceneName() {
 return sceneName;
 }

 @Override
 public void initBundle(Bundle bundle) {
 super.initBundle(bundle);
 // Runs after super.initBundle so the scene name is added to the parameter map the base class has
 // prepared; an empty scene name is sent as "cybertron".
 if (mParamMap != null) {
 mParamMap.put("sceneName", TextUtils.isEmpty(sceneName) ? "cybertron" : sceneName);
 }
 }

 @Override
 public void initRecyclerView() {
 super.initRecyclerView();
 if (mRecyclerView != null) {
 // Order matters only in that both listeners stay attached for the life of the view; the AI
 // listener below is added only when the feature flag is on.
 mRecyclerView.addOnScrollListener(helper.getScrollListener());
 mRecyclerView.addOnScrollListener(recommendRvOnScrollListener);

 if (isSupportAI()) {
 mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
 // On the first idle state with the last visible item at position 8 or beyond, the panel is
 // created once; for example, stopping with position 7 last visible does nothing, stopping at 8
 // creates it. The null check keeps later idle events from creating another.
 @Override
 public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
 if (newState == RecyclerView.SCROLL_STATE_IDLE) {
 if (activeRecHelper == null) {
 int lastVisibleItemPosition = findLastVisibleItemPosition();

 if (lastVisibleItemPosition >= 8) {
 activeRecHelper = new ActiveRecPanel(RecommendFragment.this, mRootView);
 }
 }
 }
 }
 });
 }

 // 获取ItemDecoration
 if (mRecyclerView.getItemDecorationAt(0) instanceof LegacyItemDecoration) {
 // 移除原有的ItemDecoration
 mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
 // 动态添加一个
 if (mInstance != null && mInstance.getLayoutProtocolDo() != null) {
 // Only a LegacyItemDecoration in slot 0 is swapped; the replacement uses the layout protocol when
 // the instance already has one, and the render callbacks update its line spacing later either
 // way.
 decoration = new GuessItemDecoration(getContext(), mInstance.getLayoutProtocolDo());
 mRecyclerView.addItemDecoration(decoration);
 } else {
 decoration = new GuessItemDecoration(getContext());
 mRecyclerView.addItemDecoration(decoration);
 }
 }
 }
 }

 public boolean isSupportAI() {
 // Boolean.valueOf yields true only for the string "true" ignoring case, so a missing
 // "isRecSupportAI" entry means false.
 return Boolean.valueOf(mParamMap.get("isRecSupportAI"));
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
 // Registration pairs with onDestroy, which checks isRegistered before unregistering.
 EventBus.getDefault().register(this);
 }


 @Override
 public void onDestroy() {
 super.onDestroy();
 if (EventBus.getDefault().isRegistered(this)) {
 EventBus.getDefault().unregister(this);
 }
 // The three AlmeLor solutions are unregistered only under the same flag that enables the AI
 // features.
 if (isSupportAI()) {
 AlmeLor.getInstance().unRegisterSolution("cbu_rerankSolution", null);
 AlmeLor.getInstance().unRegisterSolution("cbu_userstatusSolution", null);
 AlmeLor.getInstance().unRegisterSolution("cbu_refreshSolution", null);
 }
 }

 @Subscribe(threadMode = ThreadMode.MainThread)
 public void onEvent(final InsertCardEvent event) {
 // Cards are inserted only while the tab is visible and the recommend component exists; otherwise
 // the event is dropped.
 if (isVisibleToUser && newRecommendComponent != null) {
 ListItemComponentData componentData = new ListItemComponentData();
 componentData.putAll(event.cardObject);
 final RocUIComponent component = newRecommendComponent.createCellComponent(componentData);
 // The component is built now, but insertion is posted as a separate task rather than run inside
 // the event dispatch.
 Handler_.getInstance().post(new Runnable() {
 @Override
 public void run() {
 int insertPosition = event.insertPosition;
 insertCard(component, insertPosition);
 }
 });
 }
 }

 private GuessItemDecoration decoration;

 @Override
 public void onPause() {
 super.onPause();
 }

 @Override
 public void onRefreshSuccess(CTSDKInstance instance, int itemCount, int count) {
 super.onRefreshSuccess(instance, itemCount, count);
 if (decoration != null) {
 // Line spacing is refreshed from the instance's current layout protocol after each refresh and
 // render, since the protocol can change with new data.
 decoration.updateLineSpacing(instance.getLayoutProtocolDo());
 }
 }

 @Override
 public void onRenderSuccess(CTSDKInstance instance, int itemCount, int count) {
 super.onRenderSuccess(instance, itemCount, count);
 if (decoration != null) {
 decoration.updateLineSpacing(instance.getLayoutProtocolDo());
 }
 }


 @Override
 public void onViewCreated(CTSDKInstance instance, View view) {
 super.onViewCreated(instance, view);
 // The cast assumes the instance renders with a ListPageRenderer. If several NewRecommendComponent
 // instances exist, the last one wins, and nothing is captured when the fragment has no arguments.
 List<RocUIComponent> components = ((ListPageRenderer) mInstance.getRenderer()).getAllComponents();
 for (RocUIComponent component : components) {
 if (getArguments() != null) {
 if(component instanceof NewRecommendComponent) {
 String titleColor = getArguments().getString("titleColor");
 NewRecommendComponent nrc = (NewRecommendComponent) component;
 nrc.setHeaderText(titleColor);
 newRecommendComponent = nrc;
 }
 }
 }
 }

 @Override
 public void pageAppear() {
 if (getUserVisibleHint() && !isHidden() && isParentVisible()) {
 if (getActivity() != null) {
 // Stores the start time on the elapsed-realtime clock, which pageDisAppear subtracts from.
 pageAppearTimeStamp = SystemClock.elapsedRealtime();
 }
 }
 }

 @Override
 public void pageDisAppear(boolean force) {
 // force skips the visibility checks. Stay time is logged only after some scrolling: appearing at
 // 10000 ms and leaving at 25000 ms with offset 300 sends stayTime "15000" and offsetY "300";
 // offset 0 logs nothing.
 if (force || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
 if (getActivity() != null) {
 int offsetY = getCurrentScrollOffsetY();
 if (offsetY > 0) {
 long stayTime = SystemClock.elapsedRealtime() - pageAppearTimeStamp;
 HashMap<String, String> params = new HashMap<>();
 params.put("stayTime", String.valueOf(stayTime));
 params.put("pageName", getPageName());
 params.put("offsetY", String.valueOf(offsetY));

 UTLog.customEvent("homeRecommendStayTime", params);
 }
 }

 }
 }

 /**
  * Copies only fromSource, hasRerank and hasRefresh from the map into a fresh utCustomMap,
  * replacing any utCustomMap the offer already had; other map keys are ignored.
  */
 private void addCostomUserTrackInfo(JSONObject offerObject, Map<String, String> utParamMap) {
 if (offerObject != null && utParamMap != null) {
 JSONObject utObject = new JSONObject();
 if (utParamMap.containsKey("fromSource")) {
 utObject.put("fromSource", utParamMap.get("fromSource"));
 }
 if (utParamMap.containsKey("hasRerank")) {
 utObject.put("hasRerank", utParamMap.get("hasRerank"));
 }
 if (utParamMap.containsKey("hasRefresh")) {
 utObject.put("hasRefresh", utParamMap.get("hasRefresh"));
 }
 offerObject.put("utCustomMap", utObject);
 }
 }

 public int getCurrentScrollOffsetY() {
 return recommendRvOnScrollListener.getCurrentOffsetY();
 }

 public int getNoExposedCount() {
 // Counts by building the full unexposed list, so its cost grows with the list length.
 return getUnExposedList().size();
 }

 @Override
 public void reloadData() {
 if (mInstance != null && mInstance.getRenderer() != null) {
 // Re-renders from the layout protocol already held by the instance without fetching new data.
 mInstance.getRenderer().reRender(mInstance.getLayoutProtocolDo());
 }
 }

 @Override
 public void scrollToStick() {
 if (mRecyclerView != null) {
 // Jumps to the first item without a smooth scroll.
 mRecyclerView.scrollToPosition(0);
 }
 }

 @Override
 public List<JSONObject> getUnExposedList() {
 int lastPos = findLastVisibleItemPosition();
 List<JSONObject> resList = new ArrayList<>();
 if (adapter != null) {
 List<RocUIComponent> compList = adapter.getComponents();
 if (compList != null) {
 for (int pos = 0; pos < compList.size(); pos++) {
 if (pos > lastPos) {
 RocUIComponent component = compList.get(pos);
 if (!component.isExposed && component.getData() instanceof JSONObject) {
 JSONObject dataObject = (JSONObject) component.getData();

 JSONObject resObj = new JSONObject();
 // 保留cardType卡片类型
 if (dataObject.containsKey("cardType")) {
 resObj.put("cardType", dataObject.getString("cardType"));
 }
 // 保留spmd，后续获取ut参数
 if (dataObject.containsKey("spmd")) {
 resObj.put("spmd", dataObject.getString("spmd"));
 }
 // 保留utLogMap
 if (dataObject.containsKey("utLogMap")) {
 resObj.put("utLogMap", dataObject.getString("utLogMap"));
 }
 resObj.put("position", pos + "");
 // An empty or absent offerId is stored as null rather than an empty string.
 resObj.put("offerId", !TextUtils.isEmpty(dataObject.getString("offerId")) ? dataObject.getString("offerId") : null);

 resObj.put("fromSource", "unExposed");

 resList.add(resObj);
 }
 }
 }
 }
 }
 return resList;
 }

 /**
  * Walks positions after the last visible one with j as the offset into novelOfferList. Each
  * unexposed position that has a matching new offer gets a new component tagged hasRefresh, and
  * the old data is cloned. Exposed positions and positions past the list are kept as they are.
  * Failures are rethrown only in debuggable builds and swallowed otherwise.
  */
 public void replaceUnExposedList(List<JSONObject> novelOfferList) {
 try {
 int lastPos = findLastVisibleItemPosition();
 int replaceStartIndex = lastPos + 1;

 List<RocUIComponent> oldCompList = adapter.getComponents();
 List<RocUIComponent> newCompList = new ArrayList<>();
 List<JSONObject> oldOfferList = new ArrayList<>();
 for (int pos = replaceStartIndex, j = 0; pos < oldCompList.size(); pos++, j++) {
 RocUIComponent component = oldCompList.get(pos);
 if (!component.isExposed && j < novelOfferList.size()) {
 // 对新的offerModel打上hasRefresh的标识
 JSONObject novelDataObj = novelOfferList.get(j);
 Map<String, String> paramMap = new HashMap<>();
 paramMap.put("hasRefresh", "true");
 addCostomUserTrackInfo(novelDataObj, paramMap);

 RocUIComponent newRocUIComponent = createRocUIComponent(novelDataObj);
 if (newRocUIComponent != null) {
 newCompList.add(newRocUIComponent);
 // 保存旧数据
 if (component.getData() instanceof JSONObject) {
 oldOfferList.add((JSONObject) ((JSONObject) component.getData()).clone());
 }
 }
 } else {
 newCompList.add(component);
 }
 }

 // Old offers go to the buffer pool before the size check, so they are saved even when the
 // replacement below is abandoned.
 OfferBufferPool.getInstance().saveOldOffers(oldOfferList);

 // 如果替换个数与未曝光个数一致，替换；否则，停止此屏的刷新
 if (novelOfferList.size() == newCompList.size()) {
 adapter.replaceData(replaceStartIndex, replaceStartIndex + newCompList.size(), newCompList);
 DataTrack.getInstance().customEvent("refresh-ui-success");
 if (GlobalFlags.isDebuggable()) {
 MessageDialogUtil.showToastSafe(0, "刷新未曝光offer成功！", false);
 }
 } else {
 DataTrack.getInstance().customEvent("refresh-ui-fail");
 if (GlobalFlags.isDebuggable()) {
 MessageDialogUtil.showToastSafe(0, "刷新替换的个数与未曝光个数不一致，停止刷新", false);
 }
 }
 } catch (Exception e) {
 if (GlobalFlags.isDebuggable()) {
 throw e;
 }
 }
 }

 /**
  * Rebuilds the unexposed tail in the order given. "unExposed" entries reuse the component still
  * at their recorded position, "buffer" entries build a card from the pool offer at that index,
  * and other sources are skipped. Any unexposed entry whose position is no longer after the last
  * visible one, or is out of range, aborts the whole rerank.
  */
 public void rerank(final List<JSONObject> sortedOfferList) {
 try {
 int lastPos = findLastVisibleItemPosition();
 if (sortedOfferList != null && adapter != null) {
 List<RocUIComponent> compList = adapter.getComponents();

 List<RocUIComponent> resultCompList = new ArrayList<>();
 int novelOfferCount = 0;
 for (int i = 0; i < sortedOfferList.size(); i++) {
 JSONObject sortedObject = sortedOfferList.get(i);
 // A missing or non-numeric position throws here and ends in the Throwable handler below.
 int position = Integer.parseInt(sortedObject.getString("position"));

 String fromSource = sortedObject.getString("fromSource");

 Map<String, String> paramMap = new HashMap<>();
 for (String key : sortedObject.keySet()) {
 // Every entry key is turned into a string, but addCostomUserTrackInfo keeps only fromSource,
 // hasRerank and hasRefresh from this map.
 paramMap.put(key, sortedObject.get(key).toString());
 }
 paramMap.put("hasRerank", "true");

 RocUIComponent newComponent = null;
 if ("unExposed".equals(fromSource)) {
 if (position > lastPos && position < compList.size()) {
 newComponent = compList.get(position);
 } else {
 DataTrack.getInstance().customEvent("rerank-error-unexposeList-changed");
 if (GlobalFlags.isDebuggable()) {
 MessageDialogUtil.showToastSafe(0, "位置发生变化，终止重排", false);
 }
 return;
 }
 novelOfferCount++;
 } else if ("buffer".equals(fromSource)) {
 // 从缓存池中获取数据
 JSONObject newOfferModel = OfferBufferPool.getInstance().getOffer(position);
 newComponent = createRocUIComponent(newOfferModel);
 }
 if (newComponent != null) {
 // 附加hasRerank标识
 if (newComponent.getData() instanceof JSONObject) {
 addCostomUserTrackInfo((JSONObject) newComponent.getData(), paramMap);
 }
 resultCompList.add(newComponent);
 }
 }

 // 把替换集合中的缓存数据归还给缓存池
 if (resultCompList.size() > 0) {
 // The first novelOfferCount results replace the tail and the rest are handed back to the pool.
 // For example, sorted [unExposed@7, unExposed@6, buffer@0] with last visible 5 gives count 2:
 // positions 6 and 8 are passed to replaceData with the two reused cards, and the buffer offer's
 // data is returned.
 int startIndex = lastPos + 1;
 List<RocUIComponent> finalReplaceList = new ArrayList<>();
 List<JSONObject> returnOfferList = new ArrayList<>();
 for (int i = 0; i < novelOfferCount; i++) {
 finalReplaceList.add(resultCompList.get(i));
 }
 for (int i = novelOfferCount; i < resultCompList.size(); i++) {
 returnOfferList.add(getDataFromRocUIComponent(resultCompList.get(i)));
 }
 // The adapter is changed only while the list is idle and not laying out; otherwise this rerank
 // changes nothing on screen.
 if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
 adapter.replaceData(startIndex, startIndex + finalReplaceList.size(), finalReplaceList);
 if (returnOfferList.size() > 0) {
 OfferBufferPool.getInstance().returnOffers(returnOfferList);
 }
 // 埋点记录重排结果
 HashMap<String, String> trackMap = new HashMap<>();
 trackMap.put("result", JSON.toJSONString(sortedOfferList));
 DataTrack.getInstance().customEvent("", "rerank-success-UI-handler", trackMap);

 if (GlobalFlags.isDebuggable()) {
 MessageDialogUtil.showToastSafe(0, "重排生效！重排个数：" + finalReplaceList.size() + " 缓存池更新个数" + returnOfferList.size(), false);
 }
 }
 }
 }
 } catch (Throwable e) {
 // Any failure, including parse errors, is logged and tracked with its message instead of
 // propagating to the caller.
 AppLog.errorThrowable("RecommendFragment", "rerank error", e);
 HashMap<String, String> trackMap = new HashMap<>();
 trackMap.put("msg", e.getLocalizedMessage());
 DataTrack.getInstance().customEvent("", "rerank-error-UI-handler-exception", trackMap);
 if (GlobalFlags.isDebuggable()) {
 MessageDialogUtil.showToastSafe(0, "重排出错！" + e.getMessage(), false);
 }
 }
 }

 /**
  * Created lazily by the AI scroll listener; staying null until then is what allows exactly one
  * creation.
  */
 private ActiveRecPanel activeRecHelper;
}
