/*
 * A bottom popup lets the host or an assistant pick an offer to send into the live room. When its
 * content is created, it chooses the tab pages from the current live data, binds them to a
 * ViewPager through AddOfferListAdapter and links the tab bar to that pager. showPackage shows the
 * window and starts loading every page, but only the first time. The pages read the assistant flag
 * and main user login id back from this window, so setAsst and setMainUserLoginId should be called
 * before the pages build their request models.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.popwindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class AddOfferPopWindow extends BasePopupWindow {
    private DPLTabLayout tabComponent;
    private AddOfferListAdapter listAdapter;
    private boolean showed = false;
    private String mainUserLoginId;
    private boolean asst;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AddOfferPopWindow(Context context) {
        super(context);
        // Pins the window to the bottom-left, stretched to full width, with a fixed height of 500
        // dp converted to pixels.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = AndroidUtils.dipToPixel(500.0F);
        getWindow().setAttributes(params);
    }
    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_anchor_pop_add_offer, null);
        view.findViewById(R.id.live_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tabComponent = (DPLTabLayout) view.findViewById(R.id.live_list_tab);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.live_list_pager);
        listAdapter = new AddOfferListAdapter(mContext, getPages());

        // With three pages and a limit of two on each side, every page stays instantiated. Page
        // views are therefore not destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(listAdapter);

        tabComponent.setupWithViewPager(viewPager);
        return view;
    }

    private List<OfferBaseList> getPages()
    {
        List<OfferBaseList> pages = new ArrayList<>();
        AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
        // Without live data or a feed model the list stays empty and the pager shows no tabs.
        // preType "2" drops the gold list and adds a recommended list at the end.
        if (data != null && data.feedModel != null)
        {
            if ("2".equals(data.feedModel.preType)) {
                pages.add(new OfferFavList(this));
                pages.add(new OfferShopList(this));
                pages.add(new OfferRecList(this));
            }else {
                pages.add(new OfferGoldList(this));
                pages.add(new OfferFavList(this));
                pages.add(new OfferShopList(this));
            }
        }
        return pages;
    }

    public void showPackage(){
        show();
        // The flag makes the load run once per window, so reopening keeps the lists already
        // loaded. listAdapter must already exist, which means the content view has been created.
        if (!showed)
        {
            showed = true;
            listAdapter.loadData();
        }
    }

    public void setMainUserLoginId(String id)
    {
        mainUserLoginId = id;
    }

    public void setAsst(boolean asst)
    {
        this.asst = asst;
    }

    public String getMainUserLoginId()
    {
        return mainUserLoginId;
    }

    public boolean isAsst()
    {
        return asst;
    }
}
