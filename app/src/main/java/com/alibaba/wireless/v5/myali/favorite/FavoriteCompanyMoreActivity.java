/*
 * Shows a paged grid of one favorited supplier's offers, either discount offers (shopTag 0, the
 * default) or new offers (any other shopTag), fetched from the shop-offer request for the
 * sellerMemberId extra. The header image and company name come straight from intent extras, and
 * the list title combines the list kind with model.totalCount. Each grid cell is bound from
 * model.modelList; tapping one opens that offer's detail page, and either close control finishes
 * the screen. loadMore advances the pageIndex request parameter while it is below totalCount
 * divided by 10, and reLoadModel resets it to 1.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteCompanyMoreModel;

public class FavoriteCompanyMoreActivity extends FavoriteBaseMoreActivity implements IROCListener {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void CardUp(boolean is) {
        super.CardUp(is);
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
    protected ROCController createROCController(ROCViewBinder viewBinder) {
        // shopTag defaults to 0, which selects the profit_offer query; any other value selects
        // new_offer.
        int shopTag = getIntent().getIntExtra("shopTag", 0);
        String sellerMemberId = getIntent().getStringExtra("sellerMemberId");
        MtopApi api = MtopApiManager.instance().getMtopRequest(FavoriteConstants.MTOP_MY_FAVORITE_SHOP_OFFER);
        api.put("sellerMemberId", sellerMemberId);
        if (shopTag == 0) {
            api.put("queryType", "profit_offer");
        } else {
            api.put("queryType", "new_offer");
        }

        return new ROCController(this, R.layout.v5_myali_favorite_company_more,
                new FavoriteCompanyMoreModel(api), viewBinder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder viewBinder = new ROCViewBinder(this);
        viewBinder.getAttributeBinder()
                .bindByLogic(R.id.v5_myali_favorite_company_head_iv, ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(ROCXPath.ROOT) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                // A missing headUrl extra becomes an empty string rather than null
                                // for the image binding.
                                String headUrl = getIntent().getStringExtra("headUrl");
                                if (null == headUrl) {
                                    headUrl = "";
                                }

                                return headUrl;
                            }
                        });

        viewBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_company_title_tv, ROCBindContext.ATTRIBUTE.TEXT,
                new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel m, int index) {
                        String offerName = getIntent().getStringExtra("companyName");
                        if (null == offerName) {
                            // Falls back to the placeholder 标题 when no companyName extra was
                            // passed.
                            offerName = "标题";
                        }

                        return offerName;
                    }
                });

        viewBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_list_title, ROCBindContext.ATTRIBUTE.TEXT,
                new AbsROCModelLogic(new ROCXPath("model.totalCount")) {
                    @Override
                    public Object getValue(IROCModel m, int index) {
                        int shopTag = getIntent().getIntExtra("shopTag", 0);
                        // Reads totalCount through the controller's model rather than m; with
                        // totalCount 25, shopTag 1 gives 店铺上新(25) and any other shopTag gives
                        // 店铺优惠(25).
                        String totalCount = (String) controller.getModel().getValue(path);
                        if (1 == shopTag) {
                            return "店铺上新" + "(" + totalCount + ")";
                        } else {
                            return "店铺优惠" + "(" + totalCount + ")";
                        }
                    }
                });

        // = = = = = = = = = = 更多商品的adapter的binder = = = = = = = = = =

        ROCViewBinder moreOfferBinder = new ROCViewBinder(this);

        // Binder applied to every cell of the offer grid; each logic reads fields of its own row
        // through getValueOfRow(index, path).
        moreOfferBinder.getAttributeBinder()
                .bindByLogic(R.id.v5_myali_favorite_title_tv, ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath("name")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                String name = (String) m.getValueOfRow(index, path);
                                if (null == name) {
                                    // Placeholder name when the row has none.
                                    name = "公司名称";
                                }

                                return name;
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_head_iv, ROCBindContext.ATTRIBUTE.SRC, new AbsROCModelLogic(new ROCXPath("image")) {
                    @Override
                    public Object getValue(IROCModel m, int index) {
                        String imageUrl = (String) m.getValueOfRow(index, path);
                        if (null == imageUrl) {
                            imageUrl = "";
                        }

                        return imageUrl;
                    }
                })
                .bindByLogic(R.id.v5_myali_favorite_tag, ROCBindContext.ATTRIBUTE.BACKGROUND,
                        new AbsROCModelLogic(new ROCXPath("offerTags.0.styleId")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                // The background is given as a name built from the first offer
                                // tag's styleId: styleId 3 gives color3, and a row without that
                                // field gives color0.
                                String tagName = (String) m.getValueOfRow(index, path);
                                if (null == tagName) {
                                    tagName = "0";
                                }
                                tagName = "color" + tagName;
                                return tagName;
                            }
                        }) /* 标签的背景色 */
                .bindByLogic(R.id.v5_myali_favorite_tag, ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath("offerTags.0.name")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                // Text of the first offer tag; it is null when the row has no such
                                // field.
                                String tagName = (String) m.getValueOfRow(index, path);
                                return tagName;
                            }
                        }) /* 标签的文字 */

                .bindByLogic(R.id.v5_myali_favorite_header, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("picAuth")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                // picAuth is compared as the string true; this binding and the
                                // next are opposites, so exactly one of the header and its private
                                // variant is visible, and a missing picAuth shows the private one.
                                String priceAuth = (String) m.getValueOfRow(index, path);
                                if ("true".equals(priceAuth)) {
                                    return View.VISIBLE;
                                } else {
                                    return View.GONE;
                                }
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_header_private, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("picAuth")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                String priceAuth = (String) m.getValueOfRow(index, path);
                                if ("true".equals(priceAuth)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })

                .bindByLogic(R.id.v5_myali_favorite_price, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("priceAuth")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                // Same paired rule for the price: priceAuth true shows the price
                                // view, anything else, including null, shows its private variant.
                                String priceAuth = (String) m.getValueOfRow(index, path);
                                if ("true".equals(priceAuth)) {
                                    return View.VISIBLE;
                                } else {
                                    return View.GONE;
                                }
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_price_private, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("priceAuth")) {
                            @Override
                            public Object getValue(IROCModel m, int index) {
                                String priceAuth = (String) m.getValueOfRow(index, path);
                                if ("true".equals(priceAuth)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(R.id.v5_myali_favorite_price, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel m, int index) {
                        // The price field is read first and proPrice is used only when price is
                        // absent; price 12.5 gives ￥12.5, and with both missing the text is empty.
                        String priceString = "";
                        ROCXPath proPricePath = new ROCXPath("price");
                        ROCXPath pricePath = new ROCXPath("proPrice");
                        String proPrice = (String) m.getValueOfRow(index, proPricePath);
                        String price = (String) m.getValueOfRow(index, pricePath);
                        if (null != proPrice) {
                            priceString = "￥" + proPrice;
                        } else if (null != price) {
                            priceString = "￥" + price;
                        }
                        return priceString;
                    }
                });

        // Binds the grid to the offer array model.modelList, one cell per element, each inflated
        // from the item layout and bound with moreOfferBinder.
        viewBinder.getAttributeBinder().bindAdapterView(R.id.v5_myali_favorite_shop_more_gridview,
                R.layout.v5_myali_favorite_company_more_item, "model.modelList", moreOfferBinder);

        return viewBinder;
    }

    @Override
    public boolean onPropertyListener(int viewId, ROCController controller, View view, int position, Object... extra) {
        switch (viewId) {

            // Both close views, the icon and its hit area, just finish the screen.
            case R.id.v5_myali_favorite_close_iv:
            case R.id.v5_myali_favorite_close_iv_hot_area:
                finish();
                break;

            case R.id.v5_myali_favorite_shop_more_gridview:
                // The tapped position arrives as an Integer in extra[1] and is also folded into
                // the path, so position 4 reads model.modelList.4.offerId.
                int index = (Integer) extra[1];
                String offerPath = "model.modelList." + index + ".offerId";
                String offerId = (String) controller.getModel().getValueOfRow(index, new ROCXPath(offerPath));

                // Opens the offer detail page through Nav with the offerId placed in the query
                // string; String.format writes a null offerId as the text null.
                Nav.from(this.mActivity).to(
                        Uri.parse(String.format("http://detail.m.shop.example/page/index.html?offerId=%s#wing", offerId)));
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void reLoadModel() {
        ROCMtopModel model = (ROCMtopModel) this.controller.getModel();
        MtopApi mtopApi = model.getApi();
        // Resetting pageIndex to 1 before reloading restarts paging, so the next loadMore asks for
        // page 2.
        mtopApi.put("pageIndex", 1);
        super.reLoadModel();
    }

    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) this.controller.getModel();
        MtopApi mtopApi = model.getApi();

        // pageIndex holds the last page requested and is read back as an Integer, the boxed form
        // of the int put here and in reLoadModel.
        Integer pageIndex = (Integer) mtopApi.get("pageIndex");
        // No pageIndex yet means only the first page has been requested.
        if (null == pageIndex) {
            pageIndex = 1;
        }

        int totalCount = 0;

        // totalCount arrives as a string; an empty or missing value leaves the total at 0 so the
        // no-more-data branch runs at once, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        String count = (String) model.getValue(new ROCXPath("model.totalCount"));
        if (!TextUtils.isEmpty(count)) {
            totalCount = Integer.parseInt(count);
        }
        // Pages hold 10 items: for totalCount 25 pageCount is 2.5, so page 1 leads to page 2, page
        // 2 to page 3, and at page 3 the check fails and the no-more-data branch runs.
        double pageCount = (double) totalCount / 10;

        if (pageIndex < pageCount) {
            if (null != pageIndex) {
                mtopApi.put("pageIndex", pageIndex + 1);
            }

            ROCXPath path = new ROCXPath("model.modelList");
            // The grid's list path goes to the base class load-more after the incremented
            // pageIndex has been set on the request.
            super.loadMore(path);
        } else {
            // 没有更多数据的提示
            Toast.makeText(mActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();

            // No request is made in this branch, so the pull-to-refresh layout is told to finish
            // its loading state.
            mRocLayout.completePullToRefresh();
        }
    }
}
