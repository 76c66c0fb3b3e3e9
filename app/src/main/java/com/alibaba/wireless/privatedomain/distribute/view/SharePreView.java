/*
 * Shows a preview of share cards as a scrollable tab strip over a ViewPager, plus a title and a
 * close button that finishes the host activity. setData has to run first: it stores the activity
 * and the ShareContext, fills the pager adapter, links the tabs to the pager, installs the
 * selection listener, styles the tabs and selects tab 0. It also sets the title from the share
 * model and may start a QR image fetch for every card. Tab selection restyles labels, moves the
 * pager, writes the card's name into shareContext.cardType and tells the card whether it is
 * visible. onChannelClick hands a share channel to whichever card is selected.
 */
package com.alibaba.wireless.privatedomain.distribute.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.view.adapter.SharePagerAdapter;
import com.alibaba.wireless.privatedomain.distribute.view.card.ICardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.VideoCardView;
import com.alibaba.wireless.privatedomain.distribute.view.listener.OnChannelClickListener;
import com.alibaba.wireless.privatedomain.distribute.view.qr.QrManager;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SharePreView extends FrameLayout implements OnChannelClickListener {

    protected DPLTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected SharePagerAdapter mAdapter;
    /**
     * Shared with the cards. It is null until setData runs, so the tab listener and onChannelClick
     * depend on setData having been called.
     */
    private ShareContext shareContext;

    private TextView title;
    private View blackBottom;
    private View closeBtn;
    private Activity parent;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public SharePreView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SharePreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SharePreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. The layout is inflated into this view, so the findViewById
     * calls below find its children. The adapter starts empty and only gets cards in setData.
     */
    private void init(Context context) {
        inflate(context, R.layout.share_pre_view_layout, this);
        mTabLayout = findViewById(R.id.preview_tablayout);
        title = findViewById(R.id.preview_title);
        blackBottom = findViewById(R.id.pre_bottom);
        mViewPager = findViewById(R.id.preview_viewpager);
        closeBtn = findViewById(R.id.close);
        mAdapter = new SharePagerAdapter(context);
    }

    public void setData(Activity activity, List<ICardView> cardViews, ShareContext shareContext) {
        this.parent = activity;
        this.shareContext = shareContext;
        // The click reads the field parent when it fires, so it finishes whichever activity the
        // latest setData stored.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.finish();
            }
        });

        mAdapter.setData(cardViews);
        mViewPager.setAdapter(mAdapter);
        // The listener is installed and the tabs are styled after setupWithViewPager, because
        // setTabStyle looks up a Tab and a TabView for each card index.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new ShareTabSelectedListener());
        // 配置样式
        setTabLayoutStyle(cardViews);
        // setTabLayoutStyle has already styled index 0 as selected, so the selected tab and the
        // highlighted label match.
        mTabLayout.selectTab(0);

        // 根据分享内容对预览标题做文字适配
        if (shareContext.shareData != null && shareContext.shareData.model != null) {
            title.setText(shareContext.shareData.model.title);
            blackBottom.setVisibility(GONE);
        }

        // 判断是否需要展示二维码
        if (shareContext.isSelf && shareContext.originData != null && !TextUtils.isEmpty(shareContext.originData.linkUrl)) {
            new QrManager(cardViews).fetchQrImg(shareContext.originData.linkUrl);
        }
    }

    /**
     * 定位到视频栏目（如果有的话）
     */
    public void anchorToVideo() {
        // The first VideoCardView wins. For cards [image, video, video] this selects tab 1. With
        // no video card the current selection stays unchanged.
        for (int i = 0; i < mAdapter.getCount() ; i++) {
            if (mAdapter.getCardViews().get(i) instanceof VideoCardView) {
                mTabLayout.selectTab(i);
                break;
            }
        }
    }

    /**
     * 配置自定义样式
     */
    private void setTabLayoutStyle(List<ICardView> cardViews){
        // Sizes are given in dp and converted to pixels, so tab height and spacing scale with
        // screen density.
        final int TAB_COMMON_HEIGHT = DisplayUtil.dipToPixel(30.0F);
        final int TAB_HORIZONTAL_PADDING = DisplayUtil.dipToPixel(12.0F);
        //tab层高度配置
        mTabLayout.setTabLayoutHeight(TAB_COMMON_HEIGHT);
        // 展示模式为可滚动
        mTabLayout.setTabMode(0);
        //不显示高亮指示条
        mTabLayout.setSelectedTabIndicatorHeight(0);
        //设置tab之间的间距
        mTabLayout.setTabPaddingStart(TAB_HORIZONTAL_PADDING);
        mTabLayout.setTabPaddingEnd(TAB_HORIZONTAL_PADDING);
        // Only index 0 is styled as selected, matching the selectTab(0) that setData calls
        // afterwards.
        for (int i = 0; i < cardViews.size(); i++) {
            setTabStyle(i, (i == 0));
        }
    }

    /**
     * 设置当前tab的选中状况
     */
    private void setTabStyle(int position, boolean selected) {
        //根据下标获取当前tab
        Tab tab = mTabLayout.getTabAt(position);
        // The TabView is only used as the parent for inflation, with attachToRoot false, so layout
        // params resolve without attaching the view twice.
        TabView tabView = mTabLayout.getTabViewByIndex(position);
        //获取自定义tablayout
        View customView = tab.getCustomView();
        //若当前添加了自定义tablayout，则不重新添加；dom体中不存在tablayout，则自行添加
        if (customView == null) {
            customView = LayoutInflater.from(getContext()).inflate(R.layout.share_tab_layout, tabView, false);
        }
        TextView textView = customView.findViewById(R.id.tab_textview);
        if (selected) {
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(Color.parseColor("#FF4000"));
            textView.setSelected(true);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setSelected(false);
        }
        // The label comes from the adapter's card at the same position, so tab indices and the
        // adapter's card list must line up.
        textView.setText(mAdapter.getCardViews().get(position).getCardViewName());
        textView.setTextSize(15.0f);
        tab.setCustomView(customView);
    }

    public class ShareTabSelectedListener implements OnTabSelectedListener {

        static {
            Dog.watch(46, "com.alibaba.wireless:divine_common_ui");
            Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
        }

        @Override
        public void onTabSelected(Tab tab) {
            int position = tab.getPosition();
            setTabStyle(position, true);
            mViewPager.setCurrentItem(position);
            // The selected card's name is recorded so later share handling knows which card was
            // active.
            shareContext.cardType = mAdapter.getCardViews().get(position).getCardViewName();
            mAdapter.getCardViews().get(position).onStateChanged(true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            int position = tab.getPosition();
            setTabStyle(position, false);
            mAdapter.getCardViews().get(position).onStateChanged(false);
        }

        @Override
        public void onTabReselected(Tab tab) {
            int position = tab.getPosition();
            setTabStyle(position, true);
        }

        @Override
        public void onTabClicked(Tab tab) {

        }
    }

    @Override
    public void onChannelClick(int channel, String channelName) {
        // The selected tab's position indexes straight into the adapter's card list. cardType is
        // refreshed before the card handles the channel.
        ICardView iCardView = mAdapter.getCardViews().get(mTabLayout.getSelectedTabPosition());
        shareContext.cardType = iCardView.getCardViewName();
        iCardView.onChannelClick(channelName);
    }
}
