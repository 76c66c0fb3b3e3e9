package android.taobao.windvane.webview;

// Stand-in for the WindVane interface IUrlFilter: a page host whose URLs may be checked against the URL config; it
// answers whether that check (for the page, and globally) is on, and whether every URL may open.
public interface IUrlFilter {
    boolean allowAllOpen();

    void setAllowAllOpen(boolean allowAllOpen);

    boolean canUseUrlConfig();

    void setUrlConfigSwitch(boolean enabled);

    boolean canUseGlobalUrlConfig();

    void setGlobalUrlConfigSwitch(boolean enabled);
}
