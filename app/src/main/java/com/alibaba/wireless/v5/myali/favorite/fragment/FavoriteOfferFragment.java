/*
 * Backs a favourites tab that lists saved offers in a grid, loads them through an Mtop query, and
 * lets the user open, select or remove them. createROCController builds the request and model;
 * initBinding maps model paths to views for the grid and for each row. Row clicks, scrolls and
 * menu taps reach onPropertyListener and onClick, which move between browse and edit mode through
 * the host FavoriteActivity. The api, isEdit and delPostion state ties later calls together:
 * searchByKeyword reuses api, the delete callback reads the selection, and onActivityResult
 * removes the row whose menu was opened.
 */
package com.alibaba.wireless.v5.myali.favorite.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.RocDao;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.myali.favorite.FavoriteActivity;
import com.alibaba.wireless.v5.myali.favorite.FavoriteMenuActivity;
import com.alibaba.wireless.v5.myali.favorite.FavoriteSearchActivity;
import com.alibaba.wireless.v5.myali.favorite.listener.OnScrollListener;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteOfferModel;
import com.alibaba.wireless.v5.myali.favorite.mtop.DelFavoriteResData;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteBO;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;

public class FavoriteOfferFragment extends FavoriteBaseFragment implements IROCListener, FavoriteActivity.OnTitleItemClickListener {
    private static final String TAG = "FavoriteOfferFragment";

	/**
	 * Set while the per-row menu activity is starting, so a second tap cannot open another one;
	 * every onActivityResult clears it.
	 */
	private boolean isStartingMenu;

	/**
	 * Row whose menu button was last tapped; onActivityResult removes this row when the menu
	 * returns result code 6.
	 */
	private int delPostion;

    /**
     * Request built in createROCController and kept so searchByKeyword can change its keyword and
     * reload; it is null until then.
     */
    protected MtopApi api;

    private boolean isNeedRefresh;
    
