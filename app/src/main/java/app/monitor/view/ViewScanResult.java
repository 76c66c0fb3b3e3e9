package app.monitor.view;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.TreeSet;

import app.monitor.ViewErrorRecord;

/**
 * Accumulated state of one view scan; records is a TreeSet, so records that compare equal are kept
 * once.
 */
public final class ViewScanResult {
    public boolean demoted;
    public final TreeSet<ViewErrorRecord> records;
    /**
     * The view is excluded from JSON so the result can be serialized.
     */
    @JSONField(serialize = false)
    public View view;
    public int viewCount;
    /**
     * Names the scanned view in reports: its class and, when it has one, its id (hex).
     */
    public String identifier;

    public ViewScanResult(View view) {
        this.view = view;
        this.identifier = view == null ? "" : view.getClass().getSimpleName()
                + (view.getId() != View.NO_ID ? "#" + Integer.toHexString(view.getId()) : "");
        this.records = new TreeSet<>();
    }
}
