/*
 * Shows a list of quick-reply phrases passed in the fragment arguments under
 * "aliQuickReplyPhases", with a placeholder view shown instead when that list is empty. Tapping a
 * row posts an AliReplyEvent with false over EventBus. Tapping a row's send control first moves
 * that phrase to the front of a semicolon-joined "recent" string in WXDataPreferences, then posts
 * the event with true. AliRecentQuickReplyChildFragment reuses the inner adapter and reads that
 * same stored string to build its list.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.widget.view.recyclerview.BaseV7RecyclerViewAdapter;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.widget.view.recyclerview.SparseArrayViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AliQuickReplyChildFragment extends Fragment implements OnFragmentDataChangeListener{

    private RecyclerView recyclerView;
    private View defaultView;
    private BaseV7RecyclerViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout parameters are not applied to
        // the returned view.
        return inflater.inflate(R.layout.ali_quick_reply_child_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultView = view.findViewById(R.id.ali_quick_reply_child_default_tv);
        recyclerView = (RecyclerView)view.findViewById(R.id.ali_quick_reply_child_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList aliReplyPhaseModle;
        // Without arguments no adapter is created and both views keep the visibility set in the
        // layout.
        if (getArguments() != null) { //避免空指针
            aliReplyPhaseModle = getArguments().getParcelableArrayList("aliQuickReplyPhases");
            // A null or empty list shows the placeholder and hides the recycler view.
            if (!CollectionUtil.isEmpty(aliReplyPhaseModle)){
                defaultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                defaultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // The adapter is created in both branches, so an empty list still gets an adapter.
            adapter = new QuickReplyAdapter(aliReplyPhaseModle);
            ((QuickReplyAdapter)adapter).setOnItemClickListener(new OnItemClickListener<AliReplyModel>() {
                @Override
                public void onClick(View view, AliReplyModel aliReplyModel, int i) {
                    // The false flag marks a plain row tap, as opposed to the send control, which
                    // posts true.
                    EventBus.getDefault().post( new AliReplyEvent(aliReplyModel.content,false));
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChange() {
        if (getArguments() != null) {
            getArguments().getString("aliQuickReplyGroupName");
        }
    }
    
    /**
     * The adapter is an inner, non-static class so its send handler can reach the enclosing
     * fragment's context for the preferences.
     */
    public class QuickReplyAdapter extends BaseV7RecyclerViewAdapter<AliReplyModel, SparseArrayViewHolder> {



        public QuickReplyAdapter(List<AliReplyModel> list) {
            super(list);
        }

        /**
         * This only swaps the list reference and does not notify, so callers must call
         * notifyDataSetChanged afterwards.
         */
        public void setList(List<AliReplyModel> list){
            mList = list;
        }

        @Override
        protected void bindDataToItemView(SparseArrayViewHolder holder, final AliReplyModel aliReplyModel,final int position) {
            if (aliReplyModel != null){
                holder.setText(R.id.ali_quick_reply_child_recycler_view_item_content,aliReplyModel.content);
                holder.setOnClickListener(R.id.ali_quick_reply_child_recycler_view_item_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content;
                        // The recent list is stored as one string with the phrases joined by ";".
                        String recentQuickPhases = WXDataPreferences.getInstance(AliQuickReplyChildFragment.this.getContext()).getRecentQuickPhase();
                        // With an empty stored string, the new list is just the sent phrase.
                        if (TextUtils.isEmpty(recentQuickPhases)){
                            content = aliReplyModel.content + recentQuickPhases;
                        }else {
                            // move the sent phrase to the front of the recent list
                            String [] recentQuickPhase = recentQuickPhases.split(";");
                            // The loop keeps scanning after a match, so with duplicate entries
                            // index ends at the last occurrence, and only that one is removed.
                            int index = -1;
                            int j = 0;
                            while (j<recentQuickPhase.length ){
                                if (recentQuickPhase[j].equals(aliReplyModel.content)){
                                    index = j;
                                }
                                j++;
                            }
                            int size = recentQuickPhase.length;

                            // Removes the entry at index by shifting the later entries left one
                            // slot, then drops the final slot. For example, with ["a","b","c"] and
                            // "b" sent, index is 1, "c" is copied into slot 1, the last slot is
                            // nulled and size becomes 2.
                            if (-1 != index){
                                if (index == 0){
                                    System.arraycopy(recentQuickPhase, 1, recentQuickPhase, 0, size - 1);
                                }else if (recentQuickPhase.length -1 == index){
                                    // For the last index this copy leaves the array unchanged;
                                    // removal comes only from nulling the final slot and shrinking
                                    // size.
                                    System.arraycopy(recentQuickPhase, 0, recentQuickPhase, 0, size - 1);
                                }else {
                                    System.arraycopy(recentQuickPhase, index + 1, recentQuickPhase, index, recentQuickPhase.length - index - 1);
                                }
                                recentQuickPhase[size - 1] = null;
                                size = size - 1;
                            }
                            String content_ = "";
                            // Rejoins the remaining entries with ";", skipping nulls; empty
                            // segments from a string like "a;;b" are not null and are kept. In the
                            // example above this gives "a;c".
                            for (int i = 0; i < size; i++) {
                                if (i == 0){
                                    if(recentQuickPhase[0] != null){
                                        content_ += recentQuickPhase[0];
                                    }
                                }else {
                                    if(recentQuickPhase[i] != null){
                                        content_ += ";" + recentQuickPhase[i];
                                    }
                                }
                            }
                            // If the sent phrase was the only stored entry, content_ is empty, so
                            // the result is the phrase alone with no trailing ";"; otherwise "b"
                            // plus "a;c" gives "b;a;c".
                            if (TextUtils.isEmpty(content_)){
                                content = aliReplyModel.content + content_;
                            }else {
                                content = aliReplyModel.content  + ";" + content_;
                            }
                        }
                        WXDataPreferences.getInstance(AliQuickReplyChildFragment.this.getContext()).setRecentQuickPhase(content);
                        // The preference is written before the event is posted, so any handler
                        // that rereads it sees the updated recent list.
                        EventBus.getDefault().post( new AliReplyEvent(aliReplyModel.content,true));
                    }
                });
            }
        }

        @Override
        public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                    View root = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ali_chat_quick_reply_child_item_layout, parent, false);
                return new SparseArrayViewHolder(root);
        }
    }
}
