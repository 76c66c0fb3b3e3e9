/*
 * Shows a dialog where the user drills down a JSON tree in which each entry has a "name" and may
 * have a "subList" of child entries. Tapping an entry with children appends it to
 * choiceContentList, redraws the path as a row of chips, and switches the RecyclerView to that
 * entry's children. Tapping a leaf appends it and hands the whole path to OnDataSelectListener
 * before dismissing. Tapping a chip trims the path back so the user can choose again from that
 * level. The selected flag, set on the leaf path, lets onDismiss tell a selection from a cancel.
 */
package com.alibaba.triver.basic.picker;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;

public class MultiLevelSelectPicker {
    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    public static class MultiLevelSelectDialog extends DialogFragment {

        private JSONArray listData;
        private OnDataSelectListener dataSelectListener;
        private String title;
        private View rootView;
        private RecyclerView list;
        private LinearLayout selectContentView;
        private TextView titleView;
        /**
         * Path of entries picked so far, from the top level downward. The list shows the subList
         * of its last entry, or listData when the path is empty.
         */
        private ArrayList<JSONObject> choiceContentList = new ArrayList<>();
        private static final String KEY_NAME = "name";
        private static final String KEY_SUBLIST = "subList";
        /**
         * Set only when a leaf is delivered from a row tap, so onDismiss does not also report a
         * cancel.
         */
        private boolean selected = false;

        static {
            Dog.watch(464, "com.taobao.android:triver_api_basic");
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses a no-title style because the title is shown by titleView inside the layout.
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.view_multilevelselect_picker,container,false);
            list = rootView.findViewById(R.id.multilSelectData);
            selectContentView = rootView.findViewById(R.id.multilSelectTextContent);
            titleView = rootView.findViewById(R.id.multilSelectTitle);
            // title and listData are read here, so setTitle and setListData must be called before
            // the dialog's view is created.
            titleView.setText(title);
            MultiLevelSelectDataAdapter adapter = new MultiLevelSelectDataAdapter(listData);
            adapter.setSelectedListener(onItemSelectedListener);
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            list.setAdapter(adapter);
            return rootView;
        }

        public boolean containsSubList(JSONObject data){
            if (data == null){
                return false;
            }
            JSONArray subList = data.getJSONArray(KEY_SUBLIST);
            // True only when subList is present and has at least one element; an empty subList
            // makes the entry a leaf.
            return ((subList == null || subList.size() <= 0) ? false : true);
        }

        public JSONArray getSubList(JSONObject data){
            if (data == null){
                return null;
            } else {
                return data.getJSONArray(KEY_SUBLIST);
            }
        }

        public void setListData(JSONArray data){
            listData = data;
        }

        public void setTitle(String title){
            this.title = title;
        }

        /**
         * Shared by every adapter this dialog creates, so a tap at any level arrives here.
         */
        private MultiLevelSelectDataAdapter.OnItemSelectedListener onItemSelectedListener = new MultiLevelSelectDataAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(JSONObject dataObject) {
                if(containsSubList(dataObject)){
                    addContentView(dataObject);
                } else {
                    choiceContentList.add(dataObject);
                    if (dataSelectListener != null){
                        dataSelectListener.onDataSelected(choiceContentList);
                        selected = true;
                        dismiss();
                    }
                }
            }
        };

        /**
         * Rebuilds all chips from choiceContentList, then points the list at the children of the
         * last path entry.
         */
        private void updateContentView(){
            if (choiceContentList == null){
                return;
            }
            // Removing every chip first keeps the chips in the same order and count as
            // choiceContentList.
            selectContentView.removeAllViews();
            for (JSONObject contentData : choiceContentList){
                ChooseContentView contentView = new ChooseContentView(getActivity());
                contentView.setJsonObject(contentData);
                selectContentView.addView(contentView);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectContentView.getChildCount() == 0){
                            return;
                        }
                        // The first chip is the top-level choice, so tapping it clears the whole
                        // path and restores listData.
                        if (v.equals(selectContentView.getChildAt(0))){
                            if (v instanceof ChooseContentView){
                                choiceContentList.clear();
                                setToDefaultAdapter();
                                updateContentView();
                            }
                        } else {
                            if (v instanceof  ChooseContentView){
                                JSONObject j = ((ChooseContentView)v).getJsonObject();
                                // indexOf matches by equals, so if two entries are equal the first
                                // one is found. Everything from that index to the end is removed:
                                // with path [A, B, C], tapping B (index 1) leaves [A] and the list
                                // then shows A's children.
                                int index = choiceContentList.indexOf(j);
                                int count = choiceContentList.size();
                                ArrayList<JSONObject> removeList = new ArrayList<>();
                                for (int i = index; i < count; i++){
                                    removeList.add(choiceContentList.get(i));
                                }
                                choiceContentList.removeAll(removeList);
                                // Reached only when the whole path was removed, which needs the
                                // top-level adapter again.
                                if (choiceContentList.size() == 0){
                                    setToDefaultAdapter();
                                }
                                updateContentView();
                            }
                        }
                    }
                });
            }

            // An empty path leaves the adapter that was already set, such as the one from
            // setToDefaultAdapter.
            if (choiceContentList.size() > 0){
                JSONObject lastData = choiceContentList.get(choiceContentList.size() -1);
                if (!containsSubList(lastData)){
                    if (dataSelectListener != null){
                        dataSelectListener.onDataSelected(choiceContentList);
                        dismiss();
                    }
                } else {
                    // The new adapter replaces the previous level's adapter, so only one level is
                    // listed at a time.
                    MultiLevelSelectDataAdapter adapter = new MultiLevelSelectDataAdapter(getSubList(lastData));
                    list.setAdapter(adapter);
                    adapter.setSelectedListener(onItemSelectedListener);
                }
            }
        }

        private void setToDefaultAdapter(){
            MultiLevelSelectDataAdapter adapter = new MultiLevelSelectDataAdapter(listData);
            adapter.setSelectedListener(onItemSelectedListener);
            list.setAdapter(adapter);
        }

        /**
         * Called only for entries with a non-empty subList.
         */
        private void addContentView(JSONObject data){
            choiceContentList.add(data);
            updateContentView();
        }

        public void setDataSelectListener(OnDataSelectListener listener){
            this.dataSelectListener = listener;
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (!selected && dataSelectListener != null){
                dataSelectListener.cancle();
            }
        }

        /**
         * Chip showing one path entry's name. It keeps the entry so a tap can find that entry's
         * position in choiceContentList.
         */
        public class ChooseContentView extends FrameLayout{
            private TextView contentDataTextView;
            private JSONObject jsonObject;

            public ChooseContentView(@androidx.annotation.NonNull Context context) {
                super(context);
                init(context);
            }

            private void init(Context context){
                inflate(context,R.layout.view_multilevelselect_picker_content_text,this);
                contentDataTextView = this.findViewById(R.id.multilSelectTextContent_data);
            }

            public void setJsonObject(JSONObject j){
                this.jsonObject = j;
                if (this.jsonObject != null){
                    if (contentDataTextView != null){
                        contentDataTextView.setText(j.getString(KEY_NAME));
                    }
                }
            }

            public JSONObject getJsonObject() {
                return jsonObject;
            }
        }

        /**
         * onDataSelected receives choiceContentList itself, not a copy. cancle runs when the
         * dialog is dismissed without a leaf chosen from a row tap.
         */
        public interface OnDataSelectListener{
            void onDataSelected(ArrayList<JSONObject> dataList);
            void cancle();
        }
    }
}
