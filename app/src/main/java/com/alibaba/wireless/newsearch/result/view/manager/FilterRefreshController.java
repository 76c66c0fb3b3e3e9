/*
 * Decides whether the current filter list from a FilterViewModel is handed to a
 * ChildSearchViewModel. refreshEnabled starts from the constructor and changes through
 * setRefreshEnabled, which then calls _onViewCreated. That method reads the flag through
 * getRefreshEnabled and, when it is true, passes the current value of getAllFiltersLive() to
 * trackRenderedFilters. Each method can be redirected to surgeon$dispatch under its own key.
 */
package com.alibaba.wireless.newsearch.result.view.manager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel;
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean;

import app.aisummary.ChildSearchViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FilterRefreshController {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public final FilterViewModel viewModel;
    @NotNull
    public final ChildSearchViewModel resultSink;
    public boolean refreshEnabled;

    public FilterRefreshController(@NotNull FilterViewModel viewModel, @NotNull ChildSearchViewModel resultSink, boolean refreshEnabled) {
        this.viewModel = viewModel;
        this.resultSink = resultSink;
        this.refreshEnabled = refreshEnabled;
    }

    public final void setRefreshEnabled(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, enable});
            return;
        }
        this.refreshEnabled = enable;
        // Enabling pushes the filters at once, while disabling only clears the flag. The
        // constructor pushes nothing, so a flag that starts as true sends nothing until this runs.
        this._onViewCreated();
    }

    // 开启时把当前的筛选项交给 resultSink
    private final void _onViewCreated() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (this.getRefreshEnabled()) {
            // LiveData.getValue returns null when no value has been set yet, so the sink can
            // receive null.
            List<QFilterBean> value = this.viewModel.getAllFiltersLive().getValue();
            this.resultSink.trackRenderedFilters(value);
        }
    }

    public final boolean getRefreshEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return refreshEnabled;
    }
}
