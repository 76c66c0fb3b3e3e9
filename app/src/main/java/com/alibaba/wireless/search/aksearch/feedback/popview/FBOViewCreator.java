/*
 * Builds and drives a feedback pop-over for a search result, where the user picks a reason and
 * sees a short confirmation. onCreateView creates the root view, and bindData must run after it
 * because it looks up every sub-view inside that root. bindData then wires three panels, the
 * first-level reason list, the child reason list and the success message, and each action shows
 * exactly one of them. Picking a first-level reason either opens its children or selects it and
 * commits. Picking a child selects it and commits, and commit uploads the choices and hides the
 * overlay after two seconds.
 */
package com.alibaba.wireless.search.aksearch.feedback.popview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineItemModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineModel;
import com.alibaba.wireless.search.aksearch.feedback.popview.adapter.FeedBackPopChildItemAdapter;
import com.alibaba.wireless.search.aksearch.feedback.popview.adapter.FeedBackPopFirstItemAdapter;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;

import feedbackmodel.FeedbackChildItem;
import feedbackmodel.FeedbackFirstItem;

public class FBOViewCreator {
    private View mPopLayout;

    private FrameLayout flFeedbackBack;
    private ImageView ivFeedbackClose;
    private RecyclerView recycleviewFirst;
    private RecyclerView recycleviewChild;

    private LinearLayout llFeedbackSuccess;
    private FeedBackPopFirstItemAdapter firstItemAdapter;
    private FeedBackPopChildItemAdapter childItemAdapter;

    /**
     * Model from the latest bindData; the same-design taps and commit read this field when they
     * run, so a rebind changes what they act on.
     */
    private FeedbackModel data;
    private RelativeLayout rlFeedbackSmailr;
    private RelativeLayout rlFeedbackSmailrLinear;
    private ImageView ivFeedbackProduct;
    private ImageView ivFeedbackProductLinear;
    private RelativeLayout rlFeedbackChild;
    private LinearLayout llFeedbackFirst;
    private View viewRecycleRight;
    /**
     * Spacing for the first-level list's BottomItemDecoration, recomputed on every bindData.
     */
    private int space;

    /**
     * Creates a new overlay view and keeps it as the root that bindData searches and that the
     * close actions hide; a second call drops the reference to the earlier view.
     */
    public View onCreateView(ViewGroup parent) {
        mPopLayout = new FeedBackOverView(parent.getContext());
        return mPopLayout;
    }

