/*
 * Article-list order that reads the page's contentList, appends header, optional picture and
 * bottom rows for each article, and reports clicks and exposures. buildList also resets the clock
 * and the last-label memory used by getTimeData and isDayYearsData, so all date labels in one
 * build are measured against the same moment and repeated labels are dropped. Both event handlers
 * run on the main thread. The click handler logs the click and then opens the article link if
 * there is one; the exposure handler logs each article once per run of its rows.
 */
package com.alibaba.wireless.v5.pick.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.RecyclerViewExposedActionEvent;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.pick.clickevent.PickListItemClickEvent;
import com.alibaba.wireless.search.util.TextViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PickContextListOrder extends PickBaseOrder {

    public List<PickBodyListModel> contentList;
    private String oldDataStr = null;
    /**
     * Reference moment for today and yesterday, set on each buildList.
     */
    private long currentTimd;

    /**
     * Last article whose exposure was logged; it is only replaced by an article with a nonzero id.
     */
    private PickBodyListModel positionExposure = null;


    public PickContextListOrder(EventBus eventBus) {
        super(eventBus);
    }

    @Override
    protected void buildList(List itList) {

        if (getObjectData() != null) {
            contentList = getObjectData().contentList;
        }
        currentTimd = System.currentTimeMillis();
        oldDataStr = null;
        if (contentList != null && contentList.size() != 0) {
            // Skips the articles of earlier pages unless that offset passes the end of the list,
            // in which case it starts at 0. E.g. with page 2 and size 10, 25 articles give
            // articles 10 to 24, while 8 articles give all 8.
            List<PickBodyListModel> listPojos = contentList.subList((getPageNo() - 1) * getPageSize() > contentList.size() ? 0 : (getPageNo() - 1) * getPageSize(), contentList.size());
            for (PickBodyListModel model : listPojos) {
                itList.add(POJOBuilder.build(model).addField("listitemLayout", R.layout.pic_list_header));
                // All three rows wrap the same model. The picture row is added only when there are
                // exactly three URLs; buildImage still runs for an imgStyle other than 0 or 1,
                // which adds no picture row.
                if (model != null && model.imgUrlList != null && model.imgUrlList.size() == 3) {
                    switch (model.imgStyle) {
                        case 0:
                            itList.add(POJOBuilder.build(model).addField("listitemLayout", R.layout.pic_list_type1));
                            break;
                        case 1:
                            itList.add(POJOBuilder.build(model).addField("listitemLayout", R.layout.pic_list_type2));
                            break;
                    }
                    model.buildImage();
                }
                itList.add(POJOBuilder.build(model).addField("listitemLayout", R.layout.pic_list_bottoms));

            }
        }
    }

    /**
     * Returns a label for a timestamp, or null when it matches the previous label, so only the
     * first item in a run with the same day shows one. Same-year dates try the today or yesterday
     * label first. Otherwise the month text and a two-digit day are joined with a dot; e.g. day 7
     * gives 07.
     */
    public String getTimeData(long times) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        int month = calendar.get(Calendar.MONTH);
        String monthStr = TextViewUtils.getDataTime(month);

        int dayMonth = calendar.get(Calendar.DATE);
        int dayYears = calendar.get(Calendar.DAY_OF_YEAR);

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTimd);
        // Dates from another year skip the day-of-year test, since day numbers repeat each year.
        String isDataYears = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? isDayYearsData(dayYears) : null;
        if (isDataYears != null) {
            if (isDataYears.equals(oldDataStr)) {
                return null;
            } else {
                oldDataStr = isDataYears;
            }
        } else {
            if (monthStr != null && dayMonth != 0) {
                String days = "" + dayMonth;
                if (days.length() == 1) {
                    days = "0" + days;
                }
                String newData = monthStr + "." + days;
                if (oldDataStr != null && newData.equals(oldDataStr)) {
                    return null;
                } else {
                    oldDataStr = newData;
                    return newData;
                }
            }
        }
        return isDataYears;
    }

    public String isDayYearsData(int dayYears) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimd);
        int sysDayYears = calendar.get(Calendar.DAY_OF_YEAR);
        // Compares day-of-year numbers with the day of currentTimd, so it only holds within the
        // same year, which getTimeData ensures before calling.
        if (dayYears == sysDayYears) {
            return "今天";
        }
        if (dayYears == sysDayYears - 1) {
            return "昨天";
        }
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickListItemClickEvent event) {
        IListAdapter listAdapter = event.getListAdapter();
        // Only clicks from the list bound at $itemlist are handled.
        if ("$itemlist".equals(event.getXPath())) {
            Object bodyMtop = listAdapter.getItemData();
            if (bodyMtop != null && (bodyMtop instanceof PickBodyListModel)) {
                PickBodyListModel topicModel = (PickBodyListModel) bodyMtop;
                buttonListItemOnclick(topicModel);
                if (!TextUtils.isEmpty(topicModel.linkUrl)) {
                    Nav.from(null).to(Uri.parse(topicModel.linkUrl));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RecyclerViewExposedActionEvent event) {
        if (event != null) {
            int position = event.getExposedPosition();
            ViewModelPOJO pojo = (ViewModelPOJO) getViewModelPOJO(position);
            if (pojo != null) {
                Object newPojo = pojo.getPojo();
                if (newPojo instanceof PickBodyListModel) {
                    // Logs only when the id differs from the last logged one, so scrolling through
                    // the several rows of one article logs a single exposure.
                    if (positionExposure != null) {
                        if (newPojo instanceof PickBodyListModel) {
                            PickBodyListModel topicModels = (PickBodyListModel) newPojo;
                            if (topicModels.id != 0) {
                                if (positionExposure.id != 0) {
                                    if (topicModels.id != positionExposure.id) {
                                        buttonListExposure(topicModels);
                                        positionExposure = topicModels;
                                    }
                                }
                            }
                        }
                    } else {
                        PickBodyListModel topicModels = (PickBodyListModel) newPojo;
                        if (topicModels.id != 0) {
                            buttonListExposure(topicModels);
                            positionExposure = topicModels;
                        }

                    }
                }
            }
        }
    }

    //列表曝光埋点
    public void buttonListExposure(PickBodyListModel topicModel) {
        // Both logging methods send the article id and the page's columnId in the same map shape
        // and differ only in the event name.
        HashMap<String, String> map = new HashMap();
        map.put("articleId", topicModel.id + "");
        map.put("columnId", columnId);

        UTLog.pageButtonClickExt("TiaoHuoArticleDetailExposure", map);
    }

    //点击列表埋点
    public void buttonListItemOnclick(PickBodyListModel topicModel) {
        HashMap<String, String> map = new HashMap();
        map.put("articleId", topicModel.id + "");
        map.put("columnId", columnId);

        UTLog.pageButtonClickExt("TiaoHuoArticleDetailClick", map);
    }

}
