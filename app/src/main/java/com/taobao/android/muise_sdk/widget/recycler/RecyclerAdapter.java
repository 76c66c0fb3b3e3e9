/*
 * Feeds a staggered-grid RecyclerView from a JSON array in which each entry is rendered by its own
 * MUS instance built from a template. updateDataSource parses each entry into a CellBean, which is
 * cached by dataId in mDataMap and shares Template objects through mTemplateMap. It then asks the
 * TemplateManager for the templates and swaps mDataSource and notifies only inside that callback.
 * One footer item holding the load-more view always follows the rows, and every other view type is
 * a template index. Types flagged as weex get holders from an external cell adapter. Each
 * CellViewHolder prepares its instance on the first bind, refreshes it afterwards, and parks any
 * bind that arrives while a render is pending.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSInstanceConfig;
import com.taobao.android.muise_sdk.MUSInstanceFactory;
import com.taobao.android.muise_sdk.adapter.IMUSWXCellAdapter;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecyclerAdapter extends BaseStickyAdapter {
    public static final String LOG_TAG = "RecyclerAdapter";
    /**
     * View type that getItemViewType returns for the last position; it differs from the
     * Integer.MAX_VALUE returned for a position with no CellBean.
     */
    public static final int TYPE_FOOTER_VIEW = Integer.MAX_VALUE - 1;

    //模板管理
    private TemplateManager mTemplateManager = new TemplateManager();

    //<模板索引, 模板>
    private final SparseArray<Template> mTemplateMap = new SparseArray<>();

    //<数据ID，数据>
    private final SparseArray<CellBean> mDataMap = new SparseArray<>();

    /**
     * Rows currently shown, in order. It is replaced only inside the template callback of
     * updateDataSource, or cleared at once for empty input.
     */
    private final ArrayList<CellBean> mDataSource = new ArrayList<>();


    //当前创建的viewholds
    private final Set<CellViewHolder> mVHs = new HashSet<CellViewHolder>();

    /**
     * Its instance is handed to the TemplateManager when templates are requested.
     */
    private UINode mTarget;

    /**
     * textView is the label inside loadMoreView, the single footer view inflated in the
     * constructor and hidden until showNoMoreText receives non-empty text.
     */
    TextView textView;
    View loadMoreView;
    /**
     * Template indexes that getItemViewType has seen on isWeex cells. RecyclerView asks for a
     * position's type before creating a holder for it, so onCreateViewHolder can use this set to
     * pick the external holder.
     */
    private Set<Integer> weexSet = new HashSet<>();
    Context context;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public RecyclerAdapter(UINode target, Context context) {
        mTarget = target;
        this.context = context;
        // Inflated without a parent, so the footer layout can attach it later.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.mus_no_more_view, null);
        textView = loadMoreView.findViewById(R.id.loading_text);
        loadMoreView.setVisibility(View.GONE);
    }


    /**
     * Null or empty input clears the rows at once. Otherwise the new rows appear only when the
     * TemplateManager runs the callback, so until then the old list is still shown. Entries are
     * dropped when their dataId is 0 or CellBean.parse returns null. Example: dataIds [5, 0, 7]
     * give the two rows 5 and 7.
     */
    public void updateDataSource(final JSONArray data) {
        Log.e(LOG_TAG, "waterfall update data!!!!!!");
        if (data == null || data.isEmpty()) {
            mDataSource.clear();
            notifyDataSetChanged();
            setUpStickyPosition();
        } else {
            final int size = data.size();
            final List<CellBean> newList = new ArrayList();
            // One Template per kept cell, with repeats when several cells share a tplId.
            List<Template> templates = new ArrayList<>();

            for (int i = 0; i < size; i ++) {
                final JSONObject bean = data.getJSONObject(i);
                final int dataId = bean.getIntValue("dataId");
                if (dataId == 0) {
                    continue;
                }
                CellBean cell = mDataMap.get(dataId);
                if (cell == null) {
                    cell = CellBean.parse(RecyclerAdapter.this, dataId, bean);
                    mDataMap.put(dataId, cell);
                }
                if (cell != null) {
                    newList.add(cell);
                    templates.add(cell.template);
                }
            }

            // newList is copied into mDataSource only when this callback runs, and then the
            // adapter is notified.
            mTemplateManager.requireTemplate(mTarget.getInstance(), templates, new Runnable() {
                @Override
                public void run() {
                    mDataSource.clear();
                    mDataSource.addAll(newList);
                    setUpStickyPosition();
                    RecyclerAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Null or empty text hides the footer content, and any other text is shown in it. The footer
     * row itself is always counted by getItemCount.
     */
    public void showNoMoreText(String text) {
        if (loadMoreView != null) {
            if (TextUtils.isEmpty(text)) {
                loadMoreView.setVisibility(View.GONE);
            } else {
                if (textView != null) {
                    textView.setText(text);
                }
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isSticky(int position) {
        // Positions without a bean, the footer included, are never sticky, because getData returns
        // null for them.
        CellBean bean = getData(position);
        return bean != null && bean.sticky;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets a new RelativeLayout wrapping loadMoreView, marked full span so it takes
        // the whole width of the staggered grid.
        if(viewType == TYPE_FOOTER_VIEW){
            RelativeLayout layout = new RelativeLayout(context);
            if (loadMoreView != null) {
                layout.addView(loadMoreView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            ViewGroup.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((StaggeredGridLayoutManager.LayoutParams)params).setFullSpan(true);
            layout.setLayoutParams(params);

            return new FooterViewHolder(layout);
        } else {
            // Weex types go to the external cell adapter. If none is registered, or it returns
            // null, an empty placeholder View is used and the row shows nothing.
            if (weexSet.contains(viewType)) {
                IMUSWXCellAdapter cellAdapter = MUSDKManager.getInstance().getWxCelllAdapter();
                if (cellAdapter != null) {
                    CellViewHolder viewHolder = cellAdapter.createWXCellHolder(parent);
                    if (viewHolder != null) {
                        return viewHolder;
                    }
                }
                return new EmptyViewHolder(new View(this.context));
            }
            // Each other type gets a CellViewHolder that shares this adapter's TemplateManager,
            // and it is tracked so destroy can release its instance.
            CellViewHolder viewHolder = new CellViewHolder(parent, mTemplateManager);
            mVHs.add(viewHolder);
            return viewHolder;
        }
    }

    @Override
    public int getStickyOffset(int position) {
        CellBean bean = getData(position);
        return bean != null ? bean.stickyOffset: 0;
    }

    @Override
    public void onBindViewHolderForUnSticky(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
        } else if (holder instanceof  CellViewHolder) {
            final CellBean bean = getData(position);
            if (bean == null) {
                return;
            }
            ((CellViewHolder)holder).bindData(bean);

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams p;

            // A view with other params is converted while keeping its sizes, and one with none
            // gets MATCH_PARENT by WRAP_CONTENT.
            if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                if (layoutParams != null) {
                    p = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                } else {
                    p = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                holder.itemView.setLayoutParams(p);
            } else {
                p = (StaggeredGridLayoutManager.LayoutParams)layoutParams;
            }

            // Full span is set on every bind, so a recycled holder does not keep a full span
            // from an earlier sticky or colspan row.
            p.setFullSpan(this.isSticky(position) || bean.colspan);
        }
    }

    @Nullable
    public CellBean getData(int pos) {
        if (mDataSource == null || pos < 0 || pos >= mDataSource.size()) {
            return null;
        } else {
            return mDataSource.get(pos);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataSource == null) {
            return 1;
        } else {
            return mDataSource.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == (getItemCount() - 1)) {
            //the last item
            return TYPE_FOOTER_VIEW;
        }
        final CellBean data = getData(position);
        if (data != null) {

            if (data.isWeex) {
                weexSet.add(data.template.index);
            }
            return data.template.index;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public long getItemId(int position) {
        if (position < 0) {
            return Integer.MAX_VALUE;
        }
        final CellBean data = getData(position);
        if (data != null) {
            return data.id;
        }else {
            return Integer.MAX_VALUE - 1;
        }

    }

    /**
     * Releases only the holders in mVHs, then forgets them.
     */
    public void destroy() {
        for (CellViewHolder holder : mVHs) {
            holder.destroy();
        }
        mVHs.clear();
    }


    /**
     * Cell root that is full width with a fixed 900-pixel height until onRenderSuccess or
     * onRefreshSuccess switches the height to WRAP_CONTENT.
     */
    private static FrameLayout createRootView(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 900));
        return view;
    }


    /**
     * Shared by all cells with the same tplId. A negative index marks a remote template described
     * by url and md5. A positive index is local, and bindData passes it as file_index when it
     * prepares the instance.
     */
    public static class Template {
        //恒定的索引（json中的索引）
        public int index;
        public String url;
        String md5;

        /**
         * Volatile, so a write from any thread is visible to later reads in bindData; it stays
         * null until the content is obtained through the TemplateManager.
         */
        @Nullable
        public volatile byte[] bytes;

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        //动态下载模板
        public boolean isRemote() {
            // Example: tplId -3 is remote and tplId 4 is local; 0 never reaches a Template because
            // parse rejects it.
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

        public String getFileName() {
            // Joins url and md5 with "$$$", so a local template, whose fields are unset, yields
            // "null$$$null".
            return url + "$$$" + md5;
        }
    }

    /**
     * One row parsed from an entry of the data array. id is its dataId, and data is the nested
     * object passed to the instance for render or refresh.
     */
    public static class CellBean  {
        public Template template;
        int id;
        public JSONObject data;
        boolean sticky = false;
        boolean colspan;
        int stickyOffset = 0;
        boolean isWeex = false;

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        /**
         * Returns null when tplId is 0, or when a new remote template comes without a tpl object,
         * and the adapter then drops the row. A new Template is stored in the adapter's
         * mTemplateMap, so later cells with the same tplId reuse it.
         */
        public static CellBean parse(RecyclerAdapter adapter, int id, JSONObject data) {
            CellBean bean = new CellBean();
            bean.id = id;
            bean.data = data.getJSONObject("data");
            bean.sticky = data.getBooleanValue("sticky");
            bean.colspan = data.getBooleanValue("colspan");
            // stickyOffset is read from the nested data object, not from the entry itself, and
            // converted from dp to pixels.
            bean.stickyOffset = (int) MUSSizeUtil.dpToPX(MUSEnvironment.sApp, bean.data.getIntValue("stickyOffset"));

            int tplIndex = data.getIntValue("tplId");
            if (tplIndex == 0) {
                return null;
            }
            Template template = adapter.mTemplateMap.get(tplIndex);
            if (template == null) {
                template = new Template();
                template.index = tplIndex;
                if (tplIndex < 0) {
                    JSONObject tpl = data.getJSONObject("tpl");
                    if (tpl == null) {
                        return null;
                    }
                    template.url = tpl.getString("url");
                    template.md5 = tpl.getString("md5");
                    if (template.url.endsWith("js")) {
                        bean.isWeex = true;
                    }
                }
                adapter.mTemplateMap.put(tplIndex, template);
            }
            bean.template = template;
            // Recomputed for every bean, so a cell that reuses a cached template gets the same
            // flag as the cell that created it: true only for a remote url ending in "js".
            bean.isWeex = template.isRemote() && template.url.endsWith("js");
            return bean;
        }

        @Override
        public String toString() {
            return "CellBean{" +
                    "id=" + id +
                    ", template=" + template +
                    '}';
        }
    }

    //每个item的展示区域
    public static class CellViewHolder extends RecyclerView.ViewHolder implements IMUSRenderListener {
        protected Context mContext;
        protected ViewGroup mParent;
        /**
         * Created on the first bind that gets past all checks and only refreshed afterwards;
         * destroy sets it back to null.
         */
        private MUSInstance mInstance;
        private boolean mPrepared = false;
        /**
         * Set by a fatal render or refresh failure or a fatal JS error; from then on every bind
         * returns at once, as it also does once mDestroy is set.
         */
        private boolean mFatal = false;
        /**
         * True from the start of a render or refresh until its success callback. A bind arriving
         * meanwhile is parked in mNextBind, and only the latest one is kept.
         */
        private boolean mRendering = false;
        private boolean mDestroy = false;
        /**
         * Bean last sent to the instance; binding that same bean again is skipped.
         */
        private CellBean mLastBindData = null;
        private CellBean mNextBind = null;
        /**
         * Fixed by the first bind, so this holder only ever renders one template; a bean with a
         * different template is refused.
         */
        private Template mTemplate = null;
        protected TemplateManager templateManager;

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        public CellViewHolder(ViewGroup parent, TemplateManager templateManager) {
            super(createRootView(parent.getContext()));
            this.mParent = parent;
            this.mContext = parent.getContext();
            this.templateManager = templateManager;
        }

        /**
         * The checks run in this order: fatal or destroyed, template identity, template bytes,
         * repeat bean, render in progress. The first bind that passes creates an instance recycled
         * on detach, prepares it with the template bytes, adding file_index for a local template,
         * and renders. Later binds call refresh with the new data.
         */
        public void bindData(CellBean bean) {
            if (mFatal || mDestroy) {
                Log.e(LOG_TAG, "bind on Fatal/Destroy: " + bean + " at " + getAdapterPosition());
                return;
            }

            //模板校验
            if (mTemplate == null) {
                mTemplate = bean.template;
            } else if (mTemplate != bean.template) {
                Log.e(LOG_TAG, "template invalid: " + bean + " at " + getAdapterPosition());
                return;
            }

            // Asks the TemplateManager for the content when bytes are missing; if they are still
            // null right after, this bind is dropped.
            if (mTemplate.bytes == null) {
                templateManager.getTemplateData(mTemplate);
            }

            if (mTemplate.bytes == null) {
                Log.e(LOG_TAG, "模板下载失败: " + bean + " at " + getAdapterPosition());
                return;
            }

            if (mLastBindData == bean) {
                Log.i(LOG_TAG, "Skip: " + bean + " at " + getAdapterPosition());
                return;
            }

            // Example: binding A starts a render, and B then C arrive before it finishes, so
            // mNextBind ends as C and B is never drawn.
            if (mRendering) {
                Log.i(LOG_TAG, "去重: " + bean + " at " + getAdapterPosition());
                mNextBind = bean;
                return;
            }

            mRendering = true;
            mLastBindData = bean;

            if (mPrepared) {
                Log.i(LOG_TAG, "Refresh: " + bean + " at " + getAdapterPosition());
                mInstance.refresh(bean.data, null);
            } else {
                MUSInstanceConfig config = new MUSInstanceConfig();
                config.setRecycledWhenDetached(true);
                mInstance = MUSInstanceFactory.getInstance().createInstance(mContext, config);
                mInstance.registerRenderListener(this);
                Map<String, String> options = null;
                if (!mTemplate.isRemote()) {
                    options = new HashMap<>();
                    options.put("file_index", String.valueOf(mTemplate.index));
                }
                mInstance.prepare(mTemplate.bytes, options);
                mInstance.render(bean.data, null);
                Log.i(LOG_TAG, "Render: " + bean + " at " + getAdapterPosition());
                mPrepared = true;
            }
        }

        @Override
        public void onRenderSuccess(MUSInstance instance) {
            // Switches the root from its fixed height to WRAP_CONTENT, attaches the instance's
            // render root and relayouts. Item decorations are then invalidated so their offsets
            // match the new size, and any parked bind runs.
            if (itemView.getLayoutParams() != null) {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((ViewGroup)itemView).addView(mInstance.getRenderRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.requestLayout();
            }

            if (mParent instanceof RecyclerView) {
                ((RecyclerView) mParent).invalidateItemDecorations();
            }

            mRendering = false;
            tryRenderNext();
        }

        @Override
        public void onRenderFailed(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
            // Only a fatal failure sets mFatal, which stops later binds.
            Log.e(LOG_TAG, "Exception At Render: " + mLastBindData + ":" + errorCode + " -- " + errorMsg);
            if (fatal) {
                mFatal = true;
            }
        }

        @Override
        public void onRefreshSuccess(MUSInstance instance) {
            if (itemView.getLayoutParams() != null) {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Adds the root only when it has no parent, since Android throws when a view that
                // already has a parent is added again.
                if (mInstance.getRenderRoot().getParent() == null) {
                    ((ViewGroup)itemView).addView(mInstance.getRenderRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                itemView.requestLayout();
            }

            if (mParent instanceof RecyclerView) {
                ((RecyclerView) mParent).invalidateItemDecorations();
            }

            mRendering = false;
            tryRenderNext();
        }

        /**
         * The parked bind goes back through bindData, so every check applies again; mNextBind is
         * cleared after that call.
         */
        private void tryRenderNext() {
            if (mNextBind != null) {
                bindData(mNextBind);
                mNextBind = null;
            }
        }

        @Override
        public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
            Log.e(LOG_TAG, "Exception At Refresh: " + mLastBindData + ":" + errorCode + " -- " + errorMsg);
            if (fatal) {
                mFatal = true;
            }
        }

        @Override
        public void onPrepareSuccess(MUSInstance instance) {

        }

        @Override
        public void onJSException(MUSInstance instance, int errorCode, String msg) {
            Log.e(LOG_TAG, "JSException: " + mLastBindData + ":" + errorCode + " -- " + msg);
        }

        @Override
        public void onFatalException(MUSInstance instance, int errorCode, String msg) {
            Log.e(LOG_TAG, "JSFatal: " + mLastBindData + ":" + errorCode + " -- " + msg);
            mFatal = true;
        }

        @Override
        public void onDestroyed(MUSInstance instance) {

        }

        @Override
        public void onForeground(MUSInstance instance) {

        }

        /**
         * Sets the flag so later binds return at once, then destroys the instance and empties the
         * root view. With no instance yet, it only sets the flag.
         */
        public void destroy() {
            mDestroy = true;
            if (mInstance != null) {
                mInstance.destroy();
                ((ViewGroup)itemView).removeAllViews();
                mInstance = null;
            }
        }
    }

    /**
     * Wraps the footer layout; onBindViewHolderForUnSticky leaves it untouched.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Placeholder for weex rows when no external holder is available; it is not a CellViewHolder,
     * so binding ignores it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
