/*
 * Host proxy for monitoring a mini app. It records performance dimensions, events and timed stages
 * against an App, and it sends custom and control tracking hits. It also follows page appear and
 * disappear, and afterwards it can update a page's name, parameters, properties and URL. Errors
 * are reported with category and code strings plus maps of arguments and status.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface ITriverMonitorProxy extends Proxiable {

    public void addDatas2Performance(App app, String dimensionName, Map<String, String> data);

    public void addData2Performance(App app, String dimensionName, String data);

    public void addEvent2Performance(App app, String eventName, Map<String, String> eventParams);

    /**
     * Stages can be recorded with an explicit long time or, in the next overload, with no time at
     * all.
     */
    public void addStagePerformance(App app, String stage, long time);

    public void addStagePerformance(App app, String stage);

    public boolean customAdvance(String eventLabel, String arg, String param, String handler, String type, Map<String, String> map);

    /**
     * Takes the same arguments as the six-argument form, plus an extra map that holds Object
     * values.
     */
    public boolean customAdvance(String eventLabel, String arg, String param, String handler, String type, Map<String, String> map, Map<String, Object> extra);

    public boolean controlHit(String eventName, Map<String, String> map);

    /**
     * Page tracking takes the page as a plain Object, and the update methods below identify the
     * page by an Object pageId.
     */
    public boolean skipPage(Object page);

    public boolean pageAppear(Object page);

    public boolean pageDisappear(Object page);

    /**
     * 结合上一个customAdvance，调用（args值相同）此API来更新PageName，UtParam（更新进下个页面，而不是更新当前页面），属性
     *
     * @param pageId
     * @param pageName
     * @return
     */
    public boolean updateNextPageUtparam(Object pageId, String pageName);

    /**
     * 结合上一个customAdvance，调用（args值相同）此API来更新PageName，UtParam，属性
     *
     * @param pageId
     * @param map
     * @return
     */
    public boolean updateNextPageProperties(Object pageId, Map<String, String> map);

    /**
     * 结合上一个customAdvance，调用（args值相同）此API来更新PageName，参数（更新进下个页面，而不是更新当前页面）
     *
     * @param pageId
     * @param args
     * @return
     */
    public boolean updatePageName(Object pageId, String args);

    /**
     * 结合一个pageAppear类型，进行页面参数刷新
     *
     * @param pageId
     * @param args
     * @return
     */
    public boolean updatePageUtparam(Object pageId, String args);

    /**
     * 结合一个pageAppear类型，进行页面扩展属性刷新
     *
     * @param pageId
     * @param map
     * @return
     */
    public boolean updatePageProperties(Object pageId, Map<String, String> map);

    public boolean updatePageUrl(Object pageId, String url);

    /**
     * Unlike most methods here, error returns nothing, and both of its maps hold Object values.
     */
    public void error(String errSubReason, String errorCategory, String errorCode, Map<String, Object> arg, Map<String, Object> status);

}
