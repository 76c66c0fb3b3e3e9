/*
 * Shows a member's offer categories in an expandable list and opens an offer page for whichever
 * category the user taps. loadActivityRelativeData shows the load view and fetches categories by
 * member id. The callback copies them into mCategoryList, which the adapter shares. Group clicks,
 * child column clicks and the pinned header all end in forward2OfferWithCatId. It marks that
 * category selected across the whole tree, refreshes the list and starts WNOfferActivity with an
 * spm-tagged URL. The header row opens the all-categories URL instead. A new intent reloads the
 * page only when its URL really differs.
 */
package com.alibaba.wireless.mellerel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.mellerel.adapter.category.WNCategoryAdapter;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategory;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategoryResult;
import com.alibaba.wireless.mellerel.uikit.widget.category.WNCategoryPinView;
import com.alibaba.wireless.mellerel.uikit.widget.category.WNCategoryToolBar;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import com.alibaba.wireless.mellerel.helper.WNShareHelper;
import app.mtop3.ProgressListener;
import category.CategoryLoader;
import com.alibaba.wireless.mellerel.model.WNShareModel;
import tracking.share.SpmUrlUtil;

public class WNCategoryActivity extends WNBaseShareActivity
    implements ExpandableListView.OnGroupClickListener, AbsListView.OnScrollListener, WNCategoryAdapter.IonChildColumnClick,
    View.OnClickListener {

  /**
   * Tag appended to every outgoing offer URL and counted on each resume.
   */
  private static final String SPM = "a262fh.11431035.0.0";

  private ExpandableListView mListView;
  private WNCategoryPinView mCategoryPinView;
  private WNCategoryAdapter mCategoryAdapter;
  private View mHeaderView, mFootLine;
  private WNCategoryToolBar mCategoryToolBar;
  /**
   * The same instance is handed to the adapter in dealWithCategoryWithMember, so clearing and
   * refilling it changes what the adapter shows. onDestroy sets it to null, which is why the
   * handlers below check for null.
   */
  private List<WNCategory> mCategoryList = new ArrayList<>();

  @Override
  public int getCurrentLayoutId() {
    return R.layout.activity_wn_category_layout;
  }

  @Override
  public void findAllViewsByIds() {
    LayoutInflater inflater = LayoutInflater.from(this);
    mListView = (ExpandableListView) findViewById(R.id.activity_wn_category_list);
    mLoadView = (CommonAssembleView) findViewById(R.id.activity_wn_category_load);
    mCategoryToolBar = (WNCategoryToolBar) findViewById(R.id.activity_wn_category_toolbar);
    mCategoryPinView = (WNCategoryPinView) findViewById(R.id.adapter_wn_category_pin_header);
    mHeaderView = inflater.inflate(R.layout.widget_wn_category_all_category_layout, null);
    mFootLine = mHeaderView.findViewById(R.id.widget_all_category_all_category_line);
    // The header takes flat position 0, so flat list positions no longer equal group indices.
    // onScroll converts them through getExpandableListPosition for that reason.
    mListView.addHeaderView(mHeaderView);
    mCategoryAdapter = new WNCategoryAdapter(mListView);
    mListView.setAdapter(mCategoryAdapter);
  }

  @Override
  public void loadActivityRelativeData() {
    showLoadView();
    mCategoryToolBar.setMemberId(mMemberId);
    loadOfferCategoryWithMemberId();
  }

  @Override
  public void registerRelativeListener() {
    mListView.setOnScrollListener(this);
    mHeaderView.setOnClickListener(this);
    mListView.setOnGroupClickListener(this);
    mCategoryAdapter.setIonChildColumnClick(this);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Hidden first on every scroll event so that any early return below leaves no stale pin. For
    // example, when the all-category header is the topmost row, its packed position carries no
    // group, groupPosition comes back as -1 and the pin stays hidden.
    mCategoryPinView.setVisibility(View.GONE);
    if (mCategoryList == null || mCategoryList.isEmpty()) {
      return;
    }
    // Pin the header of the topmost visible group when it has child columns
    int groupPosition = ExpandableListView.getPackedPositionGroup(mListView.getExpandableListPosition(firstVisibleItem));
    if (groupPosition < 0 || groupPosition >= mCategoryList.size()) {
      return;
    }
    WNCategory category = (WNCategory) android.taobao.zenlarex.extra.uc.a_2.a(mCategoryList, groupPosition);
    if (category == null || !category.isHasChild()) {
      return;
    }
    // The group index kept here is what forward2OfferWithCatId(View) reads back to find the pinned
    // category.
    mCategoryPinView.setTag(groupPosition);
    mCategoryPinView.setVisibility(View.VISIBLE);
    mCategoryPinView.setPinCategory(category);
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    if (mCategoryList == null || mCategoryList.isEmpty()) {
      return true;
    }
    WNCategory category = (WNCategory) android.taobao.zenlarex.extra.uc.a_2.a(mCategoryList, groupPosition);
    forward2OfferWithCatId(category);
    // Returning true consumes the click, so groups never expand or collapse on tap and act only as
    // links to their offer page.
    return true;
  }

  public void forward2OfferWithCatId(View view) {
    Object tag = view.getTag();
    // A missing or non-Integer tag is ignored. The range check then covers a tag left over from
    // before a reload that returned fewer groups.
    if (tag == null || !(tag instanceof Integer)) {
      return;
    }
    int index = (Integer) view.getTag();
    if (index < 0 || index >= mCategoryList.size()) {
      return;
    }
    WNCategory category = (WNCategory) android.taobao.zenlarex.extra.uc.a_2.a(mCategoryList, index);
    forward2OfferWithCatId(category);
  }

  @Override
  public void onChildColumnClick(WNCategory category) {
    forward2OfferWithCatId(category);
  }

  @Override
  public void onClick(View v) {
    if (v == mHeaderView) {
      forwardOfferAllCategory();
    }
  }

  @Override
  public void onDestroy() {
    // Emptying and dropping the list means a late scroll or click finds nothing to act on.
    if (mCategoryList != null) {
      mCategoryList.clear();
      mCategoryList = null;
    }
    if (mListView != null) {
      mListView.setOnScrollListener(null);
      mListView.setOnGroupClickListener(null);
    }
    if (mCategoryAdapter != null) {
      mCategoryAdapter.setIonChildColumnClick(null);
      mCategoryAdapter = null;
    }
    if (mHeaderView != null) {
      mHeaderView.setOnClickListener(null);
    }
    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent == null) {
      return;
    }
    String url = intent.getStringExtra("URL");
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Reload only when the page URL differs apart from its spm parameter
    if (TextUtils.equals(SpmUrlUtil.removeSpm(mUrl),
        SpmUrlUtil.removeSpm(url))) {
      return;
    }
    // Extras are read again before reloading, so the new load runs with this intent's parameters.
    getIntentExtraParams(intent);
    loadActivityRelativeData();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Counted on every resume, not just the first creation, so returning to the page records it
    // again.
    SpmManager.getInstance().addSpmCnt(SPM, "custom");
  }

  private void dealWithCategoryWithMember(WNCategoryResult result) {
    List<WNCategory> list = result.getContent().getCategoryModelList();
    // An empty or missing list keeps the categories and footer line already on screen unchanged.
    if (list == null || list.isEmpty()) {
      return;
    }
    mCategoryList.clear();
    mCategoryList.addAll(list);
    // The footer line under the header appears only once at least one category has loaded.
    mFootLine.setVisibility(View.VISIBLE);
    mCategoryAdapter.setCategories(mCategoryList);
  }

  private void forwardOfferAllCategory() {
    Intent intent = new Intent(this, WNOfferActivity.class);
    // The URL format string takes the member id, and then the page spm tag is appended.
    intent.putExtra("URL", SpmUrlUtil.appendSpm(String.format(getString(R.string.wn_offer_url), mMemberId), SPM));
    IntentPackageAdapter.startActivity(this, intent);
  }

  private void forward2OfferWithCatId(WNCategory category) {
    if (category == null) {
      return;
    }
    // Selection flags change before notifyDataSetChanged, so the redrawn list already highlights
    // the tapped category when the offer page opens.
    resetAllCategorySelectState(category);
    mCategoryAdapter.notifyDataSetChanged();
    Intent intent = new Intent(this, WNOfferActivity.class);
    intent.putExtra("URL", SpmUrlUtil.appendSpm(category.getCategoryUrl(), SPM));
    IntentPackageAdapter.startActivity(this, intent);
  }

  private void loadOfferCategoryWithMemberId() {
    CategoryLoader.loadCategory(mMemberId, new ProgressListener() {
      @Override
      public final void onUIDataArrive(Object o, IMTOPDataObject object) {
        WNCategoryResult wnCategoryResult = (WNCategoryResult) object;
        // Hidden before the lifecycle and null checks, so the load view is cleared even when the
        // result is then discarded.
        hideLoadView();
        if (isDestroyed()) {
          return;
        }
        if (isFinishing()) {
          return;
        }
        if (wnCategoryResult == null) {
          return;
        }
        if (wnCategoryResult.getContent() == null) {
          return;
        }
        dealWithCategoryWithMember(wnCategoryResult);
      }
    });
  }

  /**
   * Clears every group and child column, then selects those whose catId matches. Matching is by
   * id, so every entry sharing that id ends up selected. For example, if group A holds columns B
   * and C and C is tapped, A and B end unselected and only C is selected. Children are rows of
   * columns, so all rows are walked; null rows, empty rows and null entries are skipped.
   */
  private void resetAllCategorySelectState(WNCategory category) {
    if (category == null || mCategoryList == null || mCategoryList.isEmpty()) {
      return;
    }
    for (WNCategory item : mCategoryList) {
      if (item == null) {
        continue;
      }
      item.setSelected(false);
      if (TextUtils.equals(item.getCatId(), category.getCatId())) {
        item.setSelected(true);
      }
      if (!item.isHasChild()) {
        continue;
      }
      List<List<WNCategory>> children = item.getChildren();
      if (children == null || children.isEmpty()) {
        continue;
      }
      for (List<WNCategory> columns : children) {
        if (columns == null || columns.isEmpty()) {
          continue;
        }
        for (WNCategory column : columns) {
          if (column == null) {
            continue;
          }
          column.setSelected(false);
          if (TextUtils.equals(column.getCatId(), category.getCatId())) {
            column.setSelected(true);
          }
        }
      }
    }
  }

  @Override
  public WNShareModel getShareModel() {
    // Sharing uses the helper's model and does not depend on the loaded categories.
    return WNShareHelper.getWNShareModel();
  }
}
