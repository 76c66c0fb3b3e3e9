/*
 * Finds which view lies under a touch and reports it to a listener. inspectByMotionEvent hands the
 * work to the supplied executor, which scans the root set by prepareRootView for the last view in
 * breadth-first order that contains the raw touch point. It then numbers that view by its position
 * in the widget-node tree of a DXRootView. The result, or a failure message, is posted to the main
 * thread, where the listener is called. prepareRootView must come before inspection, and destroy
 * stops the executor, drops the listener and clears pending posts.
 */
package com.taobao.android.pelrito.devtools.modules.dom;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.devtools.utils.HierarchyDumpUtils;
import com.taobao.android.pelrito.devtools.utils.LogUtils;
import com.taobao.android.pelrito.widget.DXWidgetNode;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ViewInspectorManager {
    private OnInspectorListener mListener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread while the search itself
     * runs on the executor thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor;
    private ViewGroup mViewRoot;

    private ViewInspectorManager(ExecutorService mExecutor, OnInspectorListener mListener) {
        this.mListener = mListener;
        this.mExecutor = mExecutor;
    }

    /**
     * A null executor makes every inspection a no-op, and a null listener means results are
     * computed but never delivered.
     */
    public static ViewInspectorManager newInstance(ExecutorService executor,
                                            OnInspectorListener listener) {
        return new ViewInspectorManager(executor, listener);
    }

    /**
     * Must be called before inspectByMotionEvent; without a root the background task returns
     * without calling the listener at all, not even onInspectorFailed.
     */
    public void prepareRootView(ViewGroup viewRoot){
        mViewRoot = viewRoot;
    }

    /**
     * Does nothing when no executor is set or after destroy, since destroy nulls the executor.
     */
    public void inspectByMotionEvent(final MotionEvent event) {
        if (mExecutor == null) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mViewRoot == null) {
                    return;
                }
                //获取被测view
                final View view = findPossibleTouchedView(mViewRoot, event.getRawX(), event.getRawY());
                if (view != null) {
                    InspectorInfo inspectorInfo = new InspectorInfo();
                    inspectorInfo.id = tryGenerateIdWith(mViewRoot, view);
                    inspectorInfo.targetView = view;
                    // The maps are left empty and simpleName is not filled here; only id and
                    // targetView carry data from this method.
                    inspectorInfo.nativeViewInfo = Collections.emptyMap();
                    inspectorInfo.virtualViewInfo = Collections.emptyMap();

                    LogUtils.v("===>>>> possible click: " + view.getClass().getSimpleName()+",id:"+inspectorInfo.id);

                    if (mListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is checked again on the main thread because destroy
                                // may clear it between posting and delivery.
                                if (mListener != null) {
                                    mListener.onInspectorSuccess(inspectorInfo);
                                }
                            }
                        });
                    }
                } else {
                    if (mListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onInspectorFailed("target view not found");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 按深度优先顺序生成目标view对应的id，找不到时返回-1
     */
    private int tryGenerateIdWith(ViewGroup viewRoot,final View targetView){
        if(!(viewRoot instanceof DXRootView)){
            return -1;
        }
        DXWidgetNode widgetNode=((DXRootView)viewRoot).getExpandWidgetNode();
        if(widgetNode==null){
            return -1;
        }
        int idCounter=0;
        Deque<DXWidgetNode> widgetNodeDeque = new ArrayDeque<>();
        widgetNodeDeque.push(widgetNode);
        while (!widgetNodeDeque.isEmpty()){
            DXWidgetNode node=widgetNodeDeque.pop();
            if(node==null){
                continue;
            }
            // Numbering starts at 1 for the root and counts only non-null nodes, in pre-order: for
            // a root with children A and B, where A has child A1, the ids are root 1, A 2, A1 3, B
            // 4.
            idCounter++;
            View nodeView=null;
            if (node.getWRView()!= null) {
                nodeView = node.getWRView().get();
            }
            // When the node has no live view of its own, the view of its reference node is used,
            // so a target bound through the reference still gets this node's id.
            if(nodeView==null) {
                if (node.getReferenceNode() != null) {
                    nodeView = node.getReferenceNode().getWRView() == null ? null : node.getReferenceNode().getWRView().get();
                }
            }
            if(targetView.equals(nodeView)){
                return idCounter;
            }
            // Children are pushed last to first so the first child is popped next, which keeps the
            // pre-order numbering.
            for(int i= HierarchyDumpUtils.getWidgetChildren(node,true).size()-1;i>=0;i--){
                widgetNodeDeque.push(HierarchyDumpUtils.getWidgetChildren(node,true).get(i));
            }
        }

        return -1;
    }

    private View findPossibleTouchedView(final View root, final float x, final float y) {
        Deque<View> viewDeque = new ArrayDeque<>();
        // The queue gives breadth-first order, and each containing view overwrites possibleView,
        // so the last match wins and a child containing the point replaces its parent. For
        // example, with a root at (0,0) sized 1080x1920 and a child at (100,200) sized 300x300, a
        // touch at (150,250) matches the root first, then the child, and the child is returned.
        viewDeque.add(root);
        View possibleView = null;
        int[] location = new int[2];
        while (!viewDeque.isEmpty()) {
            View view = viewDeque.removeFirst();

            view.getLocationOnScreen(location);
            // Bounds are strict, so a touch exactly on a view's left or top edge does not match
            // it. The touch uses raw screen coordinates and is compared with screen coordinates,
            // so the window position does not matter.
            if ((x > location[0] && x < location[0] + view.getWidth())
                    && (y > location[1] && y < location[1] + view.getHeight())) {
                possibleView = view;
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child != null) {
                        viewDeque.add(child);
                    }
                }
            }
        }
        return possibleView;
    }


    /**
     * 清理
     */
    public void destroy() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            // Clearing the field makes later inspectByMotionEvent calls return early instead of
            // submitting to a shut-down executor, which would reject the task.
            mExecutor = null;
        }
        mListener = null;
        if(mHandler!=null){
            // Removing all callbacks also drops results that were queued but not yet delivered.
            // The listener is cleared first, and posted results check it on delivery, so none reach it.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public static class InspectorInfo {
        /**
         * Holds the pre-order count from tryGenerateIdWith, or -1 when the view was not matched or
         * the root is not a DXRootView with an expanded node.
         */
        public int id;
        public String simpleName;
        public Map<String, String> virtualViewInfo;
        public Map<String, String> nativeViewInfo;
        /**
         * Excluded from fastjson serialization, so the live View stays in memory only and is not
         * written out with the other fields.
         */
        @JSONField(serialize = false)
        public View targetView;

        @Override
        public String toString() {
            return "InspectorInfo{" +
                    "id=" + id +
                    ", virtualViewInfo=" + virtualViewInfo +
                    ", nativeViewInfo=" + nativeViewInfo +
                    ", targetView=" + targetView +
                    ", simpleName='" + simpleName + '\'' +
                    '}';
        }
    }

    /**
     * Both methods are invoked on the main thread through the handler.
     */
    public interface OnInspectorListener {
        void onInspectorSuccess(InspectorInfo info);
        void onInspectorFailed(String msg);
    }
}
