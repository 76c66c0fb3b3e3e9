/*
 * Lays views over target views that selector tasks found, keeping each overlay at its target's
 * screen position less the status bar height. Both augment methods tag the overlay with a
 * RecordTag and file its controller in mSelectorRecords under the task's selector.
 * updateAugmentedViews then moves overlays after their targets. A lost target sends its whole
 * selector through internalUnaugmentTargetView with keepalive on, which reschedules the task and
 * parks the controllers in mSelectorLosts for findLostTCWithSameSelector to hand back.
 * setSandoContainer must run before unaugmenting, touch interception or any H5 event, since all of
 * them dereference mSandoContainer.
 */
package com.alibaba.poplayer.view;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.alibaba.poplayer.R;
import com.alibaba.poplayer.impl.PopLayerTrackController;
import com.alibaba.poplayer.sando.ATrackController;
import com.alibaba.poplayer.sando.SandO;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增强层.
 *
 * 主要用于承载增强view.
 *
 */
public class AugmentedLayer extends AbsoluteLayout {

    /**
     * 当前选中的target集合.
     *
     * key-selector
     * value-有addView添加的view或者增强层的view.
     *
     */
    private final Map<String,Set<ATrackController>> mSelectorRecords = new HashMap<>();

    /**
     * 曾经选中,但是已经消失的集合.每次调用{@link AugmentedLayer#updateAugmentedViews()} 会进行同步.
     */
    private final Map<String,Set<ATrackController>> mSelectorLosts = new HashMap<>();

    /**
     * 状态栏高度.
     */
    private int mStatusBarHeight;

    /**
     * Scratch buffer shared by every getLocationOnScreen call in this class, so its values hold
     * only until the next such call.
     */
    private final int[] mTmpLocation = new int[2];

    /**
     * Stays null until setSandoContainer is called; many methods below dereference it with no
     * check.
     */
    private SandoContainer mSandoContainer;

    /**
     * Every constructor ends in initialize, so the status bar height is read once, when the layer
     * is created.
     */
    public AugmentedLayer(Context context){
        super(context);
        initialize(context);
    }

    public AugmentedLayer(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initialize(context);
    }

    public AugmentedLayer(Context context,AttributeSet attributeSet,int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
        initialize(context);
    }

    /**
     * 将{@link com.alibaba.poplayer.view.PopLayerView}还原到正常状态.
     */
    public void unaugmentTargetViewWithPopLayer(){
        // The PopLayer view has to leave its current parent before it goes back into the frame,
        // because a view may have only one parent.
        final View popLayer = mSandoContainer.getPopLayerContainer().getPopLayerView();

        ViewGroup parentGroup = (ViewGroup) popLayer.getParent();
        if(parentGroup != null){
            parentGroup.removeView(popLayer);
        }

        final ViewGroup frame = (ViewGroup) mSandoContainer.getPopLayerContainer().findViewById(R.id.poplayer_view_frame);

        // Kept invisible until the posted runnable runs after the frame has laid out. The runnable
        // resets the position to the frame's origin and stretches the view to the frame's measured
        // width and height.
        popLayer.setVisibility(View.INVISIBLE);
        frame.addView(popLayer,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT
        ));

        frame.post(new Runnable() {
            @Override
            public void run() {
                popLayer.setX(0);
                popLayer.setY(0);
                popLayer.setRight(frame.getWidth());
                popLayer.setBottom(frame.getHeight());
                popLayer.setVisibility(View.VISIBLE);
            }
        });

