/*
 * Runs the favorites screen: a scrolling list of saved offers with an edit mode, a filter panel
 * that slides in from the right, a two-entry sort dropdown and a popup menu for each row.
 * initContentView creates the FavViewModel, binds the layout to it through BindService and wires
 * the header, filter and floating buttons in bindView. initRecyclerView must be handed the list
 * before scrolling, edit mode or the back-to-top button can work, since it sets mOfferRecyclerView
 * and feature. User choices for sorting, tags and removing favorites go to the view model, and tag
 * changes are pushed back into the filter fragment. The edit button's selected flag and the gap
 * view's visibility record edit mode and an open filter panel, which the back key checks.
 */
package com.alibaba.wireless.favorite.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cybertron.bundle.CybertronBaseActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavFilterFrag;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.view.DropDownMenu;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import app.favorite.model.FavoriteItemVM;

import app.favorite.model.TagItem2;

import app.nav2.NavRouter;

import app.event3.EventCenter2;

import viewmodel.FavViewModel;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteTestActivity extends CybertronBaseActivity implements FavFilterFrag.OnFilterCallback {

    private TRecyclerView mOfferRecyclerView;
    private FavViewModel mViewModel;
    /**
     * Pull-to-refresh feature of the offer list, looked up in initRecyclerView and null until
     * then; edit mode turns its positive drag off and leaving edit mode turns it back on.
     */
    private DragToRefreshFeature feature;
    private ImageView backBtn, trackBtn;
    /**
     * layFilter is the sliding filter panel; layFilterGap is the dimmed area beside it, and its
     * VISIBLE state is what marks the panel as open.
     */
    private View layFilter, layFilterGap, btnFilter;
    private View mRoot;
    private FavFilterFrag mFilterFrag;
    private LinearLayout mPopLayout;

    /**
     * Row whose popup is showing; hidePopUp refreshes its tags and clears it.
     */
    private FavoriteItemVM mPopItem;
    private EventCenter2 mEventCenter;

    private TRecyclerView mSelectedTagsRecyclerView;


    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventCenter = new EventCenter2();
        // The isRegistered guard is needed because greenrobot EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public FavViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Keeps the list the rest of the class scrolls and measures, and shows the back-to-top button
     * only past the first page.
     */
    public void initRecyclerView(TRecyclerView recyclerView) {
        mOfferRecyclerView = recyclerView;
        feature = mOfferRecyclerView.findFeature(DragToRefreshFeature.class);
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is checked again once scrolling settles, and any error here is only
                // printed, so the listener keeps running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes an open row popup.
                hidePopUp();
                if (isSecondPage()) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    // 是否第二页
    private boolean isSecondPage() {
        // True once the last visible position is above 6, so the eighth row (index 7) must be on
        // screen; with rows 0 to 5 visible it is false. The cast requires a LinearLayoutManager.
        return ((LinearLayoutManager) mOfferRecyclerView.getLayoutManager()).findLastVisibleItemPosition() > 6;
    }

    @Override
    public void initRequestParam() {
        super.initRequestParam();
        // Default request sorts by time with an empty filter string, which matches the dropdown's
        // first entry that maps to byTime.
        updateRequestParam("sortType", "byTime");
        updateRequestParam("filters", "");
    }


    @Override
    public void initContentView() {
        super.initContentView();
        setContentView(R.layout.fav_activity_favorite_test);

        mViewModel = new FavViewModel();
        // The bound root is kept in mRoot; its width is the off-screen position the filter panel
        // slides to when it closes.
        setContentView(mRoot = ServiceLocator.get(BindService.class).bind(this, R.layout.fav_activity_favorite_test, mViewModel));

        bindView(mRoot);
    }

    public void bindView(View root) {
        findViewById(R.id.v5_common_return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.v5_common_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent favSearchInput = new Intent(FavoriteTestActivity.this, FavoriteCategoryActivity.class);
                favSearchInput.putExtra("currentFragmentIndex", 1);
                // Opens the category search screen on tab index 1, with request code 1.
                startActivityForResult(favSearchInput, 1);
            }
        });

        (edit = (TextView) findViewById(R.id.v5_common_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag means edit mode is on, so passing it as true makes edit()
                // leave edit mode.
                edit(edit.isSelected());
            }
        });

        // 筛选菜单
        layFilter = findViewById(R.id.lay_filter);
        // The panel starts pushed right by the full screen width, so it is hidden until
        // popFilterContainer slides it in.
        layFilter.setTranslationX(DensityUtil2.getScreenWidth());

        btnFilter = findViewById(R.id.btn_filte);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this handler always fails with a NullPointerException
                throw new NullPointerException();
            }
        });

        layFilterGap = findViewById(R.id.view_gap);
        layFilterGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFilterContainer(false);
            }
        });
        mFilterFrag = FavFilterFrag.newInstance();
        // The filter fragment fills the panel container; this activity implements its callback,
        // onFilterItemListSelected.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_filter, mFilterFrag, "Frag_Filter").commit();

        mRootView = (ViewGroup) findViewById(R.id.lay_content_container);

        trackBtn = (ImageView) findViewById(R.id.track_button);
        trackBtn.setOnClickListener(new TraceHomeClickListener());

        backBtn = (ImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOfferRecyclerView.scrollToPosition(0);
            }
        });

        // Sets up the sort dropdown on the bound root.
        initDrop(root);

        // 初始化已选标签容器
        mSelectedTagsRecyclerView = (TRecyclerView) findViewById(R.id.fav_home_sel_tag_list);
        mSelectedTagsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    private AnimatorSet animSet = null;

    /**
     * Opening first loads the view model's current filter list into the fragment, then slides the
     * panel from its current offset to 0 and fades the gap from 0 to 1; closing slides from 0 to
     * the root width and fades from 1 to 0, over 300 ms. With a 1080-pixel root, closing moves
     * translationX from 0 to 1080.
     */
    private void popFilterContainer(final boolean show) {
        if (show) {
            mFilterFrag.changeFilterList(getViewModel().getFilterState().getFilterList());
        }
        if (animSet != null) {
            animSet.cancel();
        }

        float f = show ? layFilter.getTranslationX() : 0;
        float t = show ? 0 : mRoot.getWidth();
        AnimatorSet as = new AnimatorSet();
        Animator animContainer = ObjectAnimator.ofFloat(layFilter, "translationX", new float[]{f, t});
        as.play(animContainer);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The gap is shown at the start in both directions so it can fade in, or stay
                // visible while it fades out.
                layFilterGap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end values are set directly, and a closed panel's gap becomes GONE so it
                // stops taking taps and the back key sees the panel as closed.
                layFilter.setTranslationX(show ? 0 : mRoot.getWidth());
                layFilterGap.setAlpha(show ? 1f : 0f);
                layFilterGap.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        as.play(animContainer);

        f = show ? 0 : 1f;
        t = show ? 1f : 0;

        as.play(ObjectAnimator.ofFloat(layFilterGap, "alpha", new float[]{f, t}));
        as.setDuration(300);
        as.start();
    }

    private TextView edit;

    /**
     * With r true, edit mode ends: pull-to-refresh returns, back-to-top follows the scroll
     * position and the track button reappears. Otherwise edit mode starts, both buttons are hidden
     * and pull-to-refresh is off; the track button is GONE while back-to-top is only INVISIBLE.
     */
    private void edit(boolean r) {
        if (r) {
            getViewModel().setEditMode(false);
            edit.setSelected(false);
            edit.setText("编辑");
            feature.enablePositiveDrag(true);
            if (isSecondPage()) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.INVISIBLE);
            }
            trackBtn.setVisibility(View.VISIBLE);
        } else {
            getViewModel().setEditMode(true);
            edit.setSelected(true);
            edit.setText("完成");
            feature.enablePositiveDrag(false);
            backBtn.setVisibility(View.INVISIBLE);
            trackBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The view model applies the tags, then the fragment is reloaded from the view model's filter
     * state so both show the same selection.
     */
    private void doSelectTags(final List<TagItem2> tag, boolean rangeAll) {
        getViewModel().selectTags(tag, rangeAll);
        mFilterFrag.changeFilterList(getViewModel().getFilterState().getFilterList());
    }

    private void doSelectTag(TagItem2 tag) {
        // A single tag is applied with rangeAll false; the filter panel callback passes true.
        doSelectTags(Arrays.asList(tag), false);
    }

    private void doRemoveTag(TagItem2 tag) {
        getViewModel().removeTag(tag);
        // The fragment is updated by tag key so the removed tag no longer shows as selected.
        mFilterFrag.removeSelectedStatus(tag.key);
    }

    /**
     * The choice is matched by its label text: "销量优先" selects bySales and any other label selects
     * byTime.
     */
    public void initDrop(View root) {
        DropDownMenu mDropDownMenu = new DropDownMenu(root);
        ArrayList<String> menus = new ArrayList();
        menus.add("收藏时间");
        menus.add("销量优先");
        mDropDownMenu.setItems(menus, new DropDownMenu.SelectCallback() {
            @Override
            public void select(String s) {
                if ("销量优先".equals(s)) {
                    getViewModel().setSortType("bySales");
                } else {
                    getViewModel().setSortType("byTime");
                }
            }

            @Override
            public boolean canClick() {
                // this check always fails with a NullPointerException
                throw new NullPointerException();
            }
        });
    }

    @Override
    public void onPageDataLoaded(String s) {
        super.onPageDataLoaded(s);
    }

    private void goDetail(String id) {
        // The offer id is inserted as the offerId query value, so id 123 gives offerId=123.
        NavRouter.from(null).navigate(Uri.parse(String.format("http://detail.m.market.example/page/index.html?offerId=%s", id)));
    }

    /**
     * Launches the similar-offer screen with the offer id, the whole item and a source tag,
     * through IntentPackageAdapter.
     */
    private void goSimilar(final FavItem item) {
        final String id = item.id;
        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", id);
        intent.putExtra("offerData", item);
        intent.putExtra("fromActivity", "FavoriteV2Activity");
        IntentPackageAdapter.startActivity(this, intent);
    }

    private void goSame(final FavItem item) {
        final String id = item.id;
        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", id);
        intent.putExtra("offerData", item);
        intent.putExtra("fromActivity", "FavoriteV2Activity");
        IntentPackageAdapter.startActivity(this, intent);
    }

    /**
     * Opens the popup held inside the given row and records its view model. Similar and same-style
     * buttons get a click handler and a colored background only when the item has such offers;
     * otherwise they get a grey background and "none" text. The favorite button closes the popup
     * and cancels the favorite for the captured id.
     */
    private void handleShowPopUp(View itemView, FavoriteItemVM targetVM) {
        final FavItem item = targetVM.getItem();
        final String id = item.id;
        mPopItem = targetVM;

        mPopLayout = (LinearLayout) itemView.findViewById(R.id.layout_popup);
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUp();
            }
        });

        TextView btn = (TextView) mPopLayout.findViewById(R.id.popup_btn_similar);
        if (item.hasSimilar) {
            btn.setText("找相似");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSimilar(item);
                }
            });
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_1);
        } else {
            btn.setText("无相似");
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }
        btn = (TextView) mPopLayout.findViewById(R.id.popup_btn_same);
        if (item.hasSame) {
            btn.setText("找同款");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSame(item);
                }
            });
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_2);
        } else {
            btn.setText("无同款");
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }
        btn = (TextView) mPopLayout.findViewById(R.id.popup_btn_fav);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUp();
                getViewModel().cancelFavorite(id);
            }
        });
        // Tags are switched to their edit-mode form while the popup is open; hidePopUp restores
        // them with refreshTags.
        mPopItem.refreshTagsInEditMode();

        mPopLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        mPopLayout.startAnimation(animation);
    }

    /**
     * Fades the popup out only when it is visible. Because mPopItem is cleared, the many calls
     * made while scrolling refresh the tags only once.
     */
    private void hidePopUp() {
        if (mPopLayout != null) {
            if (mPopLayout.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
                mPopLayout.startAnimation(animation);
                mPopLayout.setVisibility(View.GONE);
            }
        }
        if (mPopItem != null) {
            mPopItem.refreshTags();
            mPopItem = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel, then leaves edit mode, and only then gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layFilterGap.getVisibility() == View.VISIBLE) {
                popFilterContainer(false);
                return true;
            } else if (edit.isSelected()) {
                edit(edit.isSelected());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Climbs the parents of the tapped view until it finds the row layout; if no ancestor has that
     * id, no popup is shown.
     */
    private void showPopMenuByClickMore(View v, FavoriteItemVM targetVM) {
        View llv = null;
        for (ViewParent vp = v.getParent(); vp != null && vp instanceof ViewGroup; vp = vp.getParent()) {
            final ViewGroup parent = (ViewGroup) vp;
            if (parent.getId() == R.id.item_offer_layout) {
                llv = parent;
                break;
            }
        }
        if (llv != null) {
            handleShowPopUp(llv, targetVM);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the event center and ends the EventBus registration made in onCreate.
        mEventCenter.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFilterItemListSelected(List<TagItem2> selectedTags) {
        // The panel is closed before the chosen tags are applied with rangeAll true.
        popFilterContainer(false);
        doSelectTags(selectedTags, true);
    }
}
