/*
 * Shows a horizontal row of category icons and routes taps on them. A plain category opens its own
 * link or a generated second-level page, while the "other" entry opens a bottom popup holding a
 * shared all-categories view. That view is built once in the constructor, reused by every popup
 * and detached from its parent on dismiss; picks made inside it come back through
 * onClick(PropertyValue). setData only stores the list, so the caller must refresh the
 * RecyclerView. Every method and inner callback first asks its own $surgeonFlag whether it handles
 * the method's id, and if so hands the call and its arguments to surgeon$dispatch instead of
 * running the body.
 */
package com.alibaba.wireless.home.mro.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactoryv2.view.OnCategoryClickListener;
import com.alibaba.wireless.home.mro.dto.Category;
import com.alibaba.wireless.home.mro.view.MroPageSwipeView;
import com.alibaba.wireless.home.mro.view.category.AllCategoryWindowView;
import com.alibaba.wireless.home.mro.view.category.CategoryItemModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.application.common.a_2;

import popwindow.cybert.PopWindowFactory;

import search.filter.PropertyValue;

import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

/**
 * Acts as the click listener for every item view and for the all-categories view, so taps in the
 * row and in the popup both end in this class.
 */
public class HomeIconScrollAdapter extends RecyclerView.Adapter<HomeIconScrollAdapter.IconScrollViewHolder> implements View.OnClickListener, OnCategoryClickListener {
    private static final String TYPE_CATE = "cate";
    private static final String TYPE_CONFIG = "config";
    private static final String TYPE_OTHER = "other";
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once per adapter and placed inside every popup, so it must be detached before reuse
     * because an Android View can have only one parent.
     */
    private AllCategoryWindowView mAllCategoryWindowView;
    private ImageView mIvClose;
    /**
     * Backing list, replaced wholesale by setData; null counts as zero items.
     */
    private List<Category> mList;
    /**
     * Holds only the latest popup: each tap on the "other" entry creates a new one and overwrites
     * this, and the close button acts on whatever is stored here.
     */
    private PopPageWindow mPopPageWindow;