        //清理数据
        RecordTag recordTag = (RecordTag) popLayer.getTag(R.id.poplayer_augmentedview_record_tag_id);
        // Clearing the record tag and dropping the PopLayer's controller from its selector's set
        // means later calls no longer find or notify it. The set itself stays in mSelectorRecords,
        // even when it is now empty.
        if(recordTag != null){
            popLayer.setTag(R.id.poplayer_augmentedview_record_tag_id,null);

            Set<ATrackController> trackControllesWithSameSelector = mSelectorRecords.get(recordTag.selector);
            if(trackControllesWithSameSelector != null){
                PopLayerTrackController popLayerTrackController = (PopLayerTrackController) popLayer.getTag(R.id.poplayer_augmentedview_trackcontroller_tag_id);
                if(popLayerTrackController != null){
                    trackControllesWithSameSelector.remove(popLayerTrackController);
                }
            }
        }
    }

    /**
     * 使用用户提供的view进行覆盖.
     */
    public void augmentTargetViewByNormalView(ATrackController trackController,View targetView,SandO.SOTask soTask){
        // When the controller supplies no view, nothing is added or recorded.
        View view = trackController.getView();
        if(view == null){
            PopLayerLog.Logi("AugmentedLayer.augmentTargetViewByNormalView:getview is empty;");
            return;
        }

        // The PenetrateFrame wrapper, not the raw view, becomes the view container and carries the
        // tags. Removal through removeView therefore reaches the wrapper and destroys it.
        view = wrapper(view,trackController.getModelThreshold());

        trackController.setViewContainer(view);
        // The target's id is what findLostTCWithSameSelector later matches on when a selector
        // finds a target again.
        trackController.setTargetViewId(targetView.getId());
        view.setTag(R.id.poplayer_augmentedview_record_tag_id,new RecordTag(targetView,soTask));
        // Only keep-alive controllers get this tag, and only tagged overlays report position
        // changes to H5.
        if(trackController.isKeepAlive()){
            view.setTag(R.id.poplayer_augmentedview_keepalive_tag_id,new KeepAliveTag(trackController.getGroupId()));
        }

        targetView.getLocationOnScreen(mTmpLocation);

        // Screen coordinates become layer coordinates by subtracting the status bar height. For
        // example, a 300x120 target at screen (40, 300) with a 75 px status bar is placed as
        // 300x120 at (40, 225).
        addView(view, new LayoutParams(targetView.getWidth(), targetView.getHeight(),(int)mTmpLocation[0],(int)mTmpLocation[1] - mStatusBarHeight));

        // A failing onViewAdded is only logged, so the controller is still recorded below.
        try {
            trackController.onViewAdded(view.getContext());
        } catch (Throwable t) {
            PopLayerLog.dealException("AugmentedLayer,augmentTargetViewByNormalView.trackController.onViewAdded error",t);
        }

        // Each selector gets a LinkedHashSet, so its controllers are kept in the order they were
        // added and the same controller is never held twice.
        Set<ATrackController> trackControlesWithSameSelector = mSelectorRecords.get(soTask.selector);
        if(trackControlesWithSameSelector == null){
            trackControlesWithSameSelector = new LinkedHashSet<>();
            mSelectorRecords.put(soTask.selector,trackControlesWithSameSelector);
        }

        trackControlesWithSameSelector.add(trackController);
    }

    /**
     * 增强popLayer,使PopLayer能够紧跟着target.
     * @param popLayer 即{@link com.alibaba.poplayer.view.PopLayerView}
     */
    public void augmentTargetViewByPopLayer(final View popLayer, String groupId,View targetView, SandO.SOTask soTask){
        // If this PopLayer already follows a target, its previous controller is dropped from that
        // earlier selector's set. Without this, a re-augment would leave a stale entry behind.
        RecordTag preRecordTag = (RecordTag) popLayer.getTag(R.id.poplayer_augmentedview_record_tag_id);
        if(preRecordTag != null){
            Set<ATrackController> existViews = mSelectorRecords.get(preRecordTag.selector);
            if(existViews != null){
                existViews.remove(popLayer.getTag(R.id.poplayer_augmentedview_trackcontroller_tag_id));
            }
        }
        popLayer.setTag(R.id.poplayer_augmentedview_record_tag_id,new RecordTag(targetView,soTask));
        targetView.getLocationOnScreen(mTmpLocation);

        //先隐藏,添加后再显示,防止popview闪烁
        popLayer.setVisibility(INVISIBLE);

        // Size and offset come from the task's operation JSON and default to the target's size and
        // no offset. For example, a 200x100 target at screen (10, 500) with {"offsetY":-20} and a
        // 60 px status bar gives 200x100 at (10, 420).
        int width = soTask.operation.optInt("width",targetView.getWidth());
        int height = soTask.operation.optInt("height",targetView.getHeight());
        int offsetX = soTask.operation.optInt("offsetX",0);
        int offsetY = soTask.operation.optInt("offsetY",0);

        ViewGroup parentGroup = (ViewGroup) popLayer.getParent();
        if(parentGroup != null){
            parentGroup.removeView(popLayer);
        }
        // The view is placed with the same screen-to-layer conversion as normal overlays, plus the
        // offsets.
        addView(popLayer, new LayoutParams(width, height,mTmpLocation[0]+offsetX,mTmpLocation[1] - mStatusBarHeight+offsetY));

        post(new Runnable() {
            @Override
            public void run() {
                popLayer.setVisibility(VISIBLE);
            }
        });

        Set<ATrackController> trackControlesWithSameSelector = mSelectorRecords.get(soTask.selector);
        if(trackControlesWithSameSelector == null){
            trackControlesWithSameSelector = new LinkedHashSet<>();
            mSelectorRecords.put(soTask.selector,trackControlesWithSameSelector);
        }

        // Each call makes a fresh controller and stores it on the PopLayer's tag, where
        // unaugmentTargetViewWithPopLayer and the next augment call look for it.
        PopLayerTrackController popLayerTrackController = new PopLayerTrackController();
        popLayerTrackController.setViewContainer(popLayer);
        popLayer.setTag(R.id.poplayer_augmentedview_trackcontroller_tag_id,popLayerTrackController);
        trackControlesWithSameSelector.add(popLayerTrackController);
    }

    /**
     * Takes the selector's whole set out of mSelectorRecords and clears the selector cache even
     * when no set exists. For each controller it removes the container, calls onViewRemoved, and
     * then destroys the controller or, with keepalive set, restarts its task and moves it to
     * mSelectorLosts. The keepalive flag applies to every controller in the set, whatever each
     * controller's own isKeepAlive returns.
     */
    private void internalUnaugmentTargetView(String selector,boolean keepalive){
        Set<ATrackController> trackControlesWithSameSelector = mSelectorRecords.remove(selector);
        mSandoContainer.getPopLayerContainer().sando.getSelector().removeCache(selector);
        if(trackControlesWithSameSelector != null){
            PopLayerLog.Logi("AugmentedLayer.internalUnaugmentTargetView.OfSelector{%s}.withView{%s}",
                    trackControlesWithSameSelector,trackControlesWithSameSelector.size());
            for (ATrackController tcToRemove:trackControlesWithSameSelector){
                //先移除,然后在那个过程中进行状态管理
                removeView(tcToRemove.getViewContainer());
                try{
                    // Each callback has its own try block, so one controller's failure does not
                    // stop the loop over the others.
                    tcToRemove.onViewRemoved(tcToRemove.getView().getContext());
                } catch (Throwable t){
                    PopLayerLog.dealException("AugmentedLayer.internalUnaugmentTargetView.tcToRemove.onViewRemoved() error",t);
                }

                if(!keepalive){
                    try{
                        tcToRemove.destroyView();
                    } catch (Throwable t){
                        PopLayerLog.dealException("AugmentedLayer.internalUnaugmentTargetView.tcToRemove.destroyView() error",t);
                    }
                    PopLayerLog.Logi("AugmentedLayer.internalUnaugmentTargetView.{%s} destroy;",tcToRemove.toString());
                }else{
                    // The task in the container's record tag is the one that gets rescheduled.
                    // This happens once for each controller in the set.
                    RecordTag recordTag = (RecordTag) tcToRemove.getViewContainer().getTag(R.id.poplayer_augmentedview_record_tag_id);
                    restartSOTaskAndNotifyH5TrackeeLost(recordTag.soTask);
                    Set<ATrackController> lostTrackControllesWithSameSelector = mSelectorLosts.get(selector);
                    if(lostTrackControllesWithSameSelector == null){
                        lostTrackControllesWithSameSelector = new LinkedHashSet<>();
                        mSelectorLosts.put(selector,lostTrackControllesWithSameSelector);
                    }
                    lostTrackControllesWithSameSelector.add(tcToRemove);
                }
            }
        }
    }

    /**
     * 不增强view,移除该selector下用户提供的view并销毁.
     */
    public void unaugmentTargetViewWithNormalView(String selector){
        // With keepalive off, every controller under the selector is destroyed and none is kept
        // for later reuse.
        internalUnaugmentTargetView(selector,false);
    }

    /**
     * 移除增强view时释放相关资源.
     */
    @Override
    public void removeView(View view) {
        // A view with the poplayer_view id is just detached; this is the path
        // unaugmentTargetViewWithPopLayer takes when the PopLayer sits in this layer. Any other
        // view is treated as an overlay: a PenetrateFrame is destroyed first, and a ViewGroup has
        // its layout transition cleared before removal.
        if (R.id.poplayer_view == view.getId()) {
            /**
             * 删除正常的popLayer,非增强
             */
            super.removeView(view);
        } else {
            /**
             * 增强view，增加相关的移除.
             */
            if(view instanceof PenetrateFrame){
                ((PenetrateFrame) view).destroy();
            }

            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setLayoutTransition(null);
            }
            super.removeView(view);
        }
    }

    void setSandoContainer(SandoContainer sandoContainer){
        mSandoContainer = sandoContainer;
    }

    private void initialize(Context context){
        // Read once, so a later change in status bar height is not reflected in placement.
        mStatusBarHeight = Utils.getStatusBarHeight(getResources());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts a touch only when it lands on a mirror view of the mirror layer. Otherwise
        // the event goes on to this layer's children.
        return mSandoContainer.getMirrorLayer().hitMirrorView(ev.getX(),ev.getY());
    }

    /**
     * 包含穿透进行包裹.
     */
    private View wrapper(View augmentedView,double alpha){
        //容器进行包裹,支持穿透效果
        PenetrateFrame penetrateFrame = new PenetrateFrame(augmentedView.getContext());
        // These WRAP_CONTENT params are replaced by the absolute params passed to addView in
        // augmentTargetViewByNormalView.
        penetrateFrame.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
        // The model threshold is scaled from a fraction to an alpha from 0 to 255 and truncated;
        // for example, 0.5 gives 127.
        penetrateFrame.setPenetrateAlpha((int)(255 * alpha));
        penetrateFrame.addView(augmentedView);
        return penetrateFrame;
    }

    /**
     * Fires PopLayer.Tracker.PositionUpdated with the group id and coordinates, but only for
     * overlays carrying a KeepAliveTag. If building the JSON fails, the event still fires with an
     * empty string as params.
     */
    private void notifyH5TrackerPositionUpdatedIfKeepAlive(View augmentedView,int fromX,int fromY){
        //回调H5
        KeepAliveTag keepAliveTag = (KeepAliveTag) augmentedView.getTag(R.id.poplayer_augmentedview_keepalive_tag_id);
        if(keepAliveTag != null){
            IWVWebView webView = mSandoContainer.getPopLayerContainer().getWebView();
            String params = "";
            try {
                params = new JSONObject().put("groupId",keepAliveTag.groupId).put("x",fromX).put("y",fromY).toString();
            } catch (JSONException e) {
                PopLayerLog.dealException("AugmentedLayer.notifyH5TrackerPositionUpdatedIfKeepAlive.error",e);
            }
            webView.fireEvent("PopLayer.Tracker.PositionUpdated", params);
        }
    }

    /**
     * Clears the selector cache and switches the task to continuous selection before scheduling it
     * again, so the selector keeps looking for a returning target. H5 then gets
     * PopLayer.SOTask.SilentAutoStart with the handle that was read before scheduling, info
     * Trackee.Lost and remainTrackeeSize 0.
     */
    private void restartSOTaskAndNotifyH5TrackeeLost(SandO.SOTask soTask){
        SandO sando = mSandoContainer.getPopLayerContainer().sando;
        sando.getSelector().removeCache(soTask.selector);

        String newSOTaskHandle = soTask.taskHandle;

        soTask.continuousSelect = true;
        sando.scheduleSOTask(soTask,false);

        IWVWebView webView = mSandoContainer.getPopLayerContainer().getWebView();
        String params = "";
        try {
            params = new JSONObject().put("taskHandle", newSOTaskHandle).put("info","Trackee.Lost").put("remainTrackeeSize",0).toString();
        } catch (JSONException e) {
            PopLayerLog.dealException("AugmentedLayer.restartSOTaskAndNotifyH5TrackeeLost.error",e);
        }
        webView.fireEvent("PopLayer.SOTask.SilentAutoStart", params);
    }

    /**
     * 同步target的位置.
     */
    public void updateAugmentedViews(){
        // Lost selectors are only collected in this loop and handled after it. Unaugmenting
        // removes children, which would shift the indices while iterating by child count.
        List<String> targetLostSelectors = null;

        int childCount = getChildCount();
        for(int i=0;i<childCount;i++){
            View augmentedView = getChildAt(i);
            // Both augment methods set this tag before adding a view, so every child is expected
            // to carry one.
            RecordTag recordTag = (RecordTag) augmentedView.getTag(R.id.poplayer_augmentedview_record_tag_id);
            View targetView = Utils.getObjectFromWeak(recordTag.weakTargetView);
            // A target counts as lost when it has been garbage-collected, is not VISIBLE, or no
            // longer has an android.R.id.content ancestor. A selector can be collected more than
            // once; later passes find no set in mSelectorRecords and only clear the cache again.
            if(targetView == null || targetView.getVisibility() != View.VISIBLE || !isInActivityContentView(targetView)){
                if(targetLostSelectors == null){
                    targetLostSelectors = new ArrayList<>();
                }
                //记录
                targetLostSelectors.add(recordTag.selector);
                //通知H5,target丢失,位置置为-1.
                notifyH5TrackerPositionUpdatedIfKeepAlive(augmentedView,-1,-1);
            }else{
                targetView.getLocationOnScreen(mTmpLocation);
                // Any difference in x, y, width or height between the overlay and the target's
                // screen rectangle triggers a move.
                if(isNeedUpdateLayoutParams(
                        (int) augmentedView.getX(),
                        (int) augmentedView.getY(),
                        augmentedView.getWidth(),
                        augmentedView.getHeight(),
                        (int)mTmpLocation[0],
                        (int)mTmpLocation[1],
                        targetView.getWidth(),
                        targetView.getHeight())){
                    // Moves the overlay through setX/setY and resets right and bottom from its
                    // current left and top, so its size is unchanged. H5 receives the raw screen
                    // coordinates, not the status-bar-adjusted ones.
                    augmentedView.setX(mTmpLocation[0]);
                    augmentedView.setY(mTmpLocation[1] - mStatusBarHeight);
                    augmentedView.setRight(augmentedView.getLeft() + augmentedView.getWidth());
                    augmentedView.setBottom(augmentedView.getTop() + augmentedView.getHeight());
                    //通知H5,Tracker.PositionUpdated,发生了变化.
                    notifyH5TrackerPositionUpdatedIfKeepAlive(augmentedView,mTmpLocation[0],mTmpLocation[1]);
                }
            }
        }

        if(targetLostSelectors != null){
            for(String targetLosstSelector:targetLostSelectors){
                internalUnaugmentTargetView(targetLosstSelector, true);
            }
        }
    }

    /**
     * 判断是否在Activity的内容view中。
     */
    private boolean isInActivityContentView(View targetView){
        // Walks up the parents until one has the id android.R.id.content. Reaching a parent that
        // is not a View, such as the view root or a null parent of a detached view, returns false.
        ViewParent viewParent;
        View parentView = targetView;
        do{
            viewParent = parentView.getParent();
            if(viewParent instanceof View){
                parentView = (View) viewParent;
                if(android.R.id.content == parentView.getId()){
                    return true;
                }
            }else {
                break;
            }
        }while(true);
        return false;
    }

    private boolean isNeedUpdateLayoutParams(int preX,int preY,int preWith,int preHeight,int curX,int curY,int curWith,int curHeight){
        if (preX != curX || preY != curY || preWith != curWith || preHeight != curHeight) {
            return true;
        }
        return false;
    }

    /**
     * Wraps groupId, eventName and params into one JSON object and fires
     * PopLayer.TrackingView.Event on the container's web view. Any exception, including one from a
     * container that is not set, is logged and not rethrown.
     */
    public void sendMessageToH5(String groupId,String eventName, String params){
        try {
            PopLayerLog.Logi("AugmentedLayer.sendMessageToH5:{groupId:%s-eventName:%s-params:%s}",groupId,eventName,params);
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("groupId",groupId);
            paramsJson.put("eventName",eventName);
            paramsJson.put("params",params);
            mSandoContainer.getPopLayerContainer().getWebView().fireEvent("PopLayer.TrackingView.Event", paramsJson.toString());
        } catch (Throwable throwable) {
            PopLayerLog.dealException("AugmentedLayer.sendMessage.error.",throwable);
        }
    }

    /**
     * Passes the operation to every controller in mSelectorRecords whose group id matches.
     * Controllers parked in mSelectorLosts are not reached, and an empty groupId or operationName
     * returns without calling any controller.
     */
    public void sendMessageToTracker(String groupId,String operationName,String params){
        try {
            PopLayerLog.Logi("AugmentedLayer.sendMessageToTracker:{groupId:%s-operationName:%s-params:%s}",groupId,operationName,params);
            if(TextUtils.isEmpty(groupId) || TextUtils.isEmpty(operationName)){
                PopLayerLog.Logi("AugmentedLayer.sendMessageToH5:groupId or operationName is empty.");
                return;
            }
            Collection<Set<ATrackController>> wrappers = mSelectorRecords.values();
            for(Set<ATrackController> wrapper:wrappers){
                for(ATrackController trackController:wrapper){
                    if(groupId.equals(trackController.getGroupId())){
                        try {
                            trackController.onReceiveEvent(getContext(),operationName,params);
                        } catch (Throwable t) {
                            // A failing controller is logged by name only, and the loop goes on to
                            // the rest.
                            PopLayerLog.Logi("AugmentedLayer.sendMessage.error.ATrackController{%s}",trackController.toString());
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("AugmentedLayer.sendMessage.error.",throwable);
        }
    }

    /**
     * Per-overlay record. The target is held weakly so the tag does not keep a removed target
     * alive, and a null result from the weak reference is how updateAugmentedViews detects a
     * collected target.
     */
    private static class RecordTag{
        private final String selector;
        private final WeakReference<View> weakTargetView;
        private final SandO.SOTask soTask;

        private RecordTag(View targetView, SandO.SOTask soTask){
            this.selector = soTask.selector;
            this.weakTargetView = new WeakReference<View>(targetView);
            this.soTask = soTask;
        }
    }

    /**
     * Holds the group id that PositionUpdated events report for keep-alive overlays.
     */
    private static class KeepAliveTag{
        private final String groupId;

        private KeepAliveTag(String groupId){
            this.groupId = groupId;
        }
    }

    /**
     * Returns the first parked controller whose stored target id equals viewId and removes it from
     * the lost set, so a given controller is handed back at most once. An empty or missing set
     * returns null.
     */
    public ATrackController findLostTCWithSameSelector(String selector,int viewId){
        Set<ATrackController> result = mSelectorLosts.get(selector);
        if(result == null || result.size() == 0){
            return null;
        }
        ATrackController lostTC = null;
        for(ATrackController tc:result){
            if(tc.getTargetViewId() == viewId){
                lostTC = tc;
                break;
            }
        }

        if(lostTC != null){
            PopLayerLog.Logi("AugmentedLayer.findLostTCWithSameSelector.find lostView.ATrackController{%s},viewId{%s}",lostTC.toString(),viewId);
            result.remove(lostTC);
            return lostTC;
        }
        PopLayerLog.Logi("AugmentedLayer.findLostTCWithSameSelector fail");
        return null;
    }

    public void destroy(){
        // Detaches all children, then calls destroyView on every recorded and every lost
        // controller. Each call has its own try block, so one failure does not skip the rest.
        removeAllViews();
        try{
            PopLayerLog.Logi("AugmentedLayer.destroy.notify all tc:destroyView.");
            Collection<Set<ATrackController>> trackControllerSets = mSelectorRecords.values();
            for(Set<ATrackController> tcs:trackControllerSets){
                for(ATrackController tc:tcs){
                    try{
                        tc.destroyView();
                    }catch (Throwable t){
                        PopLayerLog.dealException("AugmentedLayer.destroy fail.",t);
                    }
                }
            }

            /**
             * 清理废弃
             */
            trackControllerSets = mSelectorLosts.values();
            for(Set<ATrackController> tcs:trackControllerSets){
                for(ATrackController tc:tcs){
                    try{
                        tc.destroyView();
                    }catch (Throwable t){
                        PopLayerLog.dealException("AugmentedLayer.destroy fail.",t);
                    }
                }
            }
        } catch (Throwable t){
            PopLayerLog.dealException("AugmentedLayer.destroy fail.",t);
        }
    }
}
