// Stand-in for the PopLayer (pop-up layer) SDK class Event: only what the app calls.
package com.alibaba.poplayer.trigger;

public class Event {
    public String uri;
    public String param;
    public String curPage;
    public String curPageUrl;
}
