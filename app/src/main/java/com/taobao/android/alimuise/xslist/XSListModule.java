/*
 * Builds a vertical staggered-grid RecyclerView for a UINode and renders each cell in its own MUS
 * instance, using a template shared by all cells with the same tplId. updateDataSource parses JSON
 * items into CellBean objects cached by dataId and asks the template manager for their templates.
 * It replaces the adapter list only when that request's callback runs and no newer update has
 * started. Each CellViewHolder prepares one instance on its first bind and refreshes it
 * afterwards, keeping at most one pending bind while a render is in flight. Gap setters only store
 * values: commitAttrs turns them into padding, and the item decoration reads them on every layout
 * pass.
 */
package com.taobao.android.alimuise.xslist;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSInstanceConfig;
import com.taobao.android.muise_sdk.MUSInstanceFactory;
import com.taobao.android.muise_sdk.ui.UINode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class XSListModule {

    private static final String LOG_TAG = "XSList.Module";

    private final UINode mTarget;
    private final Context mContext;

    private RecyclerView mView;
    private XSAdapter mAdapter;
    private XSTemplateManager mTemplateManager = new XSTemplateManager();

    /**
     * Templates keyed by tplId. findTemplate creates positive ids on demand, while negative
     * (remote) ids are added only by CellBean.parse, together with their url and md5.
     */
    private final SparseArray<Template> mTemplateMap = new SparseArray<>();
    /**
     * Parsed cells keyed by dataId. Entries are never removed, so a dataId seen again reuses its
     * first parse even if its JSON has changed.
     */
    private final SparseArray<CellBean> mDataMap = new SparseArray<>();
    private final ArrayList<CellBean> mDataList = new ArrayList<>();
    /**
     * Every holder ever created, so that destroy() also reaches holders that are sitting in the
     * recycled pool.
     */
    private final Set<CellViewHolder> mVHs = new HashSet<>();
    private int mSpanCount = 1;
    private int mLeftGap;
    private int mRightGap;
    private int mColumnGap;
    /**
     * Number of positions from the end that trigger endreached. With the default of 1, only the
     * very last item counts.
     */
    private int mEndReachThreshold = 1;
    /**
     * Incremented on each updateDataSource call, so a template callback from an older call can see
     * that it is stale and drop its list.
     */
    private int mDataVersion = 0;

    /**
     * Reused buffer for the last visible position of each span, reallocated when the span count
     * changes.
     */
    private int[] mTmpArray = new int[2];

    public XSListModule(UINode target, Context context){
        mTarget = target;
        mContext = context;
        ensureRecyclerView();
    }

    public CellBean findDataById(int dataId) {
        return mDataMap.get(dataId);
    }

    /**
     * Creates and registers an empty template for an unknown positive id. For a negative id it
     * returns null when absent, so that CellBean.parse can fill in the url and md5.
     */
    public Template findTemplate(int templateId) {
        Template template = mTemplateMap.get(templateId);
        if(templateId > 0 && template == null){
            template = new Template();
            template.index = templateId;
            mTemplateMap.put(templateId, template);
        }
        return template;
    }

    /**
     * Runs once, from the constructor. The layout manager starts with one span, and
     * updateColumnCount later changes it in place.
     */
    private void ensureRecyclerView() {
        if(mView == null){
            mView = new RecyclerView(mContext);
            RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL);
            mView.setLayoutManager(layoutManager);
            mView.addItemDecoration(new XSListDecoration());
            mAdapter = new XSAdapter();
            // Stable ids come from CellBean.id (the dataId), so RecyclerView can keep holders
            // matched to the same data across notifyDataSetChanged.
            mAdapter.setHasStableIds(true);
            mView.setAdapter(mAdapter);
            // Lets cells draw into the side padding from commitAttrs, which full-span cells reach
            // through negative decoration offsets.
            mView.setClipToPadding(false);
            mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int lastIndex = findLastVisibleItemPosition();
                    if(lastIndex < 0){
                        return;
                    }
                    if(mAdapter.getItemCount() <= 0){
                        return;
                    }
                    // Fires at most once per distinct last visible index, so repeated small
                    // scrolls near the end don't resend the event.
                    if(mLastEventIndex == lastIndex){
                        return;
                    }
                    mLastEventIndex = lastIndex;
                    // Example: with 20 items and a threshold of 3, the event fires once the last
                    // visible index reaches 17 or more.
                    if(lastIndex < mAdapter.getItemCount() - mEndReachThreshold){
                        return;
                    }
                    if(!mTarget.hasEvent("endreached")){
                        return;
                    }
                    JSONObject jo = new JSONObject();
                    jo.put("index", lastIndex);
                    mTarget.getInstance().fireEventOnNode(mTarget.getNodeId(), "endreached", jo);
                }
            });
        }
    }

    /**
     * Set before the threshold test, so it also tracks indexes far from the end.
     */
    private int mLastEventIndex = -1;

    /**
     * Returns the largest last-visible position across all spans, ignoring spans that report -1.
     * Returns -1 when no span shows an item or when the layout manager isn't staggered.
     */
    public int findLastVisibleItemPosition() {
        int last = -1;
        RecyclerView.LayoutManager layoutManager = mView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            if(spanCount != mTmpArray.length){
                mTmpArray = new int[spanCount];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(mTmpArray);
            int maxSize = -1;
            if (mTmpArray != null && mTmpArray.length > 0) {
                maxSize = Integer.MIN_VALUE;
                for (int value : mTmpArray) {
                    if (value == -1) continue;
                    if (value > maxSize) {
                        maxSize = value;
                    }
                }

                if (maxSize == Integer.MIN_VALUE) {
                    maxSize = -1;
                }
            }

            last = maxSize;
        }
        return last;
    }

    public void setCallback(final XSListCallback callBack) {
        mCallback = callBack;
    }

    private XSListCallback mCallback;

    public void onEndReach() {
        if(mCallback != null){
            mCallback.onReachEnd();
        }
    }

    public interface XSListCallback{
        void onReachEnd();
    }

    /**
     * A null or empty input clears the list at once. Otherwise the new list is built now but
     * applied only inside the template callback.
     */
    public void updateDataSource(JSONArray dataSource) {
        final int version = ++mDataVersion;
        if(dataSource != null && !dataSource.isEmpty()) {
            int size = dataSource.size();
            final List<CellBean> newList = new ArrayList<>();
            final List<Template> templates = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject item = dataSource.getJSONObject(i);
                int dataId = item.getIntValue("dataId");
                // getIntValue yields 0 for a missing key, so 0 marks an item without a usable id.
                if(dataId == 0){
                    // INVALID
                    continue;
                }
                CellBean data = mDataMap.get(dataId);
                if(data == null){
                    // parse returns null for tplId 0, or for an unknown negative tplId that has no
                    // tpl object. That null is stored, but get returns null again next time, so
                    // the item is reparsed and skipped again.
                    data = CellBean.parse(this, dataId, item);
                    mDataMap.put(dataId, data);
                }
                if(data != null){
                    newList.add(data);
                    templates.add(data.template);
                }
            }
            // The callback discards its list if updateDataSource has run again since, so only the
            // newest request reaches the adapter.
            mTemplateManager.requireTemplate(mTarget.getInstance(), templates, new Runnable() {
                @Override
                public void run() {
                    if(version != mDataVersion){
                        return;
                    }
                    mDataList.clear();
                    mDataList.addAll(newList);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // The version was bumped above, so any template callback still pending from an earlier
            // update is ignored.
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void updateColumnWidth(int columnWidth) {

    }

    public void updateColumnGap(int columnGap) {
        mColumnGap = columnGap;
    }

    /**
     * Counts below 1 fall back to a single column. Unlike the gap setters, this applies to the
     * layout manager immediately.
     */
    public void updateColumnCount(int spanCount) {
        mSpanCount = spanCount;
        if(mSpanCount <= 0){
            mSpanCount = 1;
        }
        ((StaggeredGridLayoutManager)mView.getLayoutManager()).setSpanCount(mSpanCount);
    }

    public void updateLeftGap(int leftGap) {
        mLeftGap = leftGap;
    }

    public void updateRightGap(int rightGap) {
        mRightGap = rightGap;
    }

    public void updateReachEndThreshold(int threshold) {
        mEndReachThreshold = threshold;
    }

    public void commitAttrs(){
        // Each normal cell adds half a column gap on both sides, so the padding subtracts that
        // half. Example: leftGap 12 and columnGap 8 give padding 8, plus the cell's 4, placing the
        // first column 12 from the edge.
        mView.setPadding(mLeftGap - mColumnGap / 2, 0, mRightGap - mColumnGap / 2, 0);
        mView.requestLayout();
    }

    public View getView() {
        return mView;
    }

    /**
     * The 400px minimum height keeps unrendered cells visible as placeholders. It is reset to 0
     * after a render or refresh succeeds.
     */
    private static FrameLayout createRootView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        layout.setMinimumHeight(400);
        return layout;
    }

    /**
     * Uses the template index as the view type, so a holder is only reused for cells of the same
     * template.
     */
    private class XSAdapter extends RecyclerView.Adapter<CellViewHolder> {

        @Override
        public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CellViewHolder vh = new CellViewHolder(parent.getContext());
            mVHs.add(vh);
            return vh;
        }

        @Override
        public void onBindViewHolder(CellViewHolder holder, int position) {
            CellBean data = getData(position);
            holder.bindData(data);
            // Cell roots are created with RecyclerView.LayoutParams, so they are converted once to
            // the staggered type before full span can be set.
            if(!(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)){
                holder.itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams()));
            }
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // A non-zero type makes the cell span all columns.
            lp.setFullSpan(data.isFullSpan());
            // Lets a recycled holder pick up a changed full-span flag.
            holder.itemView.requestLayout();
        }

        @Override
        public long getItemId(int position) {
            CellBean data = getData(position);
            return data.id;
        }

        @Override
        public int getItemViewType(int position) {
            CellBean data = getData(position);
            return data.template.index;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public CellBean getData(int position) {
            return mDataList.get(position);
        }
    }

    /**
     * Owns one MUS instance, tied to the first template it binds. Its flags track whether it is
     * prepared, mid-render, fatally failed or destroyed.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements IMUSRenderListener {

        private MUSInstance mInstance;

        private boolean mPrepared = false;
        private boolean mFatal = false;
        private boolean mRendering = false;
        private boolean mDestroy = false;

        private CellBean mLastBindData = null;
        /**
         * Only the latest bind requested during a render is kept, and earlier ones are
         * overwritten.
         */
        private CellBean mNextBind = null;

        private Template mTemplate = null;

        public CellViewHolder(Context context) {
            super(createRootView(context));
        }

        public void bindData(CellBean data) {
            if(mFatal || mDestroy){
                Log.e(LOG_TAG, "bind on Fatal/Destroy: " + data + " at " + getAdapterPosition());
                return;
            }

            // Locks in the first bound template and refuses a different one. Matching view types
            // from getItemViewType keep the template the same.
            if(mTemplate == null){
                mTemplate = data.template;
            } else if(mTemplate != data.template){
                Log.e(LOG_TAG, "template invalid: " + data + " at " + getAdapterPosition());
                return;
            }

            // Asks the template manager for the bytes when they are absent. If they are still
            // null, the bind is abandoned and the cell keeps its placeholder height.
            if(mTemplate.bytes == null){
                mTemplateManager.getTemplateData(mTemplate);
            }

            if(mTemplate.bytes == null){
                Log.e(LOG_TAG, "模板下载失败: " + data + " at " + getAdapterPosition());
                return;
            }

            // Rebinding the same CellBean object does nothing and cancels any queued bind, because
            // that data is already shown or rendering.
            if(mLastBindData == data){
                Log.i(LOG_TAG, "Skip: " + data + " at " + getAdapterPosition());
                mNextBind = null;
                return;
            }

            // While a render or refresh is pending, the data is queued and bound by tryRenderNext
            // once the render succeeds.
            if(mRendering){
                Log.i(LOG_TAG, "去重: " + data + " at " + getAdapterPosition());
                mNextBind = data;
                return;
            }

            // Both flags are set before starting, so binds arriving meanwhile are queued or
            // skipped.
            mRendering = true;
            mLastBindData = data;
            // A prepared instance only needs new data. The first bind creates, prepares and
            // renders the instance, then attaches it to the cell root.
            if(mPrepared){
                Log.i(LOG_TAG, "Refresh: " + data + " at " + getAdapterPosition());
                mInstance.refresh(data.data, null);
            } else {
                MUSInstanceConfig config = new MUSInstanceConfig();
                config.setRecycledWhenDetached(true);
                mInstance = MUSInstanceFactory.getInstance().createInstance(mContext, config);
                mInstance.registerRenderListener(this);
                Map<String, String> attrs = null;
                // Local templates (positive index) pass their index as file_index, and remote ones
                // pass no attrs.
                if(!mTemplate.isRemote()){
                    attrs = new HashMap<>();
                    attrs.put("file_index", String.valueOf(mTemplate.index));
                }
                mInstance.prepare(mTemplate.bytes, attrs);
                mInstance.render(data.data, null);
                Log.i(LOG_TAG, "Render: " + data + " at " + getAdapterPosition());
                ((ViewGroup)itemView).addView(mInstance.getRenderRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPrepared = true;
            }
        }

        @Override
        public void onPrepareSuccess(MUSInstance instance) {
        }

        @Override
        public void onRenderSuccess(MUSInstance instance) {
            // Removing the placeholder minimum lets the cell shrink to its rendered content.
            itemView.setMinimumHeight(0);
            mRendering = false;
            tryRenderNext();
        }

        @Override
        public void onRenderFailed(MUSInstance instance, int errCode, String errMsg, boolean fatal) {
            Log.e(LOG_TAG, "Exception At Render: " + mLastBindData+":" + errCode + " -- " + errMsg);
            if(fatal){
                mFatal = true;
            }
        }

        @Override
        public void onForeground(MUSInstance instance) {
        }

        @Override
        public void onRefreshSuccess(MUSInstance instance) {
            itemView.setMinimumHeight(0);
            mRendering = false;
            tryRenderNext();
        }

        /**
         * Binds the queued data now that the instance is idle, then clears the queue.
         */
        private void tryRenderNext() {
            if(mNextBind != null){
                bindData(mNextBind);
                mNextBind = null;
            }
        }

        @Override
        public void onRefreshFailed(MUSInstance instance, int errCode, String errMsg, boolean fatal) {
            Log.e(LOG_TAG, "Exception At Refresh: " + mLastBindData+":" + errCode + " -- " + errMsg);
            if(fatal){
                mFatal = true;
            }
        }

        @Override
        public void onJSException(MUSInstance instance, int errCode, String errMsg) {
            Log.e(LOG_TAG, "JSException: " + mLastBindData+":" + errCode + " -- " + errMsg);
        }

        @Override
        public void onDestroyed(MUSInstance instance) {

        }

        @Override
        public void onFatalException(MUSInstance instance, int errCode, String errMsg) {
            Log.e(LOG_TAG, "JSFatal: " + mLastBindData+":" + errCode + " -- " + errMsg);
            mFatal = true;
        }

        /**
         * Marks the holder destroyed so that later binds are refused, then releases and detaches
         * its instance if one was created.
         */
        public void destroy() {
            mDestroy = true;
            if(mInstance != null){
                mInstance.destroy();
                ((ViewGroup)itemView).removeAllViews();
                mInstance = null;
            }
        }
    }

    /**
     * A negative index marks a remote template described by url and md5. bytes holds the loaded
     * content, and volatile makes a write from one thread visible to others.
     */
    static class Template {
        int index;
        String url;
        String md5;
        volatile byte[] bytes;

        public boolean isRemote(){
            return index < 0;
        }

        @Override
        public String toString() {
            return "Template{" +
                    "index=" + index +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", bytes=" + bytes +
                    '}';
        }

        /**
         * The name changes whenever url or md5 changes.
         */
        public String getFileName() {
            return url + "$$$" + md5;
        }
    }

    /**
     * One list item: its dataId, its shared template, the JSON passed to render and refresh, and a
     * type where non-zero means full span.
     */
    private static class CellBean {
        int id;
        Template template;
        JSONObject data;
        int type;

        /**
         * The data and type fields are read before the tplId checks. A null return means the item
         * has no usable template.
         */
        public static CellBean parse(XSListModule module, int dataId, JSONObject root) {
            CellBean data = new CellBean();
            data.id = dataId;
            data.data = root.getJSONObject("data");
            data.type = root.getIntValue("type");
            int tplId = root.getIntValue("tplId");
            if(tplId == 0){
                return null;
            }
            Template template = module.findTemplate(tplId);
            if(template == null){
                template = new Template();
                template.index = tplId;
                if(tplId < 0){
                    JSONObject jtpl = root.getJSONObject("tpl");
                    if(jtpl == null){
                        return null;
                    }
                    template.url = jtpl.getString("url");
                    template.md5 = jtpl.getString("md5");
                }
                // Registering here makes later items with the same negative tplId reuse the first
                // url and md5 seen.
                module.mTemplateMap.put(tplId, template);
            }
            data.template = template;

            return data;
        }

        @Override
        public String toString() {
            return "CellBean{" +
                    "id=" + id +
                    ", template=" + template +
                    '}';
        }

        public boolean isFullSpan() {
            return type != 0;
        }
    }

    /**
     * Normal cells get half a column gap on each side and a full gap below. Full-span cells get
     * negative offsets equal to the padding, so they stretch to the outer edges; e.g. leftGap 12
     * and columnGap 8 give a left offset of -8.
     */
    private class XSListDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()){
                outRect.set(-(mLeftGap - mColumnGap / 2), 0, -(mRightGap - mColumnGap / 2), 0);
            }else{
                int gap = mColumnGap / 2;
                outRect.set(gap, 0, gap, mColumnGap);
            }
        }
    }

    /**
     * Destroys every holder created and forgets them. The RecyclerView and its data are left as
     * they are.
     */
    public void destroy() {
        for (CellViewHolder vh : mVHs) {
            vh.destroy();
        }
        mVHs.clear();
    }
}
