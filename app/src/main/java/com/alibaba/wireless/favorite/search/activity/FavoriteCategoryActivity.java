/*
 * Shows the favorite search tags for either offers or companies, and turns list taps, the search
 * button and pull-to-refresh into searches or reloads. getDomainModel builds one
 * FavoriteCategoryModel on first use and wires it to two MTOP APIs: a tag query and a count query,
 * both scoped by the content type read from the intent. Tapping a tag row marks it selected in the
 * model and starts FavoriteSearchActivity for a result with request code 3. The search button
 * opens the same screen in keyword mode. A result code of 4 from a tag search, or a refresh drag,
 * reloads the model.
 */
package com.alibaba.wireless.favorite.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureActivity;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import divider.LineDividerDecoration;

import com.alibaba.wireless.favorite.search.model.FavoriteCategoryModel;
import com.alibaba.wireless.favorite.search.model.FavoriteCategoryItem;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class FavoriteCategoryActivity extends FavoriteUIKFeatureActivity{

    private static transient ISurgeon $surgeonFlag;
    private FavTitleView titleView;
    TRecyclerView categoryList;
    /**
     * Values for the searchType extra. FavoriteSearchActivity compares the extra against
     * SEARCH_CATEGORY to choose tag mode over keyword mode.
     */
    public static final int SEARCH_INPUT = 1;
    public static final int SEARCH_CATEGORY = 2;
    /**
     * Assigned only in getDomainModel from the currentFragmentIndex extra. A value of 1 means
     * offers; any other value means companies.
     */
    private int currentFragmentIndex;
    /**
     * Created once by getDomainModel and then reused. The tag click handler reads rows from it by
     * list position.
     */
    FavoriteCategoryModel model;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the instrumentation hook reports support for this method's key, the call and its
        // arguments go to the hook and the normal body is skipped. Every method in this class
        // begins with the same check.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_category);
        titleView = (FavTitleView)findViewById(R.id.v5_myali_title_view);
        categoryList = (TRecyclerView) findViewById(R.id.v5_myali_favorite_category_list_view);

        titleView.setVisibility(View.VISIBLE);
        titleView.setTitle("搜索与筛选");
        titleView.setEditButtonVisible(View.GONE);
        titleView.setSearchViewVisible(View.GONE);

        // The divider drawable is drawn between category rows. Without this decoration the rows
        // run together.
        categoryList.addItemDecoration(new LineDividerDecoration(this, R.drawable.fav_category_line_divider));
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one used when a tag is opened. If that search returns 4, the tags
        // reload and this screen passes result 2 to its own caller.
        if (requestCode == 3 && resultCode == 4) {
            loadData(false);
            setResult(2);
        }
    }

    @Override
    public IDomainModel getDomainModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IDomainModel) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The model and its APIs are built only on the first call. Later calls return the same
        // instance, so the intent extras are read once.
        if (null == model) {
            MtopApi tagsApi = MtopApiManager.getInstance().getApi("mtop.1688.buycenter.favorite.queryFavoriteSearchTags");
            // The default is 1, meaning offers. For example, an extra of 2 sends COMPANY to both
            // APIs. Handlers that run before this method see currentFragmentIndex as 0 and take
            // the company branch.
            currentFragmentIndex = getIntent().getIntExtra("currentFragmentIndex", 1);
            if (1 == currentFragmentIndex) {
                tagsApi.put("contentType", "OFFER_SALE");
            } else {
                tagsApi.put("contentType", "COMPANY");
            }
            model = new FavoriteCategoryModel(tagsApi);
            model.type(currentFragmentIndex);

            // The second API fetches the favorite count with the same content type. It is attached
            // through setApi, next to the tag API given to the constructor.
            MtopApi mtopApi = MtopApiManager.getInstance().getApi("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount");
            if (1 == currentFragmentIndex) {
                mtopApi.put("contentType", "OFFER_SALE");
            } else {
                mtopApi.put("contentType", "COMPANY");
            }
            mtopApi.RESPONSE_DATA_KEY = "SECOND_KEY";
            model.setApi(mtopApi);


        }

        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
            return;
        }
        // Only clicks named "$list" are handled. Other item click events are ignored, even though
        // this handler receives them.
        if (event.getEventName().equals("$list")) {
            Intent intent = new Intent(this, FavoriteSearchActivity.class);
            if (currentFragmentIndex == 1) {
                intent.putExtra("type", "offer");
            } else {
                intent.putExtra("type", "company");
            }

            // Positions 0 to 2 are not tags: position 2 closes this screen, lower positions do
            // nothing, and only positions above 2 are cast to FavoriteCategoryItem.
            int position = event.getItem().itemPosition();
            if(position == 2){
                finish();
            }else if(position > 2){
                // 上一次选择的cheked置为false
                model.setSelected(false);
                FavoriteCategoryItem vo = (FavoriteCategoryItem) model.get(position);
                vo.setSelected(true);
                // 2 equals SEARCH_CATEGORY. It makes FavoriteSearchActivity use the tag name as
                // its title and show its result frame at once.
                intent.putExtra("searchType", 2);
                intent.putExtra("tagName", vo.getName());
                intent.putExtra("tagCount", vo.getCount());
                intent.putExtra("tagID", vo.getID());
                intent.putExtra("tagType", vo.getType());

                // Started for a result so that onActivityResult can match request code 3 when the
                // search closes.
                startActivityForResult(intent, 3);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, event});
            return;
        }
        if (event.getEventName().equals("search")) {
            Intent intent = new Intent(this, FavoriteSearchActivity.class);
            if (currentFragmentIndex == 1) {
                intent.putExtra("type", "offer");
            } else {
                intent.putExtra("type", "company");
            }
            // Keyword mode is started without asking for a result, so returning from it never
            // triggers the reload in onActivityResult.
            intent.putExtra("searchType", SEARCH_INPUT);
            IntentPackageAdapter.startActivity(this,intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }
        // Only REFRESH actions reload the model; other drag actions are ignored.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            loadData(false);
        }
    }
}
