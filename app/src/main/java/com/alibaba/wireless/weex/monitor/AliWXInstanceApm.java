/*
 * Extends the Weex per-instance performance recorder in two ways. Stage times, stats and
 * properties are also kept in a local stage map and passed to an optional AliApmMonitor. The
 * wxInteraction point also stops moving once the screen is judged filled. arriveInteraction
 * projects each non-container component's box onto per-pixel column and row coverage arrays sized
 * to the instance's Weex width and height. Once coverage has stayed high enough, further
 * components are no longer passed to the parent recorder. setOutWxInteractionTime supplies an
 * externally chosen moment that then caps the recorded wxInteraction time.
 */
package com.alibaba.wireless.weex.monitor;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliWXInstanceApm extends WXInstanceApm{

    /**
     * Supplies the Weex width and height that size the coverage arrays in arriveInteraction.
     */
    private AliWXSDKInstance instance;

    public AliWXInstanceApm(String instanceId,AliWXSDKInstance instance) {
        super(instanceId);
        this.instance = instance;
    }

    /**
     * Optional receiver of every stage, stat and non-null property; while it is null nothing is
     * forwarded.
     */
    private AliApmMonitor mAliApmMonitor;
    public void setAliApmMonitor(AliApmMonitor mAliApmMonitor) {
        this.mAliApmMonitor = mAliApmMonitor;
    }


    /**
     * One byte per pixel column (xArea, bottomLine) or per pixel row (yArea), each holding 0 or 1.
     * They are allocated on the first measured component and dropped by releaseRes.
     */
    private byte[] xArea = null;
    private byte[] yArea = null;
    /**
     * Marks the columns covered by components whose bottom edge comes within 70 rows of the page
     * bottom; it is used to relax the vertical threshold.
     */
    private byte[] bottomLine = null;
    private boolean filled = false;                        // 是否已填充满

    /**
     * Number of components that met both coverage thresholds; filled only becomes true on the
     * fifth such component.
     */
    private int count = 0;
    @Override
    public void onStageWithTime(String key, long time) {

        // Once an external interaction time is set, a reported wxInteraction is replaced by it, or
        // by the smaller of it and the last normally reported time. For example, external 1200 and
        // last 1500 give 1200. Before that, each reported time is remembered in lastInteraction.
        if("wxInteraction".equals(key) && outWxInteractionTime > 0){
            time = lastInteraction == 0 ? outWxInteractionTime : Math.min(outWxInteractionTime, lastInteraction);
        }else if("wxInteraction".equals(key) && outWxInteractionTime <= 0){
            lastInteraction = time;
        }

        super.onStageWithTime(key, time);
        // Empty keys still reach the parent and the monitor, but they are not stored locally.
        if (!TextUtils.isEmpty(key)) {
            mStageMap.put(key,time);
        }
        if(mAliApmMonitor != null){
            mAliApmMonitor.onStageWithTime(key,time);
        }
    }

    @Override
    public void addStats(String key, double value) {
        super.addStats(key, value);
        if (!TextUtils.isEmpty(key)) {
            // Stats share the stage map as longs truncated toward zero, so 12.7 is stored as 12.
            mStageMap.put(key,new Double(value).longValue());
        }
        if(mAliApmMonitor != null){
            mAliApmMonitor.onStageWithTime(key,value);
        }
    }

    @Override
    public void addProperty(String key, Object value) {
        super.addProperty(key, value);
        // Null values go to the parent only; the monitor receives every other value as a string.
        if(mAliApmMonitor != null && value != null){
            mAliApmMonitor.addProperty(key,value.toString());
        }
    }

    /**
     * Holds the latest value per key; getStages returns this same map, so callers see later
     * updates.
     */
    private Map<String , Long> mStageMap = new HashMap<>();
    public Map<String , Long> getStages(){
        return mStageMap;
    }

    private long lastInteraction = 0;
    private Map<String,int[]> interactionAbsoluteMap = new HashMap<>();

    List<Rect> renderRects = new ArrayList<>();
    private int area = 0;
    private int renderArea = 0;
    /**
     * Stays zero until setOutWxInteractionTime is called; any positive value turns on the capping
     * in onStageWithTime.
     */
    private long outWxInteractionTime = 0;

    @Override
    public void arriveInteraction(WXComponent component){
        try{

            // Components whose igonreint attribute is true are dropped entirely: they are neither
            // counted for coverage nor reported to the parent. A failure while reading the
            // attribute just falls through.
            if(component != null && "true".equals(component.getAttrByKey("igonreint"))){
                if(Global.isDebug()){
                    Log.i("CalInteraction", "Component标识了不统计可交互 : " + component.getHostView());
                }
                return;
            }
        }catch (Throwable e){
            //ignore
        }

        try{

            if(Global.isDebug()){
                Log.i("CalInteraction","用旧算法计算可交互");
            }


            // The labeled block lets the checks below abandon the coverage update with break while
            // still reaching the final reporting step.
            fillCheck:
            if(!filled){
                // Only components whose host view exists and is not a ViewGroup are measured, the
                // same condition the reporting step below uses.
                if(component.getHostView() != null && !(component.getHostView() instanceof ViewGroup)){
                    if(xArea == null || yArea == null){
                        // Without a known size there is nothing to map onto, so coverage is
                        // skipped and the component is still reported.
                        if(instance.getWeexWidth() == 0 || instance.getWeexHeight() == 0){
                            break fillCheck;
                        }
                        xArea = new byte[instance.getWeexWidth()];
                        yArea = new byte[instance.getWeexHeight()];
                        bottomLine = new byte[instance.getWeexWidth()];
                        Arrays.fill(xArea, 0, xArea.length, (byte)0);
                        Arrays.fill(yArea, 0, yArea.length, (byte)0);
                        Arrays.fill(bottomLine, 0, bottomLine.length, (byte)0);
                    }
                    int width = (int) component.getLayoutSize().getWidth();
                    int height = (int) component.getLayoutSize().getHeight();
                    // A component exactly as tall as the whole Weex area is left out of coverage,
                    // since it would mark every row at once.
                    if(height != instance.getWeexHeight()){
                        // Absolute position is the parent's absolute origin plus the component's
                        // CSS offset, and a component with no parent is placed at the origin.
                        // Starts are clamped to the last index and ends to length minus one. A
                        // start at or beyond the last row abandons the update.
                        int startX = (int) (component.getParent() == null ? 0:(component.getParent().getAbsoluteX() + component.getCSSLayoutLeft())) ;
                        startX = startX > xArea.length - 1 ? xArea.length - 1:startX;

                        int endX = startX + width ;
                        endX = endX > xArea.length - 1 ? xArea.length - 1:endX;
                        int startY = (int) (component.getParent() == null ? 0:(component.getParent().getAbsoluteY() + component.getCSSLayoutTop()));
                        startY = startY <= 0 ? 0:startY;

                        int endY = startY + height;
                        endY = endY > yArea.length - 1 ? yArea.length - 1:endY;
                        if(startY >= yArea.length - 1){
                            break fillCheck;
                        }
                        // The end index is exclusive. Example for a 750 by 1334 area: a box at x
                        // 0, width 750, y 100, height 200 marks columns 0 to 748 and rows 100 to
                        // 299. That gives x coverage 749/750 ≈ 0.999 and y coverage 200/1334 ≈
                        // 0.15, so it does not qualify yet.
                        Arrays.fill(xArea, startX, endX, (byte)1);
                        Arrays.fill(yArea, startY, endY, (byte)1);
                        if(endY + 70 > instance.getWeexHeight() - 1){
                            Arrays.fill(bottomLine, startX, endX, (byte)1);
                        }


                        float minRate = 0.9f;
                        //底部基本填满时，放宽纵向填充阈值
                        if(fillsize(bottomLine) * 1.0f/(bottomLine.length) > 0.8f){
                            minRate = 0.75f;
                        }

                        float x = fillsize(xArea) * 1.0f/(xArea.length);
                        float y = fillsize(yArea) * 1.0f/(yArea.length);
                        // count++ compares the old value, so qualifying components one to four
                        // leave filled false and the fifth sets it. After that the whole block is
                        // skipped.
                        if(x > 0.9f && y > minRate){
                            filled = count++ > 3 ;
                        }
                        if(filled && Global.isDebug()){
                            Log.e("AliWeexMonitor", "已填充满， startX : " + startX + " , endX : " + endX + " , startY : " + startY + " , endY : " + endY + " , width : " + width + " , height : " + height + " , " + component);
                        }
                    }

                }

            }
        }catch (Throwable e){
            //ignore
        }

        // Until filled, each measured kind of component moves the parent's interaction point
        // forward; afterwards the point stays where it was. An exception swallowed in the block
        // above does not stop the component from being reported here.
        if(!filled){
            if(component.getHostView() != null && !(component.getHostView() instanceof ViewGroup)){
                super.arriveInteraction(component);
            }
        }

    }

    /**
     * Counts the marked cells, since every cell holds 0 or 1.
     */
    private int fillsize(byte[] array){
        int s = 0;
        for(int i = 0;i < array.length;i++){
            s += array[i];
        }

        return s;
    }

    private boolean renderNewElement(String targetRef, String parentRef, WXComponent component, int[] realSize){
        boolean handle = component.getHostView() instanceof ViewGroup;
        if(!handle){
            int[] position = interactionAbsoluteMap.get(targetRef);
            Rect rect = new Rect();
            rect.left = position[0];
            rect.top = position[1];
            rect.right = rect.left + realSize[0];
            rect.bottom = rect.top + realSize[1];

            Rect checkRect = new Rect();
            checkRect.left = rect.left + ((rect.right - rect.left) * 2)/10;
            checkRect.right = rect.right - ((rect.right - rect.left) * 2)/10;
            checkRect.top = rect.top + ((rect.bottom -rect.top) * 2)/10;
            checkRect.bottom = rect.bottom - ((rect.bottom -rect.top) * 2)/10;

            handle = true;
            for(Rect render : renderRects){
                if(render.contains(checkRect)){
                    handle = false;
                    if(Global.isDebug()){
                        Log.i("CalInteraction","该区域已被其他元素渲染过，ignore掉 , x : " + position[0] + " , y : " + position[1]
                                + " , width : " + realSize[0] + " , height : " + realSize[1]);
                    }

                    break;
                }
            }

            if(handle){
                renderRects.add(rect);
                renderArea += ((rect.right - rect.left) * (rect.bottom - rect.top));
                if(Global.isDebug()){
                    int[] parentAbsoluteXY = interactionAbsoluteMap.get(parentRef);
                    Log.d("CalInteraction",
                            "渲染了一块区域 , x : " + position[0] + " , y : " + position[1]
                                    + " , width : " + realSize[0] + " , height : " + realSize[1]
                                    + " , key : " + targetRef
                                    + " , parentX : " + parentAbsoluteXY[0] + " , parentY : " + parentAbsoluteXY[1]
                                    + " , parentW : " + component.getParent().getLayoutSize().getWidth()
                                    + " , parentH : " + component.getParent().getLayoutSize().getHeight()
                    );
                }
            }

        }
        return handle;
    }


    private int[] getRealSize(WXComponent component){
        try{
            int width = (int)component.getLayoutSize().getWidth();
            int height = (int)component.getLayoutSize().getHeight();
            return new int[]{width,height};
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * If filled is still false, the next measured component allocates fresh zeroed arrays, so the
     * coverage gathered so far is forgotten.
     */
    public void releaseRes(){
        xArea = null;
        yArea = null;
    }

    /**
     * 记录触发wxInteraction点的时间
     */
    public void setOutWxInteractionTime() {
        // Calling again replaces the earlier moment; the cap applies to wxInteraction stages
        // reported afterwards.
        outWxInteractionTime = WXUtils.getFixUnixTime();
    }
}
