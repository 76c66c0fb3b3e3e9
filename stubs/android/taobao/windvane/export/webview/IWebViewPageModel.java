package android.taobao.windvane.export.webview;

// Stand-in for the WindVane interface IWebViewPageModel: the performance record of one page (named stages with their times, named properties).
public interface IWebViewPageModel {
    void onStage(String name, long time);

    void onProperty(String name, Object value);
}
