package log;

import com.alibaba.fastjson.JSONObject;

/**
 * One log entry of a LogGroup: its key-value content.
 */
public class LogItem {
    private JSONObject content;

    public void setContent(JSONObject content) {
        this.content = content;
    }
}
