/*
 * Turns pages of the home-data MTOP response into two display lists held by pickChoiceModel. One
 * is a topic strip built from daily articles on page 1 only; the other is a feed that mixes single
 * items, three-image collages and banners. mergePage appends each new page onto the accumulated
 * response and records where the new content and banners begin, and getChoiceModels converts only
 * rows from those positions on. The cursor fields bannerPos, contentPos, bannerIndex and offserPos
 * are therefore shared state that both paths must keep in step. Page 1 resets every cursor and
 * clears the converted list.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.v5.pick.model.ChoiceModel;
import com.alibaba.wireless.v5.pick.model.ChoiceTopicModel;
import com.alibaba.wireless.v5.pick.model.PickChoiceModel;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.request.QueryChoicListListResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChoiceDomainModel extends MultiApiModelSupport implements PickAPIConst {
    /**
     * Returned from every transferData call whatever the key, so callers always receive this same
     * instance.
     */
    public PickChoiceModel pickChoiceModel = new PickChoiceModel();

    /**
     * Assigned from the response only on page 1, so later banners are seen here only if the list
     * object it refers to has been extended.
     */
    private List<QueryChoicListListResponseData.BannerListBean> bannerList;

    private List<ChoiceTopicModel> choiceTopicModels;

    private List<ChoiceModel> choiceModels;
    /**
     * banner
     */
    private int bannerIndex = 0;
    /**
     * Index into the banner list where unconverted banners begin; mergePage sets it to the old
     * banner count, so adding 2 banners to 3 existing ones converts indices 3 and 4.
     */
    private int bannerPos;

    /**
     * 单品开始位置
     */
    private int contentPos;
    /**
     * 开始位置
     */
    private int offserPos;

    /**
     * Set in transferData from whether pageSize exceeds the page's content count, and overwritten
     * by isHasMore with its own test.
     */
    private boolean hasMore;

    /**
     * Publish times go through Date as milliseconds and print as month and day, with a dot for
     * topics and a slash for feed items, in the default time zone.
     */
    private SimpleDateFormat topicFormatter = new SimpleDateFormat("MM.dd");
    private SimpleDateFormat itemFormatter = new SimpleDateFormat("MM/dd");
    private QueryChoicListListResponseData responseData;

    public ChoiceDomainModel(MtopApi... mtopApis) {
        super(mtopApis);
    }

    @Override
    public Object transferData(Object o, String key) {
        // Responses under any other key are ignored and the current model is returned unchanged.
        if (o != null && key.equals("mtop.1688.wireless.tiaohuo.getHomeData")) {
            responseData = (QueryChoicListListResponseData) o;
            MtopApi mtopApi = getApi("mtop.1688.wireless.tiaohuo.getHomeData");
            // Page number and size come from the API's request parameters, not from the response;
            // a null value fails on the Integer unboxing.
            final int pageNo = (Integer) mtopApi.get("pageNo");
            int pageSize = (Integer) mtopApi.get("pageSize");
            hasMore = pageSize > responseData.getContentList().size();
            // Page 1 acts as a reset: cursors return to zero, banners are taken from this response
            // and the topic strip is rebuilt, while later pages keep the cursors mergePage set.
            if (pageNo == 1) {
                offserPos = 0;
                contentPos = 0;
                bannerPos = 0;
                bannerIndex = 0;
                bannerList = responseData.getBannerList();
                pickChoiceModel.choiceTopList.build(getChoiceTopicModels(responseData.getDailyArticleList()));
            }
            // Java evaluates arguments left to right, so offserPos is read after getChoiceModels
            // has set it to the row count before this page, e.g. 12 when page 2 follows 12 rows.
            pickChoiceModel.choiceList.build(getChoiceModels(bannerList, responseData.getContentList()), pageNo, offserPos);
        }
        return pickChoiceModel;
    }

    @Override
    public void mergePage(Object o1, Object o2) {
        // Unless both pages are home-data responses nothing is merged and the cursors stay as they
        // were.
        if (o1 instanceof QueryChoicListListResponseData && o2 instanceof QueryChoicListListResponseData) {
            QueryChoicListListResponseData responseData = (QueryChoicListListResponseData) o1;
            QueryChoicListListResponseData _new = (QueryChoicListListResponseData) o2;
            // bannerIndex restarts because it counts into the per-call banner list that
            // getChoiceModels builds from bannerPos onward.
            if (responseData.getBannerList() != null && _new.getBannerList() != null && _new.getBannerList().size() > 0) {
                bannerPos = responseData.getBannerList().size();
                bannerIndex = 0;
                responseData.getBannerList().addAll(_new.getBannerList());
            }
            // An empty new page moves contentPos to the end, so no rows are converted again.
            if (responseData.getContentList() != null && _new.getContentList() != null && _new.getContentList().size() > 0) {
                contentPos = responseData.getContentList().size();
                responseData.getContentList().addAll(_new.getContentList());
            } else if (responseData.getContentList() != null) {
                contentPos = responseData.getContentList().size();
            }
        }
    }

    /**
     * Rebuilds the reused topic list from scratch each call; a null or empty article list returns
     * null and leaves earlier topics in the field untouched.
     */
    private List<ChoiceTopicModel> getChoiceTopicModels(List<QueryChoicListListResponseData.DailyArticleListBean> dailyArticleListBeanList) {
        if (dailyArticleListBeanList != null && dailyArticleListBeanList.size() > 0) {
            if (choiceTopicModels == null) {
                choiceTopicModels = new ArrayList<>();
            }
            if (choiceTopicModels.size() > 0) {
                choiceTopicModels.clear();
            }
            for (int position = 0; position < dailyArticleListBeanList.size(); position++) {
                QueryChoicListListResponseData.DailyArticleListBean dailyArticleListBean = dailyArticleListBeanList.get(position);
                ChoiceTopicModel choiceTopicModel = new ChoiceTopicModel();
                choiceTopicModel.id = dailyArticleListBean.getId();
                // Only the first image is used; an article without images leaves img unset.
                if (dailyArticleListBean.getImgUrlList() != null && dailyArticleListBean.getImgUrlList().size() > 0) {
                    choiceTopicModel.img = dailyArticleListBean.getImgUrlList().get(0);
                }
                choiceTopicModel.time = topicFormatter.format(new Date(dailyArticleListBean.getPublishTime()));
                // Titles gain a leading "# " and the read count a text suffix, matching the
                // single-item rows built below.
                choiceTopicModel.title = "# " + dailyArticleListBean.getSummary();
                choiceTopicModel.readCount = dailyArticleListBean.getReadCount() + "阅读";
                choiceTopicModel.jumpUrl = dailyArticleListBean.getLinkUrl();
                choiceTopicModels.add(choiceTopicModel);
            }
            return choiceTopicModels;
        }

        return null;
    }


    /**
     * Appends this call's rows to the reused choiceModels list and returns that list, taking
     * banners from bannerPos and content from contentPos so already converted rows are not added
     * twice.
     */
    private List<ChoiceModel> getChoiceModels(List<QueryChoicListListResponseData.BannerListBean> bannerListBeanList, List<QueryChoicListListResponseData.ContentListBean> contentListBeanList) {
        if (choiceModels == null) {
            choiceModels = new ArrayList<>();
        }
        // Page 1 clears earlier rows, which puts offserPos at 0 below.
        if ((Integer) getApi("mtop.1688.wireless.tiaohuo.getHomeData").get("pageNo") == 1 && choiceModels.size() > 0) {
            choiceModels.clear();
        }
        // Start offset of the rows this call adds, read by transferData once the call returns.
        offserPos = choiceModels.size();
        List<ChoiceModel> bannerModels = new ArrayList<>();
        if (bannerListBeanList != null && bannerListBeanList.size() > 0) {
            for (int i = bannerPos; i < bannerListBeanList.size(); i++) {
                QueryChoicListListResponseData.BannerListBean bannerListBean = bannerListBeanList.get(i);
                ChoiceModel choiceModel = new ChoiceModel();
                choiceModel.choiceType = 0;
                choiceModel.img = bannerListBean.getBannerUrl();
                choiceModel.jumpUrl = bannerListBean.getJumpUrl();
                choiceModel.setGoodsAbstract(bannerListBean.getAbstractX());
                bannerModels.add(choiceModel);
            }
        }
        if (contentListBeanList != null && contentListBeanList.size() > 0) {
            // position indexes the whole accumulated content list, so the layout pattern continues
            // across pages instead of restarting with each page.
            for (int position = contentPos; position < contentListBeanList.size(); position++) {
                QueryChoicListListResponseData.ContentListBean contentListBean = contentListBeanList.get(position);
                ChoiceModel choiceModel = new ChoiceModel();
                // Every third item by absolute position becomes a collage: with 7 items, positions
                // 2 and 5 are collages and 0, 1, 3, 4 and 6 are single items.
                if ((position + 1) % 3 == 0) {
                    //拼图
                    choiceModel.choiceType = 2;
                    choiceModel.goodsTitle = contentListBean.getTitle();
                    int i = 0;
                    // The first three image URLs fill left, middle and right in order; any further
                    // URLs match no case and are skipped.
                    for (String img : contentListBean.getImgUrlList()) {
                        switch (i) {
                            case 0:
                                choiceModel.setImgLeft(img);
                                break;
                            case 1:
                                choiceModel.setImgMiddle(img);
                                break;
                            case 2:
                                choiceModel.setImgRight(img);
                                break;
                        }
                        i++;
                    }
                    choiceModel.setGoodsAbstract(contentListBean.getSummary());
                } else {
                    //单品
                    choiceModel.choiceType = 1;
                    choiceModel.goodsTitle = "# " + contentListBean.getTitle();
                    if (contentListBean.getImgUrlList().size() > 0) {
                        choiceModel.img = contentListBean.getImgUrlList().get(0);
                    }
                    choiceModel.offerCount = contentListBean.getOfferCount() + "件好货";
                }
                choiceModel.id = contentListBean.getId();
                choiceModel.jumpUrl = contentListBean.getLinkUrl();
                choiceModel.goodsBrowse = String.valueOf(contentListBean.getReadCount());
                choiceModel.goodsTime = itemFormatter.format(new Date(contentListBean.getPublishTime()));
                choiceModels.add(choiceModel);
                // One banner follows each collage while banners remain; bannerIndex indexes only
                // this call's new banners and is reset when a page brings new banners.
                if (bannerModels != null && bannerModels.size() > 0 && bannerIndex < bannerModels.size() && choiceModel.choiceType == 2) {
                    choiceModels.add(bannerModels.get(bannerIndex));
                    bannerIndex++;
                }
            }
            return choiceModels;
        } else if (bannerModels.size() > 0) {
            choiceModels.addAll(bannerModels);
        }
        return choiceModels;
    }

    public void addBottoms() {
        pickChoiceModel.choiceList.addBottoms();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Recomputes the flag from the stored response instead of reading it, so a value set by
     * transferData or setHasMore is replaced on each call.
     */
    public boolean isHasMore() {
        if (responseData != null && responseData.getContentList() != null) {
            int pageSize = (Integer) getApi("mtop.1688.wireless.tiaohuo.getHomeData").get("pageSize");
            // More pages are assumed while the newest page's content count is at least pageSize,
            // e.g. 20 items with pageSize 20 gives true.
            return hasMore = responseData.getContentList().size() - contentPos >= pageSize;
        }
        // With no response yet, the stored flag is also set to false.
        return hasMore = false;
    }

    public boolean isHasData() {
        // True once any banner or content row has been converted; rows stay until a page-1
        // response clears them.
        return choiceModels != null && choiceModels.size() > 0;
    }
}
