/*
 * Feeds full-text search results into a list view and picks a row layout for each item. Section,
 * more and net rows use fixed layouts filled from the item's extra string. A normal row is turned
 * into the serial order of the search task named by its mark, and that task renders it.
 * getItemViewType decides the type and getView switches on the same value, so the two must agree.
 * The result list and task map come in through the constructor and are kept as the same
 * references.
 */
package com.alibaba.mobileim.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.mobileim.search.task.SearchTaskManager;
import com.alibaba.mobileim.ui.selectfriend.adapter.WwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FTSSearchAdapter extends WwAsyncBaseAdapter {

    private final static String TAG;

    private UserContext mUserContext;
    private List<SearchResultData> mSearchResultData;
    private Activity mContext;
    private LayoutInflater mlayoutInflater;
    private LinkedHashMap<String,BaseSearchTask> taskHashMap;
    private int maxVisibleCount;

    static {
        ReportUtil.addClassCallTime(-1728704479);
        TAG = FTSSearchAdapter.class.getSimpleName();
    }

    public FTSSearchAdapter(Activity context, List<SearchResultData> searchResultData, UserContext userContext, LinkedHashMap<String,BaseSearchTask> taskHashMap) {
        this.taskHashMap = taskHashMap;
        mSearchResultData = searchResultData;
        mContext = context;
        mUserContext = userContext;
        // The inflater is fetched once from the activity and reused for every fixed-layout row.
        mlayoutInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mSearchResultData != null ? mSearchResultData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSearchResultData != null ? mSearchResultData.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android requires every value from getItemViewType to be at least zero and below this count.
     * So the largest task order plus one must also exceed the fixed codes 2, 4 and 8.
     */
    @Override
    public int getViewTypeCount() {
        return BaseSearchTask.getOrder() + 1;
    }

    /**
     * Returns the item's stored type, except that a normal (type 1) item is replaced by the serial
     * order of its search task. For example, a normal item whose mark maps to a task with serial
     * order 5 reports 5. If no task is found, the item stays 1 and every registered task is
     * logged. Serial orders must not equal 2, 4 or 8, or getView would draw those rows as section,
     * more or net rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < mSearchResultData.size()) {
            int dataType = mSearchResultData.get(position).getType();
            if(dataType == FTSConstant.ResultDataType.TYPE_NORMAL) {
                // 只有普通类型的搜索项目才标记搜索任务,其它类型均不标记
                String searchMark = mSearchResultData.get(position).getSearchTaskMark();
                BaseSearchTask task = SearchTaskManager.getSearchTask(searchMark);
                if (task != null) {
                    dataType = task.getSerialOrder();
                }else{
                    WxLog.i(TAG,"searchTask is null,dateType="+dataType+",searchMark="+searchMark+"and int map=");
                    for(Map.Entry<String,BaseSearchTask> map:SearchTaskManager.searchTasks.entrySet()){
                        WxLog.i(TAG,"key="+map.getKey()+",value="+map.getValue());
                    }
                }
            }
            return dataType;
        } else
            return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int dataType = getItemViewType(position);
        // Android only hands back a convertView of the same view type, so a non-null one already
        // carries the holder that this branch set up.
        if (dataType == FTSConstant.ResultDataType.TYPE_SECTION) {
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(
                        R.layout.fts_search_result_section_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.sectionName = (TextView) convertView
                        .findViewById(R.id.section_title);
                convertView.setTag(holder);
            }
            handleSectionView(position, convertView);
            view = convertView;
        } else if (dataType == FTSConstant.ResultDataType.TYPE_MORE) {
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(
                        R.layout.fts_search_result_more_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.sectionName = (TextView) convertView
                        .findViewById(R.id.more_title);
                convertView.setTag(holder);
            }
            handleMoreView(position, convertView);
            view = convertView;
        } else if(dataType == FTSConstant.ResultDataType.TYPE_NET){
            if(convertView == null){
                convertView = mlayoutInflater.inflate(R.layout.fts_search_result_net_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.middleContent = (TextView) convertView.findViewById(R.id.middle_content);
                convertView.setTag(holder);
            }
            handleNetItemView(position, convertView);
            view = convertView;
        } else {
            // 其它
            BaseSearchTask task = SearchTaskManager.getSearchTaskByOrder(dataType);
            // In debug builds an unknown view type stops here with an exception. Otherwise the
            // type is logged and an empty view is shown.
            if(task == null){
                WxLog.d(TAG,"getView: "+dataType);
                if(IMChannel.DEBUG){
                    throw new RuntimeException("getView with a not exist itemViewType"+dataType);
                }
                view = convertView != null ? convertView : new View(mContext);
            } else {
                // A task that is found inflates or rebinds the row itself, receiving the recycled
                // view and the item.
                view = task.inflateView(convertView, parent, position,mSearchResultData.get(position));
            }
        }
        return view;
    }

    /**
     * Shows the extra string as the section title. The divider line is hidden on the first row, so
     * the list does not open with a line, and shown on later sections.
     */
    private void handleSectionView(int position, View contentView) {
        ViewHolder holder = (ViewHolder) contentView.getTag();
        SearchResultData data = mSearchResultData.get(position);
        holder.sectionName.setText((String) data.getExtra());
        View line = contentView.findViewById(R.id.section_title_line);
        line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the "more" row text from the item's extra, which must be a String or the cast throws
     * ClassCastException.
     */
    private void handleMoreView(int position, View contentView) {
        ViewHolder holder = (ViewHolder) contentView.getTag();
        SearchResultData data = mSearchResultData.get(position);
        holder.sectionName.setText((String) data.getExtra());
    }

    /**
     * Fills the net row's middle text with the value that matcherSearchTitle returns for the extra
     * string.
     */
    private void handleNetItemView(int position, View contentView){
        ViewHolder holder = (ViewHolder) contentView.getTag();
        SearchResultData data = mSearchResultData.get(position);
        holder.middleContent.setText(data.matcherSearchTitle((String)data.getExtra()));
    }

    @Override
    public void loadAsyncTask() {

    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }

    /**
     * Caches the text views of the fixed rows. Section and more rows use sectionName, and net rows
     * use middleContent.
     */
    private static class ViewHolder {
        TextView sectionName;
        TextView middleContent;

        static {
            ReportUtil.addClassCallTime(1316283700);
        }
    }
}