    /**
     * Caches the name, icon and bubble views, looked up once per inflated item, so binding does
     * not search the view tree again.
     */
    public static class IconScrollViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        AlibabaImageView icon;
        ImageView iconBubble;
        public IconScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            iconBubble = itemView.findViewById(R.id.icon_bubble);
        }
    }

    private ImageService imageService;

    /**
     * The category window is built right away, so the Context given here must be able to inflate
     * views. The image service is fetched once and used for every remote icon.
     */
    public HomeIconScrollAdapter(Context context) {
        this.imageService = ServiceLocator.get(ImageService.class);
        initPop(context);
    }

    private void initPop(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        // The adapter is passed as the window's category listener, which routes picks in the
        // window to onClick(PropertyValue); match_parent lets the view fill the popup's content
        // area.
        this.mAllCategoryWindowView = new AllCategoryWindowView(context, this);
        this.mAllCategoryWindowView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.mIvClose = (ImageView) this.mAllCategoryWindowView.findViewById(R.id.iv_close);
        this.mIvClose.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                } else if (HomeIconScrollAdapter.this.mPopPageWindow != null && HomeIconScrollAdapter.this.mPopPageWindow.isShowing()) {
                    HomeIconScrollAdapter.this.mPopPageWindow.dismiss();
                }
            }
        });
        // Fills the window's content once at construction; dataClick refreshes it again before
        // each popup.
        this.mAllCategoryWindowView.update();
    }

    @Override
    public int getItemCount() {
        // With no list set, the RecyclerView sees zero items and does not call onBindViewHolder,
        // which reads mList without a null check.
        return InstrumentAPI.support($surgeonFlag, "6") ? ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).intValue() : this.mList == null ? 0 : this.mList.size();
    }

    public void setData(List<Category> categories) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, categories});
            return;
        }
        // Stores the reference without notifying observers; call notifyDataSetChanged or a similar
        // method afterwards for the row to redraw.
        this.mList = categories;
    }

    /**
     * Called from onCreateViewHolder for each new item, and subclasses override it to change the
     * cell width. Integer division drops the remainder: 1080 px minus 90 px reserved gives 990 / 5
     * = 198 px.
     */
    public void initLayoutParams(View v) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, v});
            return;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Five icons share the screen width minus the side margin
        params.width = (DensityUtil2.getScreenWidth() - DensityUtil2.dipToPixel(7 + (TBDeviceUtils.e(ApplicationHolder.getApplication()) ? MroPageSwipeView.NORMAL_SCREEN : MroPageSwipeView.FOLD_SCREEN))) / 5;
        v.setPadding(0, 0, 0, DensityUtil2.dipToPixel(10));
        v.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, v});
            return;
        }
        // The tag is the Category stored by onBindViewHolder, so the click acts on the item
        // currently bound to this view.
        Category category = (Category) v.getTag();
        dataClick(category);
    }

    private void dataClick(final Category category) {
        if (!InstrumentAPI.support($surgeonFlag, "9")) {
            // Tracking runs before any navigation and swallows its own exceptions, so a tracking
            // failure does not stop the click from being handled.
            dataClickTrack(category);
            if ("other".equals(category.getType())) {
                // The popup has a height of 0.9f, comes in from the bottom over a black mask, and
                // can be cancelled.
                PopWindowConfig windowConfig = new PopWindowConfig.Builder().setSourceUrl("").setHeight(0.9f, true).setDirection("fromBottom").setWindowMaskColor("#000000").setCancelable(true).build();
                // Refreshes the shared window before it is placed into the new popup.
                this.mAllCategoryWindowView.update();
                // The factory supplies a container whose content view is the shared category
                // window built in initPop.
                this.mPopPageWindow = new PopPageWindow.WindowBuilder(a_2.f(), windowConfig).setPopPageAdapter(new PopWindowFactory() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig windowConfig) {
                        if (!InstrumentAPI.support($surgeonFlag, "1")) {
                            return new DefaultPageContainer(windowConfig.getSourceUrl(), handler, windowConfig) {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public ViewGroup contentContainerView() {
                                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                                        return (ViewGroup) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                    }
                                    // Returns the same instance for every popup; the detaching
                                    // done in onDismiss is what allows this reuse.
                                    return HomeIconScrollAdapter.this.mAllCategoryWindowView;
                                }

                                @Override
                                public void onDismiss() {
                                    // On dismissal the window is removed from whatever ViewGroup
                                    // holds it, so the next popup can add it again; Android
                                    // rejects adding a view that still has a parent.
                                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                                    } else if (HomeIconScrollAdapter.this.mAllCategoryWindowView.getParent() instanceof ViewGroup) {
                                        ((ViewGroup) HomeIconScrollAdapter.this.mAllCategoryWindowView.getParent()).removeView(HomeIconScrollAdapter.this.mAllCategoryWindowView);
                                    }
                                }

                                @Override
                                public int getEventHash() {
                                    if (InstrumentAPI.support($surgeonFlag, "3")) {
                                        return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
                                    }
                                    return 0;
                                }

                                @Override
                                public Object getRenderHand() {
                                    if (InstrumentAPI.support($surgeonFlag, "4")) {
                                        return $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                                    }
                                    return null;
                                }
                            };
                        }
                        return (IPageContainer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, handler, windowConfig});
                    }
                }).create();
                // start shows the popup, and onShow is posted to run 500 ms later on the window
                // view rather than being called at once.
                this.mPopPageWindow.start();
                this.mAllCategoryWindowView.postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            HomeIconScrollAdapter.this.mAllCategoryWindowView.onShow();
                        }
                    }
                }, 500);
            } else if (TextUtils.isEmpty(category.getLinkUrl())) {
                // With no link of its own, the entry opens the second-level page, keyed by its id
                // and display name. Both values are URL-encoded before being appended.
                Navn.from().to(Uri.parse("https://industrial.secondpage.m.market.example/index.html?topCateId=" + Uri.encode(String.valueOf(category.getCateId())) + "&topCateName=" + Uri.encode(String.valueOf(category.getCateShowName()))));
            } else {
                // An entry with its own link goes straight to that link through the navigator.
                Navn.from().to(Uri.parse(category.getLinkUrl()));
            }
        } else {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, category});
        }
    }

    private void dataClickTrack(Category category) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, category});
            return;
        }
        try {
            // spm is added only when every link from trackInfo down to the click args is non-null;
            // otherwise the event is sent with an empty map.
            HashMap<String, String> props = new HashMap<>();
            if (!(category.trackInfo == null || category.trackInfo.uiTrackInfo == null || category.trackInfo.uiTrackInfo.getClick() == null || category.trackInfo.uiTrackInfo.getClick().getArgs() == null)) {
                props.put("spm", category.trackInfo.uiTrackInfo.getClick().getArgs().toJSONString());
            }
            DataTrack.getInstance().viewClick("", "home_find_mro_swap_top_hole_click", props);
        } catch (Exception e) {
        }
    }

    @Override
    @NonNull
    public IconScrollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (IconScrollViewHolder) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed so that the layout params from the XML are created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_scroll_icon_item, parent, false);
        // The width is set on the inner content view rather than the root, through the overridable
        // initLayoutParams, so subclasses can set their own width.
        initLayoutParams(view.findViewById(R.id.tools_content_llt));
        return new IconScrollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IconScrollViewHolder holder, int position) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // Assumes mList is set and position is in range, which holds while getItemCount reports
        // mList.size().
        Category temp = this.mList.get(position);
        // The "other" entry shows a bundled icon, and every other entry loads its remote icon URL
        // through the image service.
        if ("other".equals(temp.getType())) {
            holder.name.setText(temp.getCateShowName());
            holder.icon.setImageResource(R.drawable.icon_all);
        } else {
            holder.name.setText(temp.getCateShowName());
            this.imageService.bindImage(holder.icon, temp.getIconPictUrl());
        }
        // The listener and tag are reset on every bind because holders are recycled; the tag must
        // point to the current Category for onClick(View).
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(temp);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when the list is reordered.
        return InstrumentAPI.support($surgeonFlag, "7") ? ((Long) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(position)})).longValue() : (long) position;
    }

    @Override
    public void onClick(PropertyValue value) {
        if (!InstrumentAPI.support($surgeonFlag, "11")) {
            // A CategoryItemModel pick navigates only when it has a link; with an empty link
            // nothing opens, but the tracking below still runs. Any other PropertyValue opens the
            // second-level page from its key and value, so key 12 with value Tools gives
            // topCateId=12&topCateName=Tools.
            if (value instanceof CategoryItemModel) {
                CategoryItemModel model = (CategoryItemModel) value;
                if (!TextUtils.isEmpty(model.getLinkUrl())) {
                    Navn.from().to(Uri.parse(model.getLinkUrl()));
                }
            } else {
                Navn.from().to(Uri.parse("https://industrial.secondpage.m.market.example/index.html?topCateId=" + Uri.encode(String.valueOf(value.getKey())) + "&topCateName=" + Uri.encode(String.valueOf(value.getValue()))));
            }
            // Tracking matches getCateId against value.getKey(), the same id the navigation above
            // uses. Only the first match is tracked, and with no match nothing
            // is recorded.
            for (Category category : this.mList) {
                if (category.getCateId().equals(value.getKey())) {
                    dataClickTrack(category);
                    return;
                }
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch("11", new Object[]{this, value});
    }
}
