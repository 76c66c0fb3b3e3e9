/*
 * Holds the timing points of one native page load. toString serialises them as JSON with type,
 * url, pageName and a stages array for onCreate, visible, usable and interactive. Absolute stage
 * times come from adding each time's offset from createdTime to onCreatedSystemTime. createdTime
 * and the visible, usable and interactive times must therefore share one clock, while
 * onCreatedSystemTime anchors them on the clock written to the output. Any stage time still at 0
 * is reported as -1.
 */
package com.taobao.monitor.impl.data.newvisible;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVisibleData
{
    private final String type = "native";

    /**
     * These defaults are what toString emits for fields that were never set.
     */
    private String url = "NULL";
    private long onCreatedSystemTime = 0;
    private long createdTime = 0;

    private long visibleTime = 0;
    private long usableTime = 0;
    private long interactiveTime = 0;
    private String extend = "";

    static
    {
        ReportUtil.addClassCallTime(-1291391013);
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
    }

    public void setVisibleTime(long visibleTime)
    {
        this.visibleTime = visibleTime;
    }

    public void setUsableTime(long usableTime)
    {
        this.usableTime = usableTime;
    }

    public void setInteractiveTime(long interactiveTime)
    {
        this.interactiveTime = interactiveTime;
    }

    public void setOnCreatedSystemTime(long systemTime)
    {
        this.onCreatedSystemTime = systemTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        JSONObject data = new JSONObject();
        // A JSONException from put is swallowed, so toString then returns only the fields added
        // before the failure.
        try
        {
            data.put("type", type);
            data.put("url", url);
            // The extend value is emitted under the key pageName.
            data.put("pageName", extend);

            JSONArray appNodes = new JSONArray();

            JSONObject createNode = new JSONObject();
            createNode.put("stageName", "onCreate");
            createNode.put("beginTime", onCreatedSystemTime);
            createNode.put("createdTime", createdTime);
            // endTime equals beginTime, so onCreate is recorded as a point of zero length.
            createNode.put("endTime", onCreatedSystemTime);
            appNodes.put(createNode);

            JSONObject visibleNode = new JSONObject();
            visibleNode.put("stageName", "visible");
            visibleNode.put("beginTime", onCreatedSystemTime);
            // Example: onCreatedSystemTime 1000, createdTime 50 and visibleTime 350 give
            // visibleDuration 300 and endTime 1000 + 350 - 50 = 1300.
            visibleNode.put("visibleDuration", visibleTime > 0 ?
                    (visibleTime - createdTime) : -1);
            visibleNode.put("endTime", visibleTime > 0 ?
                    (onCreatedSystemTime + visibleTime - createdTime) : -1);
            appNodes.put(visibleNode);

            JSONObject usableNode = new JSONObject();
            usableNode.put("stageName", "usable");
            // The usable stage begins where the visible stage ends, so it reports -1 whenever
            // visibleTime is unset, even if usableTime is set.
            usableNode.put("beginTime", visibleTime > 0 ?
                    (onCreatedSystemTime + visibleTime - createdTime) : -1);
            // Durations are measured from createdTime, not from the previous stage. Each one
            // therefore covers the whole load up to that point.
            usableNode.put("usableDuration", usableTime > 0 ?
                    (usableTime - createdTime) : -1);
            usableNode.put("endTime", usableTime > 0 ?
                    (onCreatedSystemTime + usableTime - createdTime) : -1);
            appNodes.put(usableNode);

            JSONObject interactiveNode = new JSONObject();
            interactiveNode.put("stageName", "interactive");
            // The interactive stage likewise begins at the usable stage's end.
            interactiveNode.put("beginTime", usableTime > 0 ?
                    (onCreatedSystemTime + usableTime - createdTime) : -1);
            interactiveNode.put("interactiveDuration", interactiveTime > 0 ?
                    (interactiveTime - createdTime) : -1);
            interactiveNode.put("endTime", interactiveTime > 0 ?
                    (onCreatedSystemTime + interactiveTime - createdTime) : -1);

            appNodes.put(interactiveNode);

            data.put("stages", appNodes);
        } catch (Exception e){

        }

        return data.toString();
    }

}
