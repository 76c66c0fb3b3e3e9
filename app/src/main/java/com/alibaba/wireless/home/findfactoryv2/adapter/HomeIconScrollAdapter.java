/*
 * Shows a list of HomeCateData items as icon-and-label cells and turns taps into navigation. A
 * "config" item opens its own nextUrl, and a "cate" item opens the second page with its cateId. An
 * "other" item opens a bottom pop window whose content is one AllCategoryWindowView, built in the
 * constructor and shared by every window this adapter opens. A category picked in that view comes
 * back through onClick(PropertyValue), which navigates and then tracks the matching list item.
 * Each method first checks the static ISurgeon hook and, when the hook accepts the method's key,
 * hands the call to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.home.findfactoryv2.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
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
import com.alibaba.wireless.home.findfactoryv2.dto.HomeCateData;
import com.alibaba.wireless.home.findfactoryv2.view.AllCategoryWindowView;
import com.alibaba.wireless.home.findfactoryv2.view.OnCategoryClickListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.application.common.a_2;

import search.filter.PropertyValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import popwindow.cybert.PopWindowFactory;
import service.ServiceLocator;

/**
 * Item taps arrive through View.OnClickListener. Picks inside the category view arrive through
 * OnCategoryClickListener, because initPop passes this adapter to AllCategoryWindowView.
 */
public class HomeIconScrollAdapter extends RecyclerView.Adapter<HomeIconScrollAdapter.IconScrollViewHolder> implements View.OnClickListener, OnCategoryClickListener {
    private static final String TYPE_CATE = "cate";
    private static final String TYPE_CONFIG = "config";
    private static final String TYPE_OTHER = "other";
    /**
     * Every method of this class except the constructors reads this hook before doing anything
     * else.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once per adapter and reused by each new pop window. onDismiss detaches it from its
     * parent.
     */
    private AllCategoryWindowView mAllCategoryWindowView;
    private ImageView mIvClose;
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Null until setData is called. getItemCount treats null as empty, but onBindViewHolder and
     * onClick(PropertyValue) read it directly.
     */
    private List<HomeCateData> mList;
    /**
     * Holds the most recently opened window. Each "other" tap replaces it, and the close button
     * dismisses it.
     */
    private PopPageWindow mPopPageWindow;

