/*
 * Shows offers similar to one offer: a header built from intent extras and a paged grid loaded by
 * the mtop "getSimilarOffers" request. The request carries the offer id, last known location and
 * device id. initBinding maps each grid row of the "offers" array to the item views.
 * onPropertyListener handles taps: a grid item opens a detail page, the collect icon adds or
 * removes a favorite, and the close views leave the screen. After a favorite call succeeds,
 * setSelected writes the row's "isSelected" flag into the model and rebinds that one cell. The add
 * callback sets isDataChanged, and the close handler reads it. reLoadModel and loadMore share the
 * "beginPage" parameter.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext.ATTRIBUTE;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.AbsROCModel;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteSimilarOfferModel;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteBO;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteSimilarOfferActivity extends FavoriteBaseMoreActivity implements
        IROCListener {

    /**
     * Set to true when an add-favorite call returns without the "storage full" error; the close
     * handler checks it to decide where to go.
     */
    private boolean isDataChanged;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void CardUp(boolean isUp) {
        super.CardUp(isUp);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void loadModel() {
        super.loadModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingStyle(2);
    }

    @Override
    protected ROCController createROCController(ROCViewBinder rootBinder) {
        MtopApi api = MtopApiManager.instance().getMtopRequest(
                "mtop.1688.graphService.getSimilarOffers");
        LocateInfo info = LocateManager.getLastLocation();
        String offerId = getIntent().getStringExtra("offerId");
        api.put("i2iOfferIds", offerId);
        api.put("centerLati", info.getLatitude());
        api.put("centerLongi", info.getLongtitude());
        api.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance()));
        // "beginPage" is not set here; reLoadModel puts 1 and loadMore advances it.
        api.put("pageId", "");
        return new ROCController(this, R.layout.v5_myali_favorite_similar_offer,
                new FavoriteSimilarOfferModel(api), rootBinder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder rootBinder = new ROCViewBinder(this);
        rootBinder.getAttributeBinder()
                .bindByLogic(R.id.v5_myali_favorite_title_tv, ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(ROCXPath.ROOT) {
                            @Override
                            public Object getValue(IROCModel model, int pos) {
                                // The header title falls back to fixed text when the "offerName"
                                // extra is absent.
                                String title = getIntent().getStringExtra("offerName");
                                if (title == null) {
                                    title = "标题";
                                }
                                return title;
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_detail_price, ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(ROCXPath.ROOT) {
                            @Override
                            public Object getValue(IROCModel model, int pos) {
                                // An "offerPrice" of "12.5" shows as "￥12.5"; a missing extra
                                // shows "￥0.00".
                                String price = getIntent().getStringExtra("offerPrice");
                                if (price != null) {
                                    price = "￥" + price;
                                } else {
                                    price = "￥0.00";
                                }
                                return price;
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_head_iv, ATTRIBUTE.SRC,
                        new AbsROCModelLogic(ROCXPath.ROOT) {
                            @Override
                            public Object getValue(IROCModel model, int pos) {
                                String url = getIntent().getStringExtra("headUrl");
                                return url;
                            }

                        });

        // gridBinder is applied to each item of the grid, so its paths are read relative to one
        // entry of "offers" at row pos.
        ROCViewBinder gridBinder = new ROCViewBinder(this);
        gridBinder
                .getAttributeBinder()
                .bindByLogic(R.id.v5_myali_favorite_head_iv, ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath("offerPicUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int pos) {
                                String url = (String) model.getValueOfRow(pos, path);
                                if (url == null) {
                                    // A missing picture URL becomes an empty string instead of
                                    // null.
                                    url = "";
                                }
                                return url;
                            }

                        })
                .bind(R.id.v5_myali_favorite_title_tv, ATTRIBUTE.TEXT, "simpleSubject")
                .bindByLogic(R.id.v5_myali_favorite_detail_price, ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath("price")) {
                            @Override
                            public Object getValue(IROCModel model, int pos) {
                                String price = (String) model.getValueOfRow(pos, path);
                                // A missing price shows nothing here, unlike the header's
                                // placeholder.
                                return price == null ? "" : "￥" + price;
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_tag, ATTRIBUTE.BACKGROUND,
                        new AbsROCModelLogic(new ROCXPath("offerTags.0.styleId")) {
                            @Override
                            public Object getValue(IROCModel model, int pos) {
                                String bg = (String) model.getValueOfRow(pos, path);
                                // Uses only the first tag: styleId "3" gives "color3", and a
                                // missing styleId gives "color0".
                                String res = bg == null ? "color0" : ("color" + bg);
                                return res;
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_tag, ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath("offerTags.0.name")) {
                            @Override
                            public Object getValue(IROCModel model, int pos) {
                                String tag = (String) model.getValueOfRow(pos, path);
                                return tag;
                            }
                        })
                .bind(R.id.v5_myali_favorite_collect_iv, ATTRIBUTE.SELECTED, "isSelected");
        // Binds the grid to the "offers" array, inflating the item layout per entry and filling it
        // through gridBinder.
        rootBinder.getAttributeBinder().bindAdapterView(
                R.id.v5_myali_favorite_similar_offer_gridview,
                R.layout.v5_myali_favorite_similar_offer_item, "offers", gridBinder);
        return rootBinder;
    }

    @Override
    public boolean onPropertyListener(int bindViewId, final ROCController controller,
            final View view,
            final int pos, Object... ext) {
        // Both callbacks capture pos and view, so a response updates the cell that was tapped.
        final V5RequestListener favorateCallback = new V5RequestListener() {
            @Override
            public void onUIProgress(Object apicontext, String apiname, int l, int l1) {

            }

            @Override
            public void onUIDataArrive(Object apicontext, IMTOPDataObject mtopBaseReturn) {
                // Success of the add request: shows a toast and marks the row selected.
                Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT).show();
                setSelected(true, pos, view);

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                super.onDataArrive(netResult);
                // The raw result is checked as well: "STORAGE_HAS_FULL" shows a limit toast,
                // posted through Handler_. Any other code marks the data as changed for the close
                // handler.
                if (netResult.errCode.equals("STORAGE_HAS_FULL")) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "收藏夹数量已达上限", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    isDataChanged = true;
                }

            }
        };
        // The remove callback only updates the toast and the cell; it never sets isDataChanged.
        final V5RequestListener unfavorateCallback = new V5RequestListener() {
            @Override
            public void onUIProgress(Object apicontext, String apiname, int l, int l1) {

            }

            @Override
            public void onUIDataArrive(Object apicontext, IMTOPDataObject mtopBaseReturn) {
                Toast.makeText(mActivity, "取消收藏成功", Toast.LENGTH_SHORT).show();
                setSelected(false, pos, view);
            }
        };
        switch (bindViewId) {
            case R.id.v5_myali_favorite_similar_offer_gridview:
                // A grid item click carries four extras, with the clicked position at index 1;
                // position 2 reads "offers.2.id" and opens the detail page for that id.
                if (ext.length == 4) {
                    int position = (Integer) ext[1];
                    String ins = "offers." + position + ".id";
                    String openId = (String) controller.getModel().getValue(
                            new ROCXPath(ins));
                    Nav.from(mActivity).to(
                            Uri.parse(String.format("http://detail.shop.example/page/index.html?offerId=%s#wing", openId)));
                }
                break;
            case R.id.v5_myali_favorite_collect_iv:
                // The icon's current selected state picks the direction: selected means remove,
                // with a one-element id set; otherwise add. Both parse the row's "id" string with
                // Long.valueOf, which throws on a non-numeric id.
                boolean isSelected = view.isSelected();
                if (isSelected) {
                    long id = Long.valueOf((String) controller.getModel().getValueOfRow(pos, new ROCXPath("id")));
                    Set<Long> ids = new HashSet<Long>();
                    ids.add(id);
                    FavoriteBO.deleteFavorite("OFFER_SALE", ids, unfavorateCallback);
                } else {
                    FavoriteBO.addFavoriteOffer("OFFER_SALE",
                            Long.valueOf((String) controller.getModel().getValueOfRow(pos, new ROCXPath("id"))), favorateCallback);
                }
                break;
            case R.id.v5_myali_favorite_close_iv:
            case R.id.v5_myali_favorite_close_iv_hot_area:
                // The close icon and its larger hot area share this handling. Only after a
                // successful add, and when opened from FavoriteActivity, is FavoriteActivity
                // started (without finishing this one); otherwise the activity just finishes.
                String from = getIntent().getStringExtra("fromActivity");
                if(isDataChanged && from != null && from.equals("FavoriteActivity")){
                    Intent intent = new Intent(this,FavoriteActivity.class);
                    startActivity(intent);
                }else{
                    finish();
                }
                break;

        }
        // Returns false for every view id.
        return false;
    }

    private void setSelected(boolean isSelected, int position, View converView) {
        IROCModel model = controller.getModel();
        if (model instanceof AbsROCModel) {
            AbsROCModel absROCModel = (AbsROCModel) model;
            // The flag is stored as the strings "true" or "false" in the offers entry at position,
            // which the grid binds to the collect icon's SELECTED attribute.
            JSONArray array = (JSONArray) absROCModel.getValue(new ROCXPath("offers"));
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(position);
                if (isSelected) {
                    object.put("isSelected", "true");
                } else {
                    object.put("isSelected", "false");
                }
            }
            // Only the isSelected binding of the given cell view is refreshed, not the whole grid.
            ROCController listController = controller
                    .findListControllerBy(R.id.v5_myali_favorite_similar_offer_gridview);
            listController.performDataBinding(converView, new ROCXPath("isSelected"),
                    position);
        }
    }

    @Override
    public void reLoadModel() {
        ROCMtopModel mo = (ROCMtopModel) controller.getModel();
        MtopApi api = mo.getApi();
        // Resets paging to the first page before the base class reloads, so a refresh starts over.
        api.put("beginPage", 1);
        super.reLoadModel();
    }


    @Override
    public void loadMore() {
        ROCMtopModel mo = (ROCMtopModel) controller.getModel();
        MtopApi api = mo.getApi();
        Integer next = (Integer) api.get("beginPage");
        int total = 0;
        try {
            total = Integer.parseInt((String) mo
                    .getValue(new ROCXPath("found")));
        } catch (NumberFormatException e) {
        }
        // ten offers per page
        double toalPages = total / 10.0;
        // For found "25" there are 2.5 pages. beginPage 1 requests page 2, beginPage 2 requests
        // page 3, and beginPage 3 is not below 2.5, so no request is made. A non-numeric "found"
        // leaves total 0, which always ends paging.
        if (next < toalPages) {
            if (next != null) {
                api.put("beginPage", next + 1);
            }
            ROCXPath xpath = new ROCXPath("offers");
            // Hands the base class the "offers" path to load the next page into.
            super.loadMore(xpath);
        } else {
            Toast.makeText(mActivity, "没有更多数据了", Toast.LENGTH_SHORT)
                    .show();
            // No request was sent, so the pull-to-load indicator is ended here.
            mRocLayout.completePullToRefresh();
        }
    }

}
