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

    public ViewScanResult(View view) {
        this.view = view;
        this.records = new TreeSet<>();
    }
}
