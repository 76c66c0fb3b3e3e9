/*
 * Shows recent search keywords as a list whose rows hold a text label and a delete icon. Rows are
 * inflated once and reused through a holder kept in the row's tag. The delete icon carries its
 * row's keyword in its own tag, so a tap removes that keyword from the shared record manager,
 * reloads this adapter from the manager and asks the fragment to show the records again.
 */
package com.alibaba.mobileim.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.selectfriend.adapter.WwAsyncBaseAdapter;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FTSSearchRedordAdapter extends WwAsyncBaseAdapter {

    /**
     * Told to redisplay the records after a keyword is deleted from a row.
     */
    private FTSSearchFragment fragment;

    private List<FTSSearchRecordMgr.RecordItem> recordItemList;
    private LayoutInflater mlayoutInflater;

    static {
        ReportUtil.addClassCallTime(1716927441);
    }

    public FTSSearchRedordAdapter(Activity activity, List<FTSSearchRecordMgr.RecordItem> list, FTSSearchFragment fragment) {
        this.recordItemList = list;
        mlayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until setDataList supplies data.
        return recordItemList == null ? 0 : recordItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return recordItemList == null ? null : recordItemList.get(i) ;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {

        if(convertView == null) {
            convertView = mlayoutInflater.inflate(R.layout.fts_search_record_normal_item ,viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.keyword);
            holder.imageView = (ImageView) convertView.findViewById(R.id.del);
            // Attached only when the row is first inflated, so it reads the keyword from the
            // icon's tag at click time instead of capturing pos; a reused row deletes whatever
            // keyword it currently shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String keyword = (String) (view.getTag());
                    FTSSearchRecordMgr.getInstance().removeItem(keyword);
                    // Takes the manager's current list after the removal and notifies the list so
                    // every row rebinds.
                    setDataList(FTSSearchRecordMgr.getInstance().getRecordItemList());
                    fragment.showRecordItemList();
                }
            });
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();
        if(holder != null) {
            FTSSearchRecordMgr.RecordItem item = (FTSSearchRecordMgr.RecordItem)getItem(pos);
            if(item != null) {
                holder.textView.setText(item.data);
                // The tag is rewritten on every bind, which keeps the delete listener pointing at
                // this row's keyword.
                holder.imageView.setTag(item.data);
            }
        }

        return convertView;
    }

    @Override
    public void loadAsyncTask() {

    }

    private static class ViewHolder {
        public TextView textView;
        public ImageView imageView;

        static {
            ReportUtil.addClassCallTime(-2046981244);
        }
    }

    /**
     * Accepts null, after which getCount returns 0; notifyDataSetChanged makes the list redraw
     * with the new data.
     */
    public void setDataList(List<FTSSearchRecordMgr.RecordItem> recordItemList) {
        this.recordItemList = recordItemList;
        this.notifyDataSetChanged();
    }
}