    /**
     * viewMode 0 picks the square-image layout and any other value the list layout; containerWidth
     * only sizes the list-mode same-design tile.
     */
    public void bindData(final RocUIComponent component, final FeedbackModel feedbackModel, final int viewMode, int containerWidth) {
        this.data = feedbackModel;
        llFeedbackFirst = mPopLayout.findViewById(R.id.ll_feedback_first);
        recycleviewFirst = mPopLayout.findViewById(R.id.recycleview_first);
        viewRecycleRight = mPopLayout.findViewById(R.id.view_recycle_right);

        rlFeedbackSmailr = mPopLayout.findViewById(R.id.rl_feedback_smailr);
        rlFeedbackSmailrLinear = mPopLayout.findViewById(R.id.rl_feedback_smailr_linear);
        ivFeedbackProduct = mPopLayout.findViewById(R.id.iv_feedback_product);
        ivFeedbackProductLinear = mPopLayout.findViewById(R.id.iv_feedback_product_linear);

        rlFeedbackChild = mPopLayout.findViewById(R.id.rl_feedback_child);

        flFeedbackBack = mPopLayout.findViewById(R.id.fl_feedback_back);
        ivFeedbackClose = mPopLayout.findViewById(R.id.iv_feedback_close);
        recycleviewChild = mPopLayout.findViewById(R.id.recycleview_child);

        llFeedbackSuccess = mPopLayout.findViewById(R.id.ll_feedback_success);

        // For example, viewMode 1 with 4 reasons gives space 2, while viewMode 1 with 2 reasons,
        // or any count in viewMode 0, gives 6; the selection list must be non-null.
        if (viewMode == 0 || feedbackModel.getFeedbackSelectionModels().size() < 3) {
            space = 6;
        } else {
            space = 2;
        }

        // In list mode the tile is sized to containerWidth minus 3 pixels at full height, e.g. 300
        // becomes 297; the cast needs the tile's parent to be a LinearLayout.
        if (viewMode != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlFeedbackSmailrLinear.getLayoutParams();
            layoutParams.width = containerWidth - 3;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            rlFeedbackSmailrLinear.setLayoutParams(layoutParams);
        }

        // Each bind starts on the first-level panel, whatever panel an earlier bind left showing.
        llFeedbackFirst.setVisibility(View.VISIBLE);
        rlFeedbackChild.setVisibility(View.GONE);
        llFeedbackSuccess.setVisibility(View.GONE);

        // A tap on the overlay that no child view handles hides it; hiding only changes
        // visibility, and the view stays in place.
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLayout.setVisibility(View.GONE);
            }
        });

        // Back returns from the child panel to the first-level panel without clearing any
        // selection already made on the model.
        flFeedbackBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFeedbackFirst.setVisibility(View.VISIBLE);
                rlFeedbackChild.setVisibility(View.GONE);
                llFeedbackSuccess.setVisibility(View.GONE);
            }
        });

        ivFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLayout.setVisibility(View.GONE);
            }
        });

        llFeedbackSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLayout.setVisibility(View.GONE);
            }
        });

        // Opens the same-design URL, records the click and marks the similar-guide config as used;
        // with a null or empty URL the tap does nothing.
        rlFeedbackSmailr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getSameDesignUrl())) {
                    Nav.from(null).to(Uri.parse(data.getSameDesignUrl()));
                    feedbackModel.trackSameDesignClick();
                    SearchConfig.getInstance().getSimilarGuideConfig().setUsed(true);
                }
            }
        });

        // Same action as the square tile, for the list-mode tile.
        rlFeedbackSmailrLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getSameDesignUrl())) {
                    Nav.from(null).to(Uri.parse(data.getSameDesignUrl()));
                    feedbackModel.trackSameDesignClick();
                    SearchConfig.getInstance().getSimilarGuideConfig().setUsed(true);
                }
            }
        });

        // The first-level list is a single vertical column in both view modes.
        LinearLayoutManager manager = new LinearLayoutManager(component.mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleviewFirst.setLayoutManager(manager);
        // Any decoration from an earlier bind is removed first, so binding the same view twice
        // does not stack the spacing.
        for (int i = recycleviewFirst.getItemDecorationCount() - 1; i >= 0; i--) {
            if (recycleviewFirst.getItemDecorationAt(i) instanceof BottomItemDecoration) {
                recycleviewFirst.removeItemDecorationAt(i);
            }
        }
        recycleviewFirst.addItemDecoration(new BottomItemDecoration(space));
        firstItemAdapter = new FeedBackPopFirstItemAdapter();
        firstItemAdapter.setFirstItemListener(new FeedBackPopFirstItemAdapter.FeedBackFirstItemOnClick() {
            @Override
            public void onFirstItemClick(FeedbackFirstItem item) {
                // The cast requires every first-level item to be a FeedbackOutlineModel.
                FeedbackOutlineModel model = (FeedbackOutlineModel) item;
                if (model.haveItem()) {
                    // Grid mode, or three or fewer children, gives one vertical column; list mode
                    // with four or more uses two columns, so 5 children fill rows of 2, 2 and 1.
                    if (viewMode == 0 || model.getItemList().size() <= 3) {
                        LinearLayoutManager manager = new LinearLayoutManager(component.mContext);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        recycleviewChild.setLayoutManager(manager);
                    } else {
                        GridLayoutManager manager = new GridLayoutManager(component.mContext, 2);
                        recycleviewChild.setLayoutManager(manager);
                    }
                    // Detaching and reattaching the adapter makes the list rebuild its rows under
                    // the layout manager just set.
                    recycleviewChild.setAdapter(null);
                    recycleviewChild.setAdapter(childItemAdapter);
                    childItemAdapter.setData(model.getItemList());
                    llFeedbackFirst.setVisibility(View.GONE);
                    rlFeedbackChild.setVisibility(View.VISIBLE);
                    llFeedbackSuccess.setVisibility(View.GONE);
                } else {
                    model.setSelect(true);
                    commit(component);
                }
            }
        });
        recycleviewFirst.setAdapter(firstItemAdapter);
        firstItemAdapter.setData(feedbackModel.getFeedbackSelectionModels());

        // This is created after the first-level click listener is set. That is safe only because
        // the listener reads the field when a click happens, not when it is defined.
        // Mode 0 is the square-image ("grid") layout, whose child rows sit further apart.
        childItemAdapter = new FeedBackPopChildItemAdapter(viewMode == 0 ? "grid" : "list");
        childItemAdapter.setChildItemListener(new FeedBackPopChildItemAdapter.FeedBackChildItemOnClick() {
            @Override
            public void onChildItemClick(FeedbackChildItem item) {
                ((FeedbackOutlineItemModel) item).setSelect(true);
                commit(component);
            }
        });

        // At most one same-design tile shows: the square tile in grid mode, or the list tile plus
        // the right-hand divider view otherwise; with no same-design link both are hidden.
        if (data.hasSameDesign()) {
            ImageService service = (ImageService) ServiceManager.get(ImageService.class);

            if (viewMode == 0) {
                rlFeedbackSmailr.setVisibility(View.VISIBLE);
                rlFeedbackSmailrLinear.setVisibility(View.GONE);
                service.bindImage(ivFeedbackProduct, getPicUrl(data.getOfferPOJO(), true));
                viewRecycleRight.setVisibility(View.GONE);
            } else {
                rlFeedbackSmailr.setVisibility(View.GONE);
                rlFeedbackSmailrLinear.setVisibility(View.VISIBLE);
                service.bindImage(ivFeedbackProductLinear, getPicUrl(data.getOfferPOJO(), false));
                viewRecycleRight.setVisibility(View.VISIBLE);
            }
        } else {
            rlFeedbackSmailr.setVisibility(View.GONE);
            rlFeedbackSmailrLinear.setVisibility(View.GONE);
            viewRecycleRight.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the component to remove itself; a null component is ignored.
     */
    private void removeComponent(RocUIComponent component) {
        if (component != null) {
            component.removeSelf();
        }
    }

    /**
     * Shows the success panel even when nothing is selected, but uploads only if at least one
     * cause is selected. Tapping the success panel hides the overlay sooner.
     */
    private void commit(final RocUIComponent component) {
        llFeedbackFirst.setVisibility(View.GONE);
        rlFeedbackChild.setVisibility(View.GONE);
        llFeedbackSuccess.setVisibility(View.VISIBLE);
        if (data.hasSelectedCauses()) {
            FeedbackManager.upload(mPopLayout.getRootView(), data, null, null);
        }
        // The overlay hides itself 2000 ms after commit.
        llFeedbackSuccess.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopLayout.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Prefers offerPicUrl. Otherwise it reads cover.pic from the grid JSON for square images or
     * the list JSON for others. offerPOJO and the chosen JSON object must be non-null.
     */
    private String getPicUrl(OfferPOJO offerPOJO, boolean isSquareImg) {
        if (!TextUtils.isEmpty(offerPOJO.offerPicUrl)) {
            return offerPOJO.offerPicUrl;
        }
        JSONObject picInfo = offerPOJO.grid;
        if (!isSquareImg) {
            picInfo = offerPOJO.list;
        }
        // For example, an empty offerPicUrl in list mode with list = {"cover":{"pic":"a.jpg"}}
        // returns "a.jpg"; a missing cover or a non-string pic falls through to null.
        if (picInfo.containsKey("cover") && picInfo.get("cover") instanceof JSONObject
                && ((JSONObject) picInfo.get("cover")).containsKey("pic") && ((JSONObject) picInfo.get("cover")).get("pic") instanceof String) {
            return ((JSONObject) picInfo.get("cover")).getString("pic");
        }
        return null;
    }
}
