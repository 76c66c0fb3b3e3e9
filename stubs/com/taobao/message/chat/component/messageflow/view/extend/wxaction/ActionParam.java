// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionParam
// (outside code, not in the tree): what a message action call carries: the actions as a JSON uri, the context, the
// props of the message view, the tracking param, and whether it runs async and returns an intent.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;

import java.util.Map;

public class ActionParam {
    private boolean async;
    private Context context;
    private boolean returnIntent;
    private String uri;
    private Map<String, Object> props;
    private Object utParam;

    public boolean isAsync() { return async; }
    public void setAsync(boolean async) { this.async = async; }
    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public boolean isReturnIntent() { return returnIntent; }
    public void setReturnIntent(boolean returnIntent) { this.returnIntent = returnIntent; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public Map<String, Object> getProps() { return props; }
    public void setProps(Map<String, Object> props) { this.props = props; }
    public Object getUtParam() { return utParam; }
    public void setUtParam(Object utParam) { this.utParam = utParam; }
}
