/*
 * Shows the detector results passed in the launching intent as an expandable list with three
 * groups: core SDK dependencies, core environment initialization and optional components. onCreate
 * sorts each Detector.Result into a ManifestItem by its type. A group is marked failed once any of
 * its results has a code other than "SUCCESS", and that flag chooses the group's header hint. The
 * inner adapter reads groupList directly, so groups appear in the order they were added, and each
 * child row shows one result with a pass or fail icon. If no results are passed, the activity
 * finishes before any view is bound.
 */
package com.alibaba.triver.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.tools.detector.Detector;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class TriverEnvAnalyzerActivity extends AppCompatActivity {

    private static final String TAG = "TriverEnvAnalyzerActivity";

    private MyBaseExpandableListAdapter adapter;
    /**
     * Filled once in onCreate and read by the inner adapter through the outer instance. It is not
     * changed after the adapter is attached.
     */
    private List<ManifestItem> groupList = new ArrayList<>();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_evn_analytics);
        getSupportActionBar().setTitle("Triver环境检测");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The results must arrive as a parcelable array list under the key "results". If the list
        // is missing or empty, the screen closes at once and no adapter is created.
        List<Detector.Result> list = getIntent().getParcelableArrayListExtra("results");
        if(list == null || list.isEmpty()) {
            finish();
            return;
        }

        ManifestItem sdkItem = new ManifestItem();
        sdkItem.type = "基础依赖：";
        sdkItem.desc = "基础依赖是指小程序运行必须依赖的中间件SDK，如有报错，可到小程序接入文档——快速接入，引入小程序依赖&中间件接入核对是否有接入遗漏";

        ManifestItem envItem = new ManifestItem();
        envItem.type = "基础依赖初始化状态：";
        envItem.desc = "基础依赖初始化状态是指小程序正常运行所依赖的中间件环境初始化状况，在小程序运行前，请保证中间件都已经初始化完成，以免产生状态不对齐导致的坑。特别需要注意点：小程序运行在子进程，请检查相关中间件是否在子进程完成初始化。";

        ManifestItem compItem = new ManifestItem();
        compItem.type = "可选组件：";
        compItem.desc = "可选组件是指小程序提供的扩展组件能力，可按业务场景需求按需接入，详见接入文档快速接入——能力概念——能力接入一节";

        // Any type other than COREENV or CORESDK goes to the optional components group, so any
        // other Detector.Type value is listed there.
        for(Detector.Result re : list) {
            if(re.type == Detector.Type.COREENV) {
                // The fail flag only ever goes from false to true. TextUtils.equals treats a null
                // code as unequal, so a null code counts as a failure. For example, codes SUCCESS,
                // ERR, SUCCESS leave the group failed from the second result on.
                if(!envItem.fail && !TextUtils.equals("SUCCESS", re.code)) {
                    envItem.fail = true;
                }
                envItem.list.add(re);
            }else if(re.type == Detector.Type.CORESDK) {
                sdkItem.list.add(re);
                if(!sdkItem.fail && !TextUtils.equals("SUCCESS", re.code)) {
                    sdkItem.fail = true;
                }
            }else {
                compItem.list.add(re);
                if(!compItem.fail && !TextUtils.equals("SUCCESS", re.code)) {
                    compItem.fail = true;
                }
            }
        }

        // An empty group keeps fail false, so it shows the "completed" hint.
        if(!sdkItem.fail) {
            sdkItem.hint = "接入完成";
        }else {
            sdkItem.hint = "未完全接入，点击查看";
        }

        if(!envItem.fail) {
            envItem.hint = "接入完成";
        }else {
            envItem.hint = "未正常初始化，点击查看";
        }

        if(!compItem.fail) {
            compItem.hint = "接入完成";
        }else {
            compItem.hint = "未完全接入，点击查看";
        }

        // The order of these adds fixes the group positions 0, 1 and 2 that every adapter method
        // indexes by.
        groupList.add(sdkItem);
        groupList.add(envItem);
        groupList.add(compItem);

        final ExpandableListView listView = (ExpandableListView) findViewById(R.id.expand_list);
        listView.setVisibility(View.VISIBLE);
        listView.setGroupIndicator(null);     //去掉默认向下的箭头
        adapter = new MyBaseExpandableListAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();       //刷新ExpandableListView
        listView.setDivider(null);
    }

    /**
     * One list group: type is the header label, list holds its results, fail is true if any result
     * is not "SUCCESS", desc is shown above the first child and hint is appended to type in the
     * header.
     */
    static class ManifestItem {
        String type;
        List<Detector.Result> list = new ArrayList<>();
        boolean fail;
        String desc;
        String hint;

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button is treated as Back, and the call still falls through to super
        // for the return value.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Caches a row's child views. The group and child layouts share this holder, so a field whose
     * id is absent from the inflated layout is left null by findViewById. It is used only as a
     * view tag for the expandable list, not inside a RecyclerView.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView collapseActionView;
        public TextView content;
        public ImageView status;
        public TextView subContent;
        public TextView hint;

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            collapseActionView = (ImageView) itemView.findViewById(R.id.collapseActionView);
            content = (TextView) itemView.findViewById(R.id.content);
            status = (ImageView) itemView.findViewById(R.id.status);
            subContent = (TextView) itemView.findViewById(R.id.sub_content);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }
    }

    /**
     * Every callback reads the outer groupList, so the adapter holds no copy of the data.
     */
    class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        public MyBaseExpandableListAdapter() {
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty group expands to no rows.
            return groupList.get(groupPosition).list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupList.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // For example, group 2 and child 5 give 205. Because hasStableIds returns false, the
            // list does not rely on these ids staying stable.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Standard view recycling: a new view stores its holder as its tag, and a recycled
            // convertView gets the holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(TriverEnvAnalyzerActivity.this).inflate(R.layout.triver_analyzer_group_item, parent, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // The arrow icon is set on every bind so that a recycled header shows the current
            // expansion state.
            if (isExpanded) {
                holder.collapseActionView.setImageResource(R.drawable.triver_tools_unfold);
            } else {
                holder.collapseActionView.setImageResource(R.drawable.triver_tools_fold);
            }
            // The header text is the group label followed directly by its hint, with no separator.
            holder.content.setText(groupList.get(groupPosition).type + groupList.get(groupPosition).hint);
            holder.status.setVisibility(View.VISIBLE);
            if(groupList.get(groupPosition).fail) {
                holder.status.setImageResource(R.drawable.triver_fail_icon);
            }else {
                holder.status.setImageResource(R.drawable.triver_success_icon);
            }
            return holder.itemView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(TriverEnvAnalyzerActivity.this).inflate(R.layout.triver_analyzer_item, parent, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // The group description appears only above the first child. Other rows must be set to
            // GONE explicitly, because a recycled row may still show a hint from an earlier bind.
            if(childPosition == 0) {
                holder.hint.setText(groupList.get(groupPosition).desc);
                holder.hint.setVisibility(View.VISIBLE);
            }else {
                holder.hint.setVisibility(View.GONE);
            }

            Detector.Result result = groupList.get(groupPosition).list.get(childPosition);
            // Each row shows "tag|code" with the result message on the line below.
            holder.content.setText(result.tag + "|" + result.code);
            holder.subContent.setText(result.message);

            holder.status.setVisibility(View.VISIBLE);
            // This uses the same SUCCESS test as the group flag, so child icons agree with the
            // group icon.
            if(!TextUtils.equals("SUCCESS", result.code)) {
                holder.status.setImageResource(R.drawable.triver_fail_icon);
            }else {
                holder.status.setImageResource(R.drawable.triver_success_icon);
            }

            // Indents child rows 30dp under their header; dip2px converts the value to pixels for
            // this context.
            holder.itemView.setPadding(CommonUtils.dip2px(TriverEnvAnalyzerActivity.this, 30), 0, 0, 0);

            return holder.itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
