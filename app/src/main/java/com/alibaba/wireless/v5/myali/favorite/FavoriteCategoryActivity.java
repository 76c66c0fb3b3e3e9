/*
 * Shows the favorite tags for either offers or suppliers, chosen by the currentFragmentIndex
 * intent extra (1, the default, means offers; anything else means suppliers), and lets the user
 * search or filter by tag. createROCController builds a FavoriteCategoryModel around the tag-list
 * request and attaches a count request whose response is stored under SECOND_KEY. initBinding
 * wires the search box and a tag list bound to DEFAULT_DATA_KEY.model. After loading,
 * onLoadSuccess inserts a selected "all" row at index 0 and appends an "expired" row, so list
 * positions are shifted one place from the server tags, and taps open FavoriteSearchActivity.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.AbsROCModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteCategoryModel;
import com.alibaba.wireless.favorite.widget.FavTitleView;

public class FavoriteCategoryActivity extends FavoriteBaseRocActivity implements IROCListener {

    // 搜索框
    public static final int SEARCH_INPUT = 1;

    // 选中的类别
    public static final int SEARCH_CATEGORY = 2;

    /**
     * Title bar from the layout; initViews shows it with the fixed title 搜索与筛选 and hides its
     * search view and edit button.
     */
    private FavTitleView mV5FavoriteTitleView;

    /**
     * Row binder for each tag in the list; built in initBinding and handed to bindAdapterView as
     * the per-row binder.
     */
    protected ROCViewBinder listBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mV5FavoriteTitleView = (FavTitleView) findViewById(R.id.v5_myali_title_view);
        mV5FavoriteTitleView.setVisibility(View.VISIBLE);
        mV5FavoriteTitleView.setTitle("搜索与筛选");
        mV5FavoriteTitleView.setSearchViewVisible(View.GONE);
        mV5FavoriteTitleView.setEditButtonVisible(View.GONE);
    }

    @Override
    protected ROCController createROCController(ROCViewBinder viewBinder) {
        // The tag-list request is created first and passed to the model's constructor; its
        // contentType is set afterwards on that same api object.
        MtopApi api = MtopApiManager.instance().getMtopRequest(FavoriteConstants.MTOP_MY_FAVORITE_CTEGORY);
        FavoriteCategoryModel model = new FavoriteCategoryModel(api);

        // A missing extra defaults to 1, so the screen falls back to offers.
        int currentFragmentIndex = getIntent().getIntExtra("currentFragmentIndex", 1);
        if (1 == currentFragmentIndex) {
            api.put("contentType", "OFFER_SALE");
        } else {
            api.put("contentType", "COMPANY");
        }

        // The api variable is reused for the count request, which gets the same contentType as the
        // tag-list request.
        api = MtopApiManager.instance().getMtopRequest(FavoriteConstants.MTOP_MY_FAVORITE_COUNT);
        if (1 == currentFragmentIndex) {
            api.put("contentType", "OFFER_SALE");
        } else {
            api.put("contentType", "COMPANY");
        }
        // Stores this response under SECOND_KEY, the key onLoadSuccess reads the total count from,
        // apart from the tag list it reads under DEFAULT_DATA_KEY.
        api.RESPONSE_DATA_KEY = "SECOND_KEY";
        model.setApi(api);

        return new ROCController(this, R.layout.v5_myali_favorite_category_activity, model,
                viewBinder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder viewBinder = new ROCViewBinder(this);

        // The search box's EDIT_TEXT value is the literal prefix hint_text followed by the offer
        // or supplier search hint, chosen from the intent extra each time it is evaluated.
        viewBinder.getAttributeBinder().bindByLogic(R.id.home_card_search, ROCBindContext.ATTRIBUTE.EDIT_TEXT,
                new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel m, int index) {
                        int currentFragmentIndex = getIntent().getIntExtra("currentFragmentIndex", 1);
                        if (1 == currentFragmentIndex) {
                            return "hint_text" + "搜索货品";
                        } else {
                            return "hint_text" + "搜索供应商";
                        }
                    }
                });

        listBinder = new ROCViewBinder(this);
        listBinder.getAttributeBinder()
                .bindByLogic(R.id.tv_favorite_tagName, ROCBindContext.ATTRIBUTE.COLOR,
                        new AbsROCModelLogic(new ROCXPath("isSelected")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                // isSelected is stored as the string true or false, not a boolean;
                                // a row without the key, such as the appended expired row before
                                // any selection, yields null and gets the normal color.
                                String isSelected = (String) m.getValueOfRow(index, path);
                                if ("true".equals(isSelected)) {
                                    return Color.parseColor("#FF7300");
                                } else {
                                    return Color.parseColor("#333333");
                                }
                            }
                        }).bindByLogic(R.id.tv_favorite_tagCount, ROCBindContext.ATTRIBUTE.COLOR,
                        new AbsROCModelLogic(new ROCXPath("isSelected")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                String isSelected = (String) m.getValueOfRow(index, path);
                                if ("true".equals(isSelected)) {
                                    return Color.parseColor("#FF7300");
                                } else {
                                    return Color.parseColor("#333333");
                                }
                            }
                        }).bindByLogic(R.id.arrow, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("isSelected")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                // The arrow shows only on the row whose isSelected is true, so
                                // after setSelected exactly one row has it.
                                String isSelected = (String) m.getValueOfRow(index, path);
                                if ("true".equals(isSelected)) {
                                    return View.VISIBLE;
                                } else {
                                    return View.GONE;
                                }
                            }
                        });

        // Each element of the array at DEFAULT_DATA_KEY.model becomes one list row, inflated from
        // the item layout and bound with listBinder; onLoadSuccess and setSelected edit this same
        // array in place.
        viewBinder.getAttributeBinder().bindAdapterView(R.id.v5_myali_favorite_category_list_view,
                R.layout.v5_myali_favorite_category_item, "DEFAULT_DATA_KEY.model", listBinder);

        return viewBinder;
    }

    @Override
    public boolean onPropertyListener(int viewId, ROCController controller, View view, int position, Object... extra) {
        int currentFragmentIndex = getIntent().getIntExtra("currentFragmentIndex", 1);

        Intent intent = new Intent(this, FavoriteSearchActivity.class);

        // The search screen learns which kind of favorites to search from the type extra, offer or
        // company.
        if (currentFragmentIndex == 1) {
            intent.putExtra("type", "offer");
        } else {
            intent.putExtra("type", "company");
        }

        switch (viewId) {
            case R.id.home_card_search:
                // Search box tap starts free-text search mode; no result is requested.
                intent.putExtra("searchType", FavoriteCategoryActivity.SEARCH_INPUT);
                startActivity(intent);
                break;
            case R.id.V5_favorite_tag_item:
                // Row 0 is the synthetic all row added in onLoadSuccess, so tapping it just closes
                // this screen; every other row, including the appended expired row whose tagCount
                // is -1, starts a tag search.
                if (position == 0) {
                    finish();
                } else {
                    // The highlight moves to the tapped row first, then its tagName and tagCount
                    // are read from that same row and sent as extras.
                    setSelected(position);
                    String tagName = (String) controller.getModel().getValueOfRow(position,
                            new ROCXPath("tagName"));
                    String tagCount = (String) controller.getModel().getValueOfRow(position,
                            new ROCXPath("tagCount"));
                    intent.putExtra("searchType", FavoriteCategoryActivity.SEARCH_CATEGORY);
                    intent.putExtra("tagName", tagName);
                    intent.putExtra("tagCount", tagCount);
                    // The request code lets onActivityResult recognize the search screen's answer.
                    startActivityForResult(intent, FavoriteConstants.Favorite_CATEGORY_REQUEST_CODE);
                }
            default:
                break;
        }
        // Returns false for every view id.
        return false;
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        IROCModel model = this.controller.getModel();
        // Only an AbsROCModel offers the getValue and notifyChanged calls used below; any other
        // model type is left untouched.
        if (model instanceof AbsROCModel) {
            AbsROCModel absROCModel = (AbsROCModel) model;
            JSONArray tagArray = (JSONArray) absROCModel.getValue(new ROCXPath("DEFAULT_DATA_KEY.model"));
            // The count is read as a string from the response stored under SECOND_KEY and becomes
            // the all row's tagCount.
            String count = (String) absROCModel.getValue(new ROCXPath("SECOND_KEY.model"));

            String title = "";

            int currentFragmentIndex = getIntent().getIntExtra("currentFragmentIndex", 1);
            if (1 == currentFragmentIndex) {
                title = "全部货品";
            } else {
                title = "全部供应商";
            }
            JSONObject total = new JSONObject();
            total.put("tagName", title);
            total.put("tagCount", count);
            total.put("isSelected", "true");
            // Inserting at 0 shifts every server tag down one: three server tags become all, tag1,
            // tag2, tag3, expired, and positions 1 to 3 map to the server tags.
            tagArray.add(0, total);

            JSONObject invalid = new JSONObject();

            if (1 == currentFragmentIndex) {
                invalid.put("tagName", "失效货品");
            } else {
                invalid.put("tagName", "失效供应商");
            }
            // The expired row carries count -1 and gets no isSelected key here.
            invalid.put("tagCount", "-1");

            tagArray.add(invalid);

            // Notifying ROOT refreshes every binding, including the list bound to the edited
            // array.
            absROCModel.notifyChanged(ROCXPath.ROOT);
        }
    }

    /**
     * Makes the row at index the only selected one: every row is set to false, then that row to
     * true, so tapping position 2 clears the initial selection on the all row; index must lie
     * within the array or get throws.
     */
    private void setSelected(int index) {
        JSONArray tagArray = (JSONArray) this.controller.getModel().getValue(new ROCXPath("DEFAULT_DATA_KEY.model"));

        for (Object object : tagArray) {
            JSONObject jsonObject = (JSONObject) object;
            jsonObject.put("isSelected", "false");
        }

        JSONObject jsonObject = (JSONObject) tagArray.get(index);
        jsonObject.put("isSelected", "true");

        AbsROCModel model = (AbsROCModel) this.controller.getModel();
        // Only the list path is notified, which redraws the row colors and arrows.
        model.notifyChanged(new ROCXPath("DEFAULT_DATA_KEY.model"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the search started from a tag row (request code 3) answers with result
        // code 4.
        if (requestCode == FavoriteConstants.Favorite_CATEGORY_REQUEST_CODE
                && resultCode == FavoriteConstants.Favorite_CATEGORY_RESULT_NEED_REFRESH_CODE) {
            super.reLoadModel();
            // Passes SEARCH_CATEGORY, whose value is 2, back as this screen's result code; that
            // value equals Favorite_Activity_RESULT_NEED_REFRESH_CODE.
            setResult(FavoriteCategoryActivity.SEARCH_CATEGORY);
        }
    }
}
