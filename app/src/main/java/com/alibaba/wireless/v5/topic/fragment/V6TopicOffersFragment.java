/*
 * Shows a paged list of topic offers in a tab pager page, with a row of sub tags that filter it.
 * onActivityCreated wires up the list view and loads page 1 of the first tag. Tag clicks reload
 * page 1, and pulling up loads the next page. Every load goes through requestData, which records
 * the tag and page and wraps the request so that stale replies are dropped before they reach
 * callBack. callBack rebuilds the tag row and then replaces or appends the offer items, reading
 * currentPage and currentTagId as they stand when the reply arrives.
 */
package com.alibaba.wireless.v5.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestNoLoginListener;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResult;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes;
import com.alibaba.wireless.v5.topic.view.V6TopicListView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class V6TopicOffersFragment extends TabPagerBaseFragment
        implements PullToRefreshBase.OnRefreshListener2 {
    private View v6TopicOfferview;
    private V6TopicListView listView;
    /**
     * Page of the latest request, starting at 1; page 1 replaces the list and higher pages are
     * appended to it.
     */
    private long currentPage = 1;
    private int position;
    /**
     * The tag this page opens with, set through setTagId; the callback calls equals on it, so it
     * must be set before the first reply arrives.
     */
    private String firstTagId;
    private String firstTagTitle;
    /**
     * wantTag holds the tag the next request should load; requestData copies it into currentTag,
     * which the callback uses as the list's search id.
     */
    private String wantTagId;
    private String wantTagTitle;
    private String currentTagId;
    private String currentTagTitle;
    /**
     * requestSerial counts every request; lastResetSerial holds the serial of the latest page-1
     * request.
     */
    private int requestSerial;
    private int lastResetSerial;

    @Override
    public void onTabChanged(int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v6TopicOfferview = inflater.inflate(R.layout.v6_topic_offers_fragment, container, false);
        return v6TopicOfferview;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (V6TopicListView) v6TopicOfferview.findViewById(R.id.v6_topic_list_view);
        listView.setShowPageNum(false);
        listView.setOnRefreshListener(this);
        listView.getFooterLayout().setPullLabel("上拉加载更多产品...");
        listView.setRefreshingLabel("亲~正在加载...", 2);

        listView.setFeatureWordClickListener(new V6TopicListView.FeatureWordClickListener() {
            @Override
            public void onFeatureWordClick(String name, String value) {
                // Clicking the tag that is already shown switches back to the first tag, and
                // clicking any other tag selects it; both restart at page 1. For example, with X
                // shown, clicking X loads page 1 of firstTagId.
                if (value.equals(currentTagId)) {
                    wantTagId = firstTagId;
                    wantTagTitle = firstTagTitle;
                    requestData(1L);
                } else {
                    wantTagId = value;
                    wantTagTitle = name;
                    requestData(1L);
                }

            }
        });
        // The scroll listener is installed only here, so setListViewOnScrollListener must be
        // called before the activity is created for it to reach the list.
        if (listView != null) {
            listView.setOnScrollListener(listener);
        }
        wantTagTitle = firstTagTitle;
        wantTagId = firstTagId;
        requestData(1L);
    }

    /**
     * Pull-down does nothing; page 1 is reloaded only at start and on tag clicks.
     */
    @Override
    public void onPullDownToRefresh() {

    }

    private AbsListView.OnScrollListener listener;

    public void setListViewOnScrollListener(final AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPullUpToRefresh() {
        if (PhoneInfo.checkNetWork(getActivity())) {
            isGetMore = true;
            // The next page loads only while it stays within the list view's page count. For
            // example, on page 3 of 3 the check is 4 > 3, so the refresh ends with an all-loaded
            // toast. currentPage is incremented here, and requestData then stores the same value
            // again.
            if (currentPage + 1 <= listView.getTotalPageFound()) {
                requestData(++currentPage);

            } else {
                listView.onRefreshComplete();
                Toast.makeText(getActivity(), "亲~已经是全部产品了", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (listView != null) {
                listView.onRefreshComplete();
                Toast.makeText(getActivity(), "由于网络原因，暂时无法获取数据", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void requestData(Object para) {

        // Only a Long changes the page; any other argument reloads the page already stored.
        if (para != null && para instanceof Long) {
            currentPage = (Long) para;
        }

        currentTagId = wantTagId;
        currentTagTitle = wantTagTitle;
        final int serial = ++requestSerial;
        // For example, page 2 is sent with serial 4, then a tag click sends page 1 with serial 5
        // and lastResetSerial becomes 5. The late page-2 reply then fails 4 >= 5, while a later
        // page-2 request with serial 6 passes.
        if (currentPage <= 1) {
            lastResetSerial = serial;
        }
        // A response sent before a later page-1 request belongs to a superseded list and is dropped.
        V5RequestApi.requestTopicTagsAndOffers(wantTagId, wantTagTitle, currentPage,
                new V5RequestNoLoginListener<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult>() {
                    @Override
                    public void onUIProgress(Object apicontext, String desc, int progress, int max) {
                        callBack.onUIProgress(apicontext, desc, progress, max);
                    }

                    @Override
                    public void onUIDataArrive(Object apicontext, Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult mtopJSON) {
                        if (serial >= lastResetSerial) {
                            callBack.onUIDataArrive(apicontext, mtopJSON);
                        }
                    }
                });
        isLoading = true;
    }

    /**
     * Shared handler for every reply that passes the serial check; progress updates are ignored.
     */
    private V5RequestNoLoginListener<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult> callBack =
            new V5RequestNoLoginListener<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult>() {

                @Override
                public void onUIProgress(Object apicontext, String desc, int progress, int max) {

                }

                @Override
                public void onUIDataArrive(Object apicontext, final Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult mtopJSON) {
                    // The refresh indicator is closed and the search id set before the reply is
                    // checked for null, so an empty reply still ends the pull state.
                    if (listView != null) {
                        listView.onRefreshComplete();
                        listView.setSearchId(currentTagId);
                        listView.getListItemCount();
                    }
                    if (mtopJSON != null) {
                        List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes> tagNodeList = mtopJSON.getTagNodes();
                        // While the first tag is shown, a reply with three or more sub tags
                        // replaces the tag row as returned; with fewer, the row stays unchanged.
                        if (firstTagId.equals(wantTagId)) {
                            if (tagNodeList != null && tagNodeList.size() >= 3) {
                                if (tagNodeList != null && tagNodeList.size() > 0) {
                                    if (!firstTagId.equals(wantTagId)) {
                                        Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes node = new Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes();
                                        node.setId(wantTagId);
                                        node.setText(wantTagTitle);
                                        tagNodeList.add(0, node);
                                    }
                                    listView.setTagNodeList(tagNodeList);//设置二级Tab
                                }
                            }
                        } else {
                            // For any other tag, a reply with three or more sub tags is shown with
                            // the chosen tag inserted at the front. A null or empty tag list
                            // leaves the row unchanged.
                            if (tagNodeList != null && tagNodeList.size() >= 3) {
                                if (tagNodeList != null && tagNodeList.size() > 0) {
                                    if (!firstTagId.equals(wantTagId)) {
                                        Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes node = new Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes();
                                        node.setId(wantTagId);
                                        node.setText(wantTagTitle);
                                        tagNodeList.add(0, node);
                                    }
                                    listView.setTagNodeList(tagNodeList);//设置二级Tab
                                }
                            } else if (tagNodeList != null && tagNodeList.size() > 0 && tagNodeList.size() < 3) {
                                // too few sub tags: put the chosen tag first and fill up with the current tags
                                List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes> firstTagList = listView.getTagNodeList();
                                Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes node = new Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes();
                                node.setId(wantTagId);
                                node.setText(wantTagTitle);
                                tagNodeList.add(0, node);
                                // Only the first four entries of the row now shown are checked,
                                // and the chosen id is skipped. For example, reply [A,B], chosen X
                                // and shown [X,C,D,E,F] become [X,A,B] and then [X,A,B,C,D,E].
                                for (int i = 0; i < 4 && i < firstTagList.size(); i++) {
                                    if (!firstTagList.get(i).getId().equals(wantTagId))
                                        tagNodeList.add(firstTagList.get(i));
                                }
                                listView.setTagNodeList(tagNodeList);
                            }
                        }

                        Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResult result = mtopJSON.getOfferResult();
                        if (result != null) {
                            List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers> resultOffer = result.getOffers();
                            List<V6TopicListView.TopicOfferListItemData> listData = new ArrayList<>();
                            // Each offer becomes one list item in reply order, copying subject,
                            // picture, price, unit, zk price, monthly quantity sum as deal count,
                            // and id.
                            for (Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers offer : resultOffer) {
                                V6TopicListView.TopicOfferListItemData data = listView.new TopicOfferListItemData();
                                data.setTitle(offer.getSimpleSubject());
                                data.setImgUrl(offer.getOfferPicUrl());
                                data.setPrice(offer.getPrice());
                                data.setUnit(offer.getUnit());
                                data.setZkPrice(offer.getZkPrice());
                                data.setDealNum(offer.getQuantitySumMonth());
                                data.setOfferID(offer.getId());
                                listData.add(data);
                            }

                            // currentPage is read when the reply arrives, not when it was
                            // requested. Page 1 also sets the total from the result's found value
                            // and replaces the items.
                            if (currentPage > 1) {
                                listView.appendData(listData);
                            } else {
                                listView.setTotalPage(result.getFound());
                                listView.setData(listData);
                            }
                        }

                    }

                }
            };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Sets the tag that loads first and the one a repeated click switches back to.
     */
    public void setTagId(String firstTagId) {
        this.firstTagId = firstTagId;
    }

    public void setTagTitle(String firstTagTitle) {
        this.firstTagTitle = firstTagTitle;
    }
}
