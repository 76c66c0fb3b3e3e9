/*
 * Supplies the title row of a componentized message category list: one shared view type, title
 * view holders, and binding from an item's data map. preloadSet can inflate holders ahead of time
 * and queue them as the asynchronous inflations finish, and onCreateViewHolder drains that queue
 * before inflating on demand. Binding turns the item's data into a TitleViewObject and hands it to
 * the static bindView, which also hides the bar and divider when there is nothing to show. The
 * presenter, view and model hooks all return null.
 */
package com.taobao.message.chat.component.category.view.title;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@ExportComponent(preload = true, name = ComponentTitleItem.NAME, register = true)
public class ComponentTitleItem
        extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, ModelCategory>
        implements IComponentizedListItem<ItemViewObject, Object> {

    public static final String NAME = "component.message.category.title";

    /**
     * View type taken from the list helper on first use; -1 means none has been allocated yet.
     */
    private int mType = -1;

    static {
        Dog.watch(234, "com.taobao.android:container_common");
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    public ModelCategory getModelImpl() {
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Created lazily by preloadSet; a concurrent queue because holders are added from inflation
     * callbacks and taken out in onCreateViewHolder, which may run at different times.
     */
    private Queue<TitleViewHolder> mPreloadQueue;

    public ComponentTitleItem preloadSet(final Context context, int size) {
        if (mPreloadQueue == null) {
            mPreloadQueue = new ConcurrentLinkedQueue<>();
        }
        // Starts size asynchronous inflations and returns at once; holders reach the queue only as
        // each inflation finishes, so a size of zero or less queues nothing but still creates the
        // queue.
        MsgAsyncLayoutInflater inflater = new MsgAsyncLayoutInflater(context);
        for (int i=0;i<size;i++) {
            inflater.inflate(R.layout.msgcenter_router_title, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int resid, ViewGroup parent) {
                    if (view != null) {
                        // Inflated with no parent, so layout params are set here: full width,
                        // height wrapped to content.
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TitleViewHolder viewHolder = new TitleViewHolder(view);
                        mPreloadQueue.offer(viewHolder);
                    }
                }
            });
        }
        return this;
    }

    @Override
    public int getItemViewType(ItemViewObject object,@NonNull ItemViewTypeHelper helper) {
        // Allocating once and caching the result gives every title item of this instance the same
        // type, so preloaded and recycled holders are interchangeable.
        if (mType < 0) {
            mType = helper.allocateItemType();
        }
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mPreloadQueue != null) {
            // A preloaded holder is used first, whatever the parent or viewType; only when none is
            // ready is the layout inflated synchronously against parent without attaching to it.
            TitleViewHolder viewHolder = mPreloadQueue.poll();
            if (viewHolder != null) {
                return viewHolder;
            }
        }
        MessageLog.d(NAME, "[create]");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TitleViewHolder(inflater.inflate(R.layout.msgcenter_router_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ItemViewObject object, int position) {
        // Reads the title and icon from the item's data under view.title and view.headIcon,
        // falling back to an empty string; the holder must be a TitleViewHolder, as this component
        // creates.
        TitleViewObject titleViewObject = new TitleViewObject(ObjectUtil.toString(object.data.get("view.title"),""));
        titleViewObject.icon = ObjectUtil.toString(object.data.get("view.headIcon"),"");
        bindView((TitleViewHolder)holder, titleViewObject);
    }

    public static void bindView(final TitleViewHolder viewHolder, final TitleViewObject viewObject) {
        if (viewHolder != null) {
            viewHolder.mTitleView.setText(viewObject.title);
            ItemViewObject.setIconOrImg(viewHolder.mIconView, viewObject.icon, Color.parseColor("#f5c723"), 18);
            // Both branches set visibility because holders are recycled: an empty title and icon
            // hide the bar and divider, and a later bind with the title Sale on the same holder
            // must show them again.
            if (TextUtils.isEmpty(viewObject.title) && TextUtils.isEmpty(viewObject.icon)) {
                viewHolder.mRootView.findViewById(R.id.bar).setVisibility(View.GONE);
                viewHolder.mRootView.findViewById(R.id.up_divider).setVisibility(View.GONE);
            } else {
                viewHolder.mRootView.findViewById(R.id.bar).setVisibility(View.VISIBLE);
                viewHolder.mRootView.findViewById(R.id.up_divider).setVisibility(View.VISIBLE);
            }
        }
    }
}