    /**
     * The pop content is built here, before any data or click exists, so it is ready when an
     * "other" tap arrives.
     */
    public HomeIconScrollAdapter(Context context) {
        initPop(context);
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        List<HomeCateData> list = this.mList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Builds the shared category view, sizes it to fill its container, and wires its close button
     * to the current pop window.
     */
    private void initPop(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        this.mAllCategoryWindowView = new AllCategoryWindowView(context, this);
        this.mAllCategoryWindowView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.mIvClose = (ImageView) this.mAllCategoryWindowView.findViewById(R.id.iv_close);
        this.mIvClose.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (!InstrumentAPI.support(surgeon, "1")) {
                    // Does nothing before the first "other" tap, or once the window is already
                    // hidden.
                    if (HomeIconScrollAdapter.this.mPopPageWindow != null && HomeIconScrollAdapter.this.mPopPageWindow.isShowing()) {
                        HomeIconScrollAdapter.this.mPopPageWindow.dismiss();
                        return;
                    }
                    return;
                }
                surgeon.surgeon$dispatch("1", new Object[]{this, view});
            }
        });
        this.mAllCategoryWindowView.update();
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, view});
        } else {
            // The tag is set in onBindViewHolder, so the cast relies on the view having been bound
            // by this adapter.
            dataClick((HomeCateData) view.getTag());
        }
    }

    /**
     * Tracks the tap first, then routes by type. An item whose type matches none of the three
     * cases is tracked and then ignored.
     */
    private void dataClick(HomeCateData homeCateData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, homeCateData});
            return;
        }
        dataClickTrack(homeCateData);
        if ("config".equals(homeCateData.type)) {
            Navn.from().to(Uri.parse(homeCateData.nextUrl));
        } else if ("cate".equals(homeCateData.type)) {
            // A null cateId is concatenated as the text "null".
            Navn.from().to(Uri.parse("https://findfactory.secondpage.m.shop.example/index.html?cateId=" + homeCateData.cateId));
        } else if ("other".equals(homeCateData.type)) {
            // show the full category list in a pop window hosting mAllCategoryWindowView
            this.mPopPageWindow = new PopPageWindow.WindowBuilder(a_2.f(), new PopWindowConfig.Builder().setSourceUrl("").setHeight(0.9f, true).setDirection("fromBottom").setBackgroundColor("#000000").setCancelable(true).build()).setPopPageAdapter(new PopWindowFactory() {
                private static transient ISurgeon $surgeonFlag;

                // Supplies the window with a container that ignores the empty source URL set above
                // and shows the shared category view instead.
                @Override
                public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig popWindowConfig) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        return (IPageContainer) surgeon2.surgeon$dispatch("1", new Object[]{this, activity, handler, popWindowConfig});
                    }
                    return new DefaultPageContainer(popWindowConfig.getSourceUrl(), handler, popWindowConfig) {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public ViewGroup contentContainerView() {
                            ISurgeon surgeon3 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon3, "1")) {
                                return (ViewGroup) surgeon3.surgeon$dispatch("1", new Object[]{this});
                            }
                            // Returns the same view instance on every opening. This is why
                            // onDismiss must remove it from its old parent.
                            return HomeIconScrollAdapter.this.mAllCategoryWindowView;
                        }

                        @Override
                        public void onDismiss() {
                            ISurgeon surgeon3 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon3, "2")) {
                                surgeon3.surgeon$dispatch("2", new Object[]{this});
                                return;
                            }
                            // detach the shared view so it can be shown again next time
                            if (HomeIconScrollAdapter.this.mAllCategoryWindowView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) HomeIconScrollAdapter.this.mAllCategoryWindowView.getParent()).removeView(HomeIconScrollAdapter.this.mAllCategoryWindowView);
                            }
                        }

                        // No render handle is provided, and getEventHash below reports 0.
                        @Override
                        public Object getRenderHand() {
                            ISurgeon surgeon3 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon3, "4")) {
                                return surgeon3.surgeon$dispatch("4", new Object[]{this});
                            }
                            return null;
                        }

                        @Override
                        public int getEventHash() {
                            ISurgeon surgeon3 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon3, "3")) {
                                return ((Integer) surgeon3.surgeon$dispatch("3", new Object[]{this})).intValue();
                            }
                            return 0;
                        }
                    };
                }
            }).create();
            // Shows the window built above. mPopPageWindow now points to it, so the close button
            // can dismiss it.
            this.mPopPageWindow.start();
            // Posted on the category view and run 500 ms after start, so onShow runs after this
            // click handler has returned rather than inside it.
            this.mAllCategoryWindowView.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon2, "1")) {
                        HomeIconScrollAdapter.this.mAllCategoryWindowView.onShow();
                    } else {
                        surgeon2.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            }, 500L);
        }
    }

    /**
     * Sends one click event per tap. The spm entry is added only when trackInfo and uiTrackInfo
     * are both present. For example, with trackInfo null the event goes out with an empty map. Any
     * exception, including one from the getClick/getArgs chain, is swallowed, and the event is
     * then not sent.
     */
    private void dataClickTrack(final HomeCateData homeCateData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, homeCateData});
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (!(homeCateData.trackInfo == null || homeCateData.trackInfo.uiTrackInfo == null)) {
                hashMap.put("spm", homeCateData.trackInfo.uiTrackInfo.getClick().getArgs().getClickData());
            }
            DataTrack.getInstance().viewClick("", "home_find_factory_swap_top_hole_click", hashMap);
        } catch (Exception unused) {
            // tracking failures are ignored
        }
    }

    @Override
    public long getItemId(int i) {
        ISurgeon surgeon = $surgeonFlag;
        // The id is simply the position, so item 3 has id 3.
        return InstrumentAPI.support(surgeon, "7") ? ((Long) surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(i)})).longValue() : i;
    }

    /**
     * Only stores the reference and does not notify the adapter, so the caller has to trigger a
     * refresh.
     */
    public void setData(List<HomeCateData> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
        } else {
            this.mList = list;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IconScrollViewHolder iconScrollViewHolder, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, iconScrollViewHolder, Integer.valueOf(i)});
            return;
        }
        // Config items use title and iconUrl, and cate items use cateName and img. Other items
        // show cateName with the bundled icon_all drawable instead of a remote image.
        HomeCateData homeCateData = this.mList.get(i);
        if ("config".equals(homeCateData.type)) {
            iconScrollViewHolder.name.setText(homeCateData.title);
            this.imageService.bindImage(iconScrollViewHolder.icon, homeCateData.iconUrl);
        } else if ("cate".equals(homeCateData.type)) {
            iconScrollViewHolder.name.setText(homeCateData.cateName);
            this.imageService.bindImage(iconScrollViewHolder.icon, homeCateData.img);
        } else if ("other".equals(homeCateData.type)) {
            iconScrollViewHolder.name.setText(homeCateData.cateName);
            iconScrollViewHolder.icon.setImageResource(R.drawable.icon_all);
        }
        // The adapter itself is the listener. The item stored as the tag is what onClick reads
        // back.
        iconScrollViewHolder.itemView.setOnClickListener(this);
        iconScrollViewHolder.itemView.setTag(homeCateData);
    }

    @Override
    @NonNull
    public IconScrollViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (IconScrollViewHolder) surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // The parent is passed with attachToRoot false, so layout params match the parent type and
        // the RecyclerView still does the attaching.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_scroll_icon_item, viewGroup, false);
        // Sizes the inner content view rather than the root. FirstHomeIconScrollAdapter overrides
        // initLayoutParams to use a different margin.
        initLayoutParams(inflate.findViewById(R.id.tools_content_llt));
        return new IconScrollViewHolder(inflate);
    }

    public void initLayoutParams(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // If dp2px(46) gives 138 on a 1080 px screen, each cell is (1080 - 138) / 5 = 942 / 5 =
        // 188 px, with the fraction dropped.
        layoutParams.width = (DensityUtil2.getScreenWidth() - DensityUtil2.dp2px(46.0f)) / 5;
        // Left, top and right padding are set to 0, replacing any padding from the layout.
        view.setPadding(0, 0, 0, DensityUtil2.dp2px(10.0f));
        view.setLayoutParams(layoutParams);
    }

    /**
     * Navigates with the picked value first, then searches mList for the first item with the same
     * cateId to track. If no item matches, nothing is tracked. If several match, only the first is
     * tracked.
     */
    @Override
    public void onClick(PropertyValue propertyValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, propertyValue});
            return;
        }
        Navn.from().to(Uri.parse("https://findfactory.secondpage.m.shop.example/index.html?cateId=" + propertyValue.getValue()));
        Iterator<HomeCateData> it = this.mList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            HomeCateData next = it.next();
            // Items without a cateId, such as some of "config" type, are skipped.
            if (next.cateId != null && next.cateId.equals(propertyValue.getValue())) {
                dataClickTrack(next);
                break;
            }
        }
    }

    /**
     * Looks up the name, icon and iconBubble views once per inflated cell, so binding does not
     * repeat findViewById.
     */
    public static class IconScrollViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        AlibabaImageView icon;
        ImageView iconBubble;

        public IconScrollViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.icon = (AlibabaImageView) view.findViewById(R.id.icon);
            this.iconBubble = (ImageView) view.findViewById(R.id.icon_bubble);
        }
    }
}
