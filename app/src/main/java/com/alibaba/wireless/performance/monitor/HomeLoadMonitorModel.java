/*
 * Turns each home-page loading event into a Stage record and hands it to the inherited collect, so
 * every callback builds one Stage and then calls collect. Start events attach a SpanInfo with
 * flags false,true and a span key. The matching end event passes flags true,false, the same key
 * and a "succeed" or "failed" result. Start and end must therefore build identical key strings for
 * a span to pair up. Per-item keys join an event prefix to the page, component or view name, and
 * LoadMonitor owns the one instance and forwards app start and launch-interactive to it.
 */
package com.alibaba.wireless.performance.monitor;

public class HomeLoadMonitorModel extends AbstractLoadMonitorModel implements LoadMonitorModel {
    @Override
    public String getName() {
        // The name is a fixed string that does not follow the class name.
        return "FalcoUT";
    }

    public void onDataVerifyFailed(String subPage, String reason) {
        collect(new Stage("onDataVerifyFailed", subPage, reason));
    }

    @Override
    public void loadFrom(String from) {
        // Unlike most events, which pass an empty detail, this one passes getFirstInfo() as the
        // detail and adds the extra true argument.
        collect(new Stage("loadFrom", from, getFirstInfo(), true));
    }

    @Override
    public void loadTo(String to) {
        // The stage is recorded as initHomeFragment rather than loadTo, so search for that name
        // when tracing this call.
        collect(new Stage("initHomeFragment", to, getFirstInfo(), true));
    }

    @Override
    public void onAppStart() {
        collect(new Stage("onAppStart", "App", "", true));
    }

    @Override
    public void onPageCreate(String page) {
        // Opens the span keyed onPageCreate, which either onPageDestroy or onLaunchInteractive
        // closes, since both reuse that exact key.
        collect(new Stage("onPageCreate", page, getFirstInfo(), new SpanInfo(false, true, "onPageCreate", "")));
    }

    @Override
    public void onPageResume(String page) {
        collect(new Stage("onPageResume", page, ""));
    }

    @Override
    public void onPagePause(String page) {

    }

    @Override
    public void onPageDestroy(String page) {
        // The key has no page suffix, so every page name passed in closes the same onPageCreate
        // span.
        collect(new Stage("onPageDestroy", page, "", new SpanInfo(true, false, "onPageCreate", "", "succeed")));
    }

    @Override
    public void onSubPageCreate(String subPage) {
        // For example, subPage "feed" opens span onSubPageCreate_feed; onSubPageDestroy("feed")
        // closes it, and onRenderSucceed("feed") names it as its second key.
        collect(new Stage("onSubPageCreate", subPage, getFirstInfo(), new SpanInfo(false, true, "onSubPageCreate_" + subPage, "")));
    }

    @Override
    public void onSubPageDestroy(String subPage) {
        collect(new Stage("onSubPageDestroy", subPage, "", new SpanInfo(true, false, "onSubPageCreate_" + subPage, "", "succeed")));
    }

    @Override
    public void onSubPageResume(String subPage) {
        collect(new Stage("onSubPageResume", subPage, "", new SpanInfo(false, true, "onSubPageResume_" + subPage, "")));
    }

    @Override
    public void onSubPagePause(String subPage) {
        // Pause ends the span that resume opened under onSubPageResume_ plus the sub-page, so each
        // resume and pause pair forms one span.
        collect(new Stage("onSubPagePause", subPage, "", new SpanInfo(true, false, "onSubPageResume_" + subPage, "", "succeed")));
    }

    @Override
    public void onPreLoadStarted(String subPage) {
        collect(new Stage("onPreLoadStarted", subPage, "", true));
    }

    @Override
    public void onViewCacheStarted(String view) {
        collect(new Stage("onViewCacheStarted", view, "", new SpanInfo(false, true, "onViewCache_" + view, "")));
    }

    @Override
    public void onViewCacheEnded(String view) {
        collect(new Stage("onViewCacheEnded", view, "", new SpanInfo(true, false, "onViewCache_" + view, "", "succeed")));
    }

    @Override
    public void onViewCacheHitSucceed(String view) {
        collect(new Stage("onViewCacheHitSucceed", view, ""));
    }

    @Override
    public void onViewCacheHitFailed(String view) {
        collect(new Stage("onViewCacheHitFailed", view, ""));
    }

    @Override
    public void onDXPreRenderStarted(String subPage) {
        // The stage name says DXTemplate while the span key uses onDXPreRender_, which
        // onDXPreRenderEnded repeats to close it.
        collect(new Stage("onDXTemplatePreRenderStarted", subPage, "", new SpanInfo(false, true, "onDXPreRender_" + subPage, "")));
    }

    @Override
    public void onDXPreRendered(String view) {
        collect(new Stage("onDXPreRendered", view, ""));
    }

    @Override
    public void onDXPreRenderEnded(String subPage) {
        collect(new Stage("onDXTemplatePreRenderEnded", subPage, "", new SpanInfo(true, false, "onDXPreRender_" + subPage, "", "succeed")));
    }

    @Override
    public void onPreRenderStarted(String subPage) {
        // These four pre-render events record stage names with the OldCyber prefix, and this start
        // also sets the detail to InitHomePreRenderTask instead of an empty string.
        collect(new Stage("onOldCyberPreRenderStarted", subPage, "InitHomePreRenderTask", new SpanInfo(false, true, "onPreRender_" + subPage, "")));
    }

    @Override
    public void onPreRenderFinished(String subPage) {
        collect(new Stage("onOldCyberPreRenderFinished", subPage, "", new SpanInfo(true, false, "onPreRender_" + subPage, "", "succeed")));
    }

