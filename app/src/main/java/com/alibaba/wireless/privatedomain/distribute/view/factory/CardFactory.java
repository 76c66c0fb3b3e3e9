/*
 * Builds the list of share card views for DistributeActivity from a ShareContext. createCardList
 * picks one data source in priority order: the tabs in originData, then the share types in
 * shareData, then every card registered in the static block. Registered cards sit in two static
 * maps keyed by card name. One map holds the view class and the other a filter that decides
 * whether the context has enough data for that card, and createCardView builds a card by
 * reflection only when its filter passes. Cards that cannot be built come back as null and are
 * left out, so the returned list may be empty but is never null.
 */
package com.alibaba.wireless.privatedomain.distribute.view.factory;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.distribute.DistributeActivity;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.model.ShareDataResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareTabModel;
import com.alibaba.wireless.privatedomain.distribute.view.card.DinamicCardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.ICardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.LinkCardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.MultiPicCardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.MultiWebCardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.SimpleLinkCardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.TemplateCardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.VideoCardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.WebCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CardFactory {

    /**
     * Insertion order matters: the fallback branch of createCardList walks these keys in
     * registration order, so the multi-picture card comes first, then video, then the four
     * template cards.
     */
    private static LinkedHashMap<String, Class<? extends ICardView>> VIEW_MAP = new LinkedHashMap<>();

    /**
     * Holds the same keys as VIEW_MAP because initCard writes both maps. createCardView relies on
     * this and reads the class only after a filter was found for the name.
     */
    private static HashMap<String, ICardFilter> FILTER_MAP = new HashMap<>();


    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
        initCard("多图", MultiPicCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext context) {
                // Example: two picture URLs give a size of 2 and the card is offered; a null or
                // empty list drops it.
                return context.picUrls != null && context.picUrls.size() > 0;
            }
        });
        initCard("短视频", VideoCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext context) {
                return !TextUtils.isEmpty(context.videoPath);
            }
        });

        // One filter instance is shared by four names that all map to TemplateCardView. Each name
        // that passes yields its own card instance, all under the same validity rule.
        ICardFilter templateCardFilter = new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext context) {
                return !TextUtils.isEmpty(context.offerId) && context.isPicUrlValid();
            }
        };
        initCard("单图", TemplateCardView.class, templateCardFilter);
        initCard("四宫格", TemplateCardView.class, templateCardFilter);
        initCard("九宫格", TemplateCardView.class, templateCardFilter);
        initCard("长图", TemplateCardView.class, templateCardFilter);
    }

    public static List<ICardView> createCardList(DistributeActivity activity, ShareContext shareContext) {
        List<ICardView> cardViews = new ArrayList<>();

        // Tabs take precedence: whenever originData has a non-null tab list, shareData and the
        // registered defaults are ignored, even if that list is empty.
        if (shareContext.originData != null && shareContext.originData.tabs != null) {
            for (ShareTabModel tab : shareContext.originData.tabs) {
                ICardView card;
                // cyberT tabs skip the filters and are always created. Any other tab is built only
                // if its tabName equals a registered card name; otherwise createCardView returns
                // null and the tab is skipped.
                if ("cyberT".equals(tab.type)) {
                    card = createCybertCardView(tab.tabName, tab.pageUrl, activity, shareContext);
                } else {
                    card = createCardView(tab.tabName, activity, shareContext, tab.extraInfo);
                }
                if (card != null) {
                    cardViews.add(card);
                }
            }
        } else if (shareContext.shareData != null && shareContext.shareData.model != null
                && shareContext.shareData.model.types != null) {
            // Each share type is tested as link, single web and multi web, in that order; a type
            // that matches none of them produces no card.
            for (ShareDataResponseData.ShareType shareType : shareContext.shareData.model.types) {
                ICardView card = null;

                if (shareType.isLinkCard()) {
                    card = createSimpleLindCardView(shareType, activity, shareContext);
                } else if (shareType.isSingleWeb()) {
                    card = createWebCardView(shareType, activity, shareContext);
                } else if (shareType.isMultiWeb()) {
                    card = createMultiWebCardView(shareType, activity, shareContext);
                }

                if (card != null) {
                    cardViews.add(card);
                }
            }
        } else {
            //      优先添加多图分享，短视频分享
            for (String cardName : VIEW_MAP.keySet()) {
                // extraInfo is null on this path, so any LinkCardView built here receives null
                // extra info.
                ICardView card = CardFactory.createCardView(cardName, activity, shareContext, null);
                if (card != null) {
                    cardViews.add(card);
                }
            }
        }
        return cardViews;
    }


    /**
     * Registering the same name again overwrites both entries, but the name keeps its first
     * position in VIEW_MAP.
     */
    private static void initCard(String cardName, Class<? extends ICardView> clazz, ICardFilter filter) {
        VIEW_MAP.put(cardName, clazz);
        FILTER_MAP.put(cardName, filter);
    }

    /**
     * Returns null when the name is not registered, when the filter rejects the context, or when
     * construction or init throws.
     */
    private static ICardView createCardView(String cardName, DistributeActivity activity, ShareContext shareContext,
                                            JSONObject extraInfo) {
        ICardView cardView = null;

        ICardFilter filter = FILTER_MAP.get(cardName);
        if (filter != null) {
            if (filter.isCardValid(shareContext)) {
                try {
                    // The view class must declare a constructor that takes a single Context; the
                    // activity is passed as that context.
                    cardView = VIEW_MAP.get(cardName).getDeclaredConstructor(Context.class).newInstance(activity);
                    if (cardView instanceof LinkCardView) {
                        ((LinkCardView) cardView).setExtraInfo(extraInfo);
                    }
                    cardView.init(cardName, shareContext);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Catching Throwable, reflection errors included, drops only the broken card
                    // and does not stop the rest of the list from being built.
                    cardView = null;
                }
            }
        }
        return cardView;
    }

    /**
     * Unlike registered cards, no filter is applied here, and the render URL is set before init is
     * called.
     */
    private static ICardView createCybertCardView(String cardName, String pageUrl, DistributeActivity activity, ShareContext shareContext) {
        DinamicCardView card = new DinamicCardView(activity);
        card.setRenderUrl(pageUrl);
        card.init(cardName, shareContext);
        return card;
    }

    /**
     * All three share-type builders follow the same steps: construct with the activity, attach the
     * ShareType, then call init with its typeName.
     */
    private static ICardView createSimpleLindCardView(ShareDataResponseData.ShareType type, DistributeActivity activity,
                                                      ShareContext shareContext) {
        SimpleLinkCardView card = new SimpleLinkCardView(activity);
        card.setShareModel(type);
        card.init(type.typeName, shareContext);
        return card;
    }

    private static ICardView createWebCardView(ShareDataResponseData.ShareType type, DistributeActivity activity,
                                               ShareContext shareContext) {
        WebCardView card = new WebCardView(activity);
        card.setShareModel(type);
        card.init(type.typeName, shareContext);
        return card;
    }

    private static ICardView createMultiWebCardView(ShareDataResponseData.ShareType type, DistributeActivity activity,
                                                    ShareContext shareContext) {
        MultiWebCardView card = new MultiWebCardView(activity);
        card.setShareModel(type);
        card.init(type.typeName, shareContext);
        return card;
    }

}
