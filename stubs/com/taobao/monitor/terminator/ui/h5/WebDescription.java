// Stand-in for the APM SDK class WebDescription: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.ui.h5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebDescription {
    private final Map<String, Object> values = new HashMap<>();

    public List<WebDescription.WebViewElement> getBody() {
        Object v = values.get("body");
        return v instanceof List ? (List<WebDescription.WebViewElement>) v : null;
    }

    public WebDescription.WebViewHeader getHeader() {
        Object v = values.get("header");
        return v instanceof WebDescription.WebViewHeader ? (WebDescription.WebViewHeader) v : null;
    }

    public Object getRatio() {
        Object v = values.get("ratio");
        return v instanceof Object ? (Object) v : null;
    }

    public interface WebViewElement {
        Object getBackground();

        String getExtend();

        int getHeight();

        int getLeft();

        int getTop();

        Object getType();

        Object getTypeId();

        long getWidth();

        void setBackground(int number);

        void setExtend(String value);

        void setHeight(int number);

        void setLeft(int number);

        void setTop(int number);

        void setType(String value);

        void setTypeId(String value);

        void setWidth(int number);
    }

    public interface WebViewHeader {
        int getHeight();

        long getWidth();
    }
}