    @Override
    public void onPreRenderSucceed(String subPage) {
        collect(new Stage("onOldCyberPreRenderSucceed", subPage, ""));
    }

    @Override
    public void onPreRenderFailed(String subPage) {
        collect(new Stage("onOldCyberPreRenderFailed", subPage, ""));
    }

    @Override
    public void onPreRenderHitStarted(String subPage) {
        collect(new Stage("onPreRenderHitStarted", subPage, ""));
    }

    @Override
    public void onPreRenderHitSucceed(String subPage) {
        collect(new Stage("onPreRenderHitSucceed", subPage, ""));
    }

    @Override
    public void onPreRenderHitFailed(String subPage, String reason) {
        // The failure reason travels as the stage detail, and none of the hit events opens or
        // closes a span.
        collect(new Stage("onPreRenderHitFailed", subPage, reason));
    }

    @Override
    public void onCacheDataLoadStarted(String subPage) {
        collect(new Stage("onCacheDataLoadStarted", subPage, "", new SpanInfo(false, true, "onCacheDataLoad_" + subPage, "")));
    }

    @Override
    public void onCacheDataLoadSucceed(String subPage, String from) {
        // The from value becomes the detail, recording the data's source, while the
        // onCacheDataLoad_ span closes as succeed.
        collect(new Stage("onCacheDataLoadSucceed", subPage, from, new SpanInfo(true, false, "onCacheDataLoad_" + subPage, "", "succeed")));
    }

    @Override
    public void onCacheDataSaved(String subPage) {
        // The stage is recorded as onCacheDataSaveSucceed, a name that differs from the method
        // name.
        collect(new Stage("onCacheDataSaveSucceed", subPage, ""));
    }

    @Override
    public void onDataLoadStarted(String subPage) {
        collect(new Stage("onDataLoadStarted", subPage, "", true, new SpanInfo(false, true, "onDataLoad_" + subPage, "")));
    }

    @Override
    public void onDataLoadSucceed(String subPage) {
        collect(new Stage("onDataLoadSucceed", subPage, "", true, new SpanInfo(true, false, "onDataLoad_" + subPage, "", "succeed")));
    }

    @Override
    public void onDataLoadFailed(String subPage, String reason) {
        // Ends the same onDataLoad_ span as onDataLoadSucceed, but with a failed result and the
        // reason as the detail.
        collect(new Stage("onDataLoadFailed", subPage, reason, true, new SpanInfo(true, false, "onDataLoad_" + subPage, "", "failed")));
    }

    @Override
    public void onLaunchInteractive() {
        // Closes the page-level onPageCreate span with four SpanInfo arguments and no result
        // string, where the other span ends pass five.
        collect(new Stage("onLaunchInteractive", "", "", true, new SpanInfo(true, false, "onPageCreate", "")));
    }

    @Override
    public void onReload(String subPage) {
        collect(new Stage("onReload", subPage, ""));
    }

    @Override
    public void onRefreshSucceed(String subPage) {
        collect(new Stage("onRefreshSucceed", subPage, ""));
    }

    @Override
    public void onRenderSucceed(String subPage) {
        // Both flags are false here, and the second key names the span that onSubPageCreate opened
        // for the same sub-page.
        collect(new Stage("onRenderSucceed", subPage, "", new SpanInfo(false, false, "onRenderSucceed_" + subPage, "onSubPageCreate_" + subPage)));
    }

    @Override
    public void onComponentDataLoadStarted(String component) {
        collect(new Stage("onComponentDataLoadStarted", component, "", true, new SpanInfo(false, true, "onComponentDataLoad_" + component, "")));

    }

    @Override
    public void onComponentDataLoadSucceed(String component, String from) {
        collect(new Stage("onComponentDataLoadSucceed", component, from, new SpanInfo(true, false, "onComponentDataLoad_" + component, "", "succeed")));
    }

    @Override
    public void onComponentDataLoadFailed(String component, String reason) {
        // Unlike the success case, this failure also passes the extra true argument.
        collect(new Stage("onComponentDataLoadFailed", component, reason, true, new SpanInfo(true, false, "onComponentDataLoad_" + component, "", "failed")));
    }

    @Override
    public void onComponentCacheDataLoadStarted(String component) {
        collect(new Stage("onComponentCacheDataLoadStarted", component, "", new SpanInfo(false, true, "onComponentCacheDataLoad_" + component, "")));
    }

    @Override
    public void onComponentCacheDataLoadSucceed(String component, String from) {
        collect(new Stage("onComponentCacheDataLoadSucceed", component, from, new SpanInfo(true, false, "onComponentCacheDataLoad_" + component, "", "succeed")));

    }

    @Override
    public void onComponentCacheDataLoadFailed(String component, String reason) {
        collect(new Stage("onComponentCacheDataLoadFailed", component, reason, new SpanInfo(true, false, "onComponentCacheDataLoad_" + component, "", "failed")));
    }

    @Override
    public void onComponentDataInvalid(String component, String reason) {
        collect(new Stage("onComponentDataInvalid", component, reason));
    }

    @Override
    public void onComponentBindDataStarted(String component) {
        collect(new Stage("onComponentBindDataStarted", component, ""));
    }

    @Override
    public void onComponentNotifyChange(String component) {
        collect(new Stage("onComponentNotifyChange", component, ""));
    }

    @Override
    public void collect(Stage stage) {
        // Delegates unchanged to the parent collect, and every event method above funnels through
        // here.
        super.collect(stage);
    }
}
