/*
 * Runs a typed keyword through every registered search task as an Android Filter and keeps the
 * merged results for the caller. performFiltering builds the combined list on Filter's worker
 * thread. publishResults then copies it into the list that getResultList exposes.
 */
package com.alibaba.mobileim.search;

import android.text.TextUtils;
import android.widget.Filter;

import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FTSSearchFilter extends Filter {

    private final static String TAG = "FTSSearchFilter";
    private List<SearchResultData> mResultList = new ArrayList<SearchResultData>();
    private List<BaseSearchTask> searchTaskList = new ArrayList<BaseSearchTask>();

    static {
        ReportUtil.addClassCallTime(1477803110);
    }

    public FTSSearchFilter() {
    }

    /**
     * Tasks are queried in the order they were added, which sets the order of the result groups.
     */
    public void addSearchTask(BaseSearchTask searchTask) {
        searchTaskList.add(searchTask);
    }

    @Override
    protected FilterResults performFiltering(CharSequence contraint) {
        FilterResults oReturn = new FilterResults();
        //搜素关键字为空时，不进行搜索
        if(TextUtils.isEmpty(contraint)) {
            // An empty or null keyword returns results with null values and a zero count, which
            // publishResults turns into an empty list.
            return oReturn;
        }
        List<SearchResultData> resultList = new ArrayList<SearchResultData>();
        for (BaseSearchTask searchTask : searchTaskList) {
            // Each task gets the keyword lower-cased in the default locale and trimmed, so " Foo "
            // becomes "foo". The results are tagged with the raw input.
            searchTask.getSearchParam().setKeyword(contraint.toString().toLowerCase(Locale.getDefault()).trim());
            List<SearchResultData> tempList = searchTask.syncSearch();
            resultList.addAll(tempList);
        }
        if (resultList.size() > 0) {
            for (SearchResultData data : resultList) {
                data.setSearchKeyword(contraint.toString());
            }
            oReturn.values = resultList;
            oReturn.count = resultList.size();
        }
        return oReturn;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        // The list is cleared first so that an empty search removes the previous results.
        // getResultList hands out this same instance.
        mResultList.clear();
        if(results.values != null) {
            mResultList.addAll((List<SearchResultData>) results.values);
        }
    }

    public List<SearchResultData> getResultList() {
        return mResultList;
    }

}