    /**
     * Handles the reply to the bulk delete sent from onClick case 6; a null reply shows an error
     * toast instead.
     */
    V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {
        @Override
        public void onUIProgress(Object context, String msg, int position, int count) {
        }

        @Override
        public void onUIDataArrive(Object context, DelFavoriteResData data) {
            if (data == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_LONG).show();
                }
            } else {
                // The count comes from the current selection and is read before removeArray runs.
                updateCount(getSelectedIds().size());
                removeArray();
            }
        }
    };

    /**
     * Reports an empty result when model.modelList is missing or an empty JSONArray; for example a
     * list of 0 entries gives true, a non-null value of another type gives false.
     */
    @Override
    public boolean onLoadSuccessButNoData() {
        boolean result = false;

        Object dataObj = controller.getModel().getValue(new ROCXPath("model.modelList"));
        if (dataObj != null) {
        	if (dataObj instanceof JSONArray) {
        		JSONArray jsonArray = (JSONArray) dataObj;
        		result = jsonArray == null || jsonArray.size() == 0;
        	}
        } else {
        	result = true;
        }

        return result;
    }


    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        // Each fragment instance owns its own request, so parameters put here or in
        // searchByKeyword affect only this tab.
        api = MtopApiManager.instance().getMtopRequest(
                "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer");
        Bundle args = getArguments();
        // Only one filter is added: one fixed tag name sets filterByInvalid, any other tag goes in
        // as tag, and no tag sets a fixed keyword; without arguments no filter is added.
        if (args != null) {
            String tag = args.getString("tagName");
            if (tag != null) {
            	if (tag.equals("失效货品")) {
            		api.put("filterByInvalid", true);
            	} else {
            		api.put("tag", tag);
            	}
            } else {
                api.put("keyword", "000000");
            }
        }

        // The model takes the same api object, so later puts on api change what the next load
        // sends.
        return new ROCController(getActivity(), R.layout.v5_myali_favorite_offer_fragment, new FavoriteOfferModel(api)
                , binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);
        // Always makes the grid visible; the binding is used for its side effect of showing
        // model.totalCount in the titles whenever the model updates.
        binder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_grid_view, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.totalCount")) {
            @Override
            public Object getValue(IROCModel model, int row) {
            	String favFlag = (String) model.getValue(path);
                if (tabItem != null) {
                    // For example title "X" with totalCount "12" gives the tab text "X(12)".
                    tabItem.setTitle(title + "(" + favFlag + ")");
                }
                if (getActivity() instanceof FavoriteSearchActivity) {
                	((FavoriteSearchActivity) getActivity()).setTitleCount(favFlag);
                }
                return View.VISIBLE;
            }
        });

        // Row binder applied to every grid cell; each rule reads the path from that row's entry in
        // model.modelList.
        ROCViewBinder item = new ROCViewBinder(this);
        item.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_tag, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("model.offerMarks.0.styleColor")) {
            @Override
            public Object getValue(IROCModel model, int row) {
                String styleColor = (String) model.getValueOfRow(row, path);
                // Builds a resource name from the first mark's style, e.g. styleColor "2" gives
                // "color2", a missing value gives "color0".
                return styleColor == null ? "color0" : "color" + styleColor;
            }
        }).bind(R.id.v5_myali_favorite_tag, ROCBindContext.ATTRIBUTE.TEXT, "model.offerMarks.0.markContent")
                .bindByLogic(R.id.v5_myali_favorite_translucent_view, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("valid")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String valid = (String) model.getValueOfRow(row, path);
                        // A row with valid "false" gets the translucent overlay, the invalid mark
                        // and the grey title and price from the next bindings; any other value
                        // hides or restores them.
                        return valid.equals("false") ? View.VISIBLE : View.GONE;
                    }
                }).bindByLogic(R.id.v5_myali_favorite_offer_invalid, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("valid")) {
            @Override
            public Object getValue(IROCModel model, int row) {
                String valid = (String) model.getValueOfRow(row, path);
                return valid.equals("false") ? View.VISIBLE : View.GONE;
            }
        })
                .bindByLogic(R.id.detail_title, ROCBindContext.ATTRIBUTE.COLOR, new AbsROCModelLogic(new ROCXPath("valid")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String valid = (String) model.getValueOfRow(row, path);
                        return valid.equals("false") ? Color.parseColor("#cccccc") : Color.parseColor("#4c4c4c");
                    }
                })
                .bindByLogic(R.id.detail_price, ROCBindContext.ATTRIBUTE.COLOR, new AbsROCModelLogic(new ROCXPath("valid")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String valid = (String) model.getValueOfRow(row, path);
                        return valid.equals("false") ? Color.parseColor("#cccccc") : Color.parseColor("#ff7300");
                    }
                })
                .bind(R.id.v5_favorite_checkbox_item, ROCBindContext.ATTRIBUTE.SELECTED, "isSelected")
                .bindByLogic(R.id.v5_myali_favorite_translucent_view2, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("isSelected")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        // An unset isSelected counts as not selected, so rows never touched in
                        // edit mode show no selection overlay.
                        Object value = model.getValueOfRow(row, path);
                        if (value == null) {
                            return View.GONE;
                        }
                        return (Boolean) value ? View.VISIBLE : View.GONE;
                    }
                })
                .bindByLogic(R.id.detail_price, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.priceAuth")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String value = (String) model.getValueOfRow(row, path);
                        // priceAuth "true" shows the price and hides the private-price view below;
                        // any other value, including null, does the reverse, so exactly one of the
                        // two shows.
                        return "true".equals(value) ? View.VISIBLE : View.GONE;
                    }
                })
                .bindByLogic(R.id.v5_myali_card_coupon_getcard_menu, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("showCheckBox")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String visable = (String) model.getValueOfRow(row, path);
                        if (visable == null) {
                            visable = "gone";
                        }
                        // The menu button hides only when showCheckBox is "visible"; null is
                        // treated as "gone", so the button shows by default.
                        return visable.equals("visible") ? View.GONE : View.VISIBLE;
                    }
                })
                .bindByLogic(R.id.detail_price_private, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.priceAuth")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String value = (String) model.getValueOfRow(row, path);
                        return "true".equals(value) ? View.GONE : View.VISIBLE;
                    }
                })
                .bindByLogic(R.id.v5_myali_favorite_detail_icon, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.picAuth")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String value = (String) model.getValueOfRow(row, path);
                        // picAuth pairs the real icon with its private placeholder in the same way
                        // priceAuth pairs the two price views.
                        return "true".equals(value) ? View.VISIBLE : View.GONE;
                    }
                })
                .bindByLogic(R.id.v5_myali_favorite_detail_icon_private, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.picAuth")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        String value = (String) model.getValueOfRow(row, path);
                        return "true".equals(value) ? View.GONE : View.VISIBLE;
                    }
                });

        // Fills the grid from model.modelList, one v5_myali_favorite_offer_item per entry, using
        // the row binder above.
        binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_favorite_grid_view, R.layout.v5_myali_favorite_offer_item, "model.modelList", item);

        return binder;
    }

    /**
     * Always returns false. Grid events come with four values for a click (position in values[1],
     * long-click flag in values[3]) and two values for a scroll.
     */
    @Override
    public boolean onPropertyListener(int rocViewId, ROCController controller, View parentView, int rowInParent, Object... values) {
        switch (rocViewId) {
        case R.id.v5_myali_favorite_grid_view: {
            if (values.length == 4) {
                //长按处理
                boolean longClick = (Boolean) values[3];
                // A long click enters edit mode only when the host is FavoriteActivity: it locks
                // paging and tabs, then calls setSelected(0, true).
                if (longClick) {
                    if (getActivity() instanceof FavoriteActivity) {
                        ((FavoriteActivity) getActivity()).setScrollable(false);
                        ((FavoriteActivity) getActivity()).setTabItemClickable(false);
                        changTitleState(true);
                        setSelected(0, true);
                    }
                } else {
                    int position = (Integer) values[1];
                    String offerIdPath = "model.modelList." + position + ".model.offerId";
                    String validPath = "model.modelList." + position + ".valid";
                    String offerId = (String) controller.getModel().getValue(new ROCXPath(offerIdPath));
                    // In edit mode a tap toggles selection instead of opening the offer.
                    if (isEdit) {
                        setSelected(position, false);
                    } else {
                        String valid = (String) controller.getModel().getValue(new ROCXPath(validPath));
                        // Only the exact string "false" blocks opening; any other valid value
                        // opens the detail page for offerId.
                        if ("false".equals(valid)) {
                            Toast.makeText(getActivity(), "该货品已下架或删除", Toast.LENGTH_SHORT).show();
                        } else {
                            Nav.from(getActivity()).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s#wing", offerId)));
                        }
                    }
                }
            }

            // Scroll direction "up" or "down" goes to the host when it implements
            // OnScrollListener; other values are ignored.
            if (values.length == 2) {
                if (((String) values[0]).equals("onscroll")) {
                    if (((String) values[1]).equals("up")) {
                        if (getActivity() instanceof OnScrollListener) {
                            ((OnScrollListener) getActivity()).onUpScroll();
                        }
                    } else if (((String) values[1]).equals("down")) {
                        if (getActivity() instanceof OnScrollListener) {
                            ((OnScrollListener) getActivity()).onDownScroll();
                        }
                    }
                }
            }
            break;
        }
        case R.id.v5_favorite_checkbox_item: {
            setSelected(rowInParent, false);
            break;
        }
        case R.id.v5_common_more_click_area:
        case R.id.v5_myali_card_coupon_getcard_menu: {
    		// Recorded even when the menu does not open, so the row removed later is the last one
    		// tapped.
    		delPostion = rowInParent;
    		// The menu opens only outside edit mode and when no menu is already starting.
    		if (!isEdit && !isStartingMenu) {
     			isStartingMenu = true;
            	String name = (String) controller.getModel().getValueOfRow(rowInParent, new ROCXPath("model.name"));
                String offerId = (String) controller.getModel().getValueOfRow(rowInParent, new ROCXPath("model.offerId"));
                String price = (String) controller.getModel().getValueOfRow(rowInParent, new ROCXPath("model.price"));
                String headUrl = (String) controller.getModel().getValueOfRow(rowInParent, new ROCXPath("model.image"));
                String sameOfferTag = (String)controller.getModel().getValueOfRow(rowInParent, new ROCXPath("model.sameOfferTag"));
                String similarOfferTag = (String)controller.getModel().getValueOfRow(rowInParent, new ROCXPath("model.similarOfferTag"));
                Intent intent = new Intent(getActivity(), FavoriteMenuActivity.class);
                intent.putExtra("offerName", name);
                intent.putExtra("offerPrice", price);
                intent.putExtra("offerId", offerId);
                intent.putExtra("headUrl", headUrl);
                intent.putExtra("sameOfferTag", sameOfferTag);
                intent.putExtra("similarOfferTag", similarOfferTag);
                // Request code 5 is what onActivityResult checks to apply the menu's result to
                // delPostion.
                startActivityForResult(intent, 5);
    		}        	
            break;
        }
        }
        return false;
    }

    /**
     * Case 7 matches the long-click path, case 5 leaves edit mode and calls setSelected(-1, true),
     * and case 6 leaves edit mode and deletes the selected ids. All three cast the host to
     * FavoriteActivity.
     */
    @Override
    public void onClick(int menuId) {
        switch (menuId) {
            case 7:
                setSelected(0, true);
                ((FavoriteActivity)getActivity()).setScrollable(false);
                ((FavoriteActivity) getActivity()).setTabItemClickable(false);
                changTitleState(true);
                break;
            case 5:
                changTitleState(false);
                ((FavoriteActivity)getActivity()).setScrollable(true);
                ((FavoriteActivity) getActivity()).setTabItemClickable(true);
                setSelected(-1, true);
                break;
            case 6:
                changTitleState(false);
                ((FavoriteActivity)getActivity()).setScrollable(true);
                ((FavoriteActivity) getActivity()).setTabItemClickable(true);
                // getSelectedIds is read here, and again in the callback once the reply arrives.
                FavoriteBO.deleteFavorite("OFFER_SALE", getSelectedIds(), callback);
                break;
            // Both retry buttons reload with the current api parameters.
            case R.id.v5_try_btn_nodata:
            case R.id.v5_try_btn_nonet:
                loadModel();
                break;
            case R.id.v5_no_net_set_button:
                //跳转到系统设置的界面
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                // Opens the system settings screen so the user can fix the network.
                startActivity(intent);
                break;
        }
    }

    /**
     * Needs createROCController to have run, because it writes into the same api; the new keyword
     * replaces any earlier one.
     */
    public void searchByKeyword(String keyword) {
        api.put("keyword", keyword);
        loadModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, including cancel, so the row menu can open again.
        isStartingMenu =false;
        if (requestCode == 5) {
            // Result code 6 from the row menu removes that one row locally without a reload and
            // lowers the count by 1.
            if (resultCode == 6) {
                updateCount(1);
                // When hosted by FavoriteSearchActivity, result 4 is set on the host.
                RocDao.deleteObjectFromJsonArray(controller, new ROCXPath("model.modelList"), delPostion);
                if (getActivity() instanceof FavoriteSearchActivity) {
                    ((FavoriteSearchActivity)getActivity()).setResult(4);
                }
            }
            // Request code 5 stops here, so it never reaches the reload below.
            return;
        }
        // Request code 1 triggers a full reload.
        if (requestCode == 1) {
            reLoadModel();
        }
    }

    /**
     * The host must be FavoriteActivity, or these casts throw ClassCastException; paging and tabs
     * are locked exactly while editing.
     */
    public void setIsEditFav(boolean isEdit) {
        ((FavoriteActivity) getActivity()).setScrollable(!isEdit);
        ((FavoriteActivity) getActivity()).setTabItemClickable(!isEdit);
        changTitleState(isEdit);
    }
}
