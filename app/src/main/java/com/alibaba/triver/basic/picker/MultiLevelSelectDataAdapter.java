/*
 * Feeds one level of a JSON option tree to a RecyclerView, showing each entry's "name" and
 * reporting taps. Each row is one element of dataList, and onBindViewHolder delegates to the
 * holder. The holder keeps the bound JSONObject so a click can pass the whole entry, child lists
 * included, to the single OnItemSelectedListener that all holders of this adapter share. A null
 * list gives zero rows.
 */
package com.alibaba.triver.basic.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class MultiLevelSelectDataAdapter extends RecyclerView.Adapter<MultiLevelSelectDataAdapter.MultiLevelSelectDataViewHolder>  {
    /**
     * May be null; getItemCount and onBind both treat that as no data.
     */
    private JSONArray dataList;
    /**
     * Read by every holder's click handler, so replacing it affects rows already on screen.
     */
    private OnItemSelectedListener selectedListener;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    public MultiLevelSelectDataAdapter(JSONArray dataList){
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MultiLevelSelectDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_multilevelselect_picker_recycleview_item,parent,false);
        return new MultiLevelSelectDataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiLevelSelectDataViewHolder multiLevelSelectDataViewHolder, int i) {
        multiLevelSelectDataViewHolder.onBind(i);
    }

    @Override
    public int getItemCount() {
        return dataList == null?0:dataList.size();
    }

    public class MultiLevelSelectDataViewHolder extends RecyclerView.ViewHolder{
        private TextView itemData;
        /**
         * Entry shown by this row, or null after clearData. The click handler passes this exact
         * object to the listener.
         */
        private JSONObject bindData;

        public MultiLevelSelectDataViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemData = itemView.findViewById(R.id.multilSelectTextContent_item_data);
            // The listener is read at click time, so setSelectedListener may run after holders
            // exist. Clicks made while no listener is set, or on an empty row, are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedListener != null && bindData != null){
                        selectedListener.onItemSelected(bindData);
                    }
                }
            });
        }

        /**
         * Holders are recycled, so a null entry or a null list must clear both the text and
         * bindData. Otherwise a tap would report the entry of an earlier position.
         */
        public void onBind(int index){
            if (dataList != null){
                JSONObject data = dataList.getJSONObject(index);
                if (data != null){
                    // A missing "name" key gives null, which TextView.setText shows as empty text.
                    setTextData(data.getString("name"));
                    bindData = data;
                } else {
                    clearData();
                }
            } else {
                clearData();
            }
        }

        private void clearData(){
            bindData = null;
            if (itemData != null){
                itemData.setText("");
            }
        }

        private void setTextData(String data){
            if (itemData != null){
                itemData.setText(data);
            }
        }
    }

    /**
     * Called from row clicks on the UI thread with the tapped entry, including any child list it
     * carries.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(JSONObject dataObject);
    }

    public void setSelectedListener(OnItemSelectedListener selectedListener){
        this.selectedListener = selectedListener;
    }

}
