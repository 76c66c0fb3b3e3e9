/*
 * Pull-to-refresh wrapper whose scrolling content is a HeaderGridView, built as the inner
 * InternalGridView with the gridview id. The inner grid hands empty-view setup to the outer
 * wrapper and still offers a separate path to its own grid implementation, and it makes context
 * menu info reachable from the wrapper. Each method first checks the surgeon hook for its method
 * key; when the hook reports support, the call is handed to it and the body is skipped.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.HeaderGridView;

public class PullToRefreshHeadGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {
    private static transient ISurgeon $surgeonFlag;

    public PullToRefreshHeadGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeadGridView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshHeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HeaderGridView) surgeon.surgeon$dispatch("1", new Object[]{this, context, attrs});
        }
        // The outer getContextMenuInfo casts the refreshable view to InternalGridView, so that
        // cast holds only while this method keeps creating that class.
        InternalGridView internalGridView = new InternalGridView(context, attrs);
        internalGridView.setId(R.id.gridview);
        return internalGridView;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ContextMenu.ContextMenuInfo) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
    }

    /**
     * Non-static, because setEmptyView needs the enclosing wrapper instance.
     */
    public class InternalGridView extends HeaderGridView implements EmptyViewMethodAccessor {
        private static transient ISurgeon $surgeonFlag;

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, emptyView});
                return;
            }
            // Empty-view requests made on the grid itself are sent to the wrapper instead of being
            // applied here.
            PullToRefreshHeadGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, emptyView});
            } else {
                // Calls the grid's own implementation through super; calling this.setEmptyView
                // would route back to the wrapper instead.
                super.setEmptyView(emptyView);
            }
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ContextMenu.ContextMenuInfo) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // View.getContextMenuInfo is protected, so this public override exposes the grid's
            // menu info to the wrapper.
            return super.getContextMenuInfo();
        }
    }
}
