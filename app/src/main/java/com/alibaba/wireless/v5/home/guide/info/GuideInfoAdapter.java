/*
 * A RecyclerView adapter for the guide info form: each row is one InfoItem, and tapping a row
 * opens an IdentityPopView listing that item's option values. data and the select array run in
 * parallel, with select[i] holding the value picked for data[i]. The picks feed hasInputAll,
 * getUnInputName and getSelected, which GuideInfoView reads to decide on and build the submission.
 * After each pick the adapter calls back into GuideInfoView.checkSubmit to refresh the submit
 * button.
 */
package com.alibaba.wireless.v5.home.guide.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.home.guide.GuideInputView;
import com.alibaba.wireless.v5.home.guide.SubmitModel;
import com.alibaba.wireless.v5.home.guide.identity.IdentityPopView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideInfoAdapter extends AliRecyclerAdapter {

    private List<InfoData.InfoItem> data;
    private GuideInfoView parent;
    private String name;
    /**
     * Same length as data; an entry stays null until its row's popup reports a choice.
     */
    private String[] select;

    public GuideInfoAdapter(GuideInfoView context) {
        this.parent = context;
    }

    /**
     * Allocates a fresh all-null select array, so any earlier choices are dropped when new items
     * arrive.
     */
    public void setData(List<InfoData.InfoItem> data) {
        this.data = data;
        select = new String[data.size()];
        notifyDataSetChanged();
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Empty or absent data counts as incomplete; otherwise every slot must be non-empty, e.g.
     * select {"a", null} gives false.
     */
    public boolean hasInputAll() {
        if (data == null || data.size() <= 0) {
            return false;
        }
        for (String sele : select) {
            if (TextUtils.isEmpty(sele)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the text of the first row without a pick, or null when all rows are filled or
     * nothing is loaded; with select {"a", null, "b"} it returns data.get(1).text.
     */
    public String getUnInputName() {
        if (data == null || select == null) {
            return null;
        }
        for (int i = 0; i < select.length; i++) {
            String sele = select[i];
            if (TextUtils.isEmpty(sele)) {
                return data.get(i).text;
            }
        }
        return null;
    }

    /**
     * Expects every select slot to be filled, which GuideInfoView ensures by calling hasInputAll
     * first; one IdentityDetail is produced per item, in list order.
     */
    public List<SubmitSubModel.IdentityDetail> getSelected() {
        List<SubmitSubModel.IdentityDetail> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            InfoData.InfoItem item = data.get(i);
            String selectName = select[i];
            SubmitSubModel.IdentityDetail detail = new SubmitSubModel.IdentityDetail();
            detail.id = item.id;
            detail.text = item.text;
            // label comes from the first sub-item whose value equals the pick; if none matches,
            // label keeps its default while content still carries the raw value.
            for (InfoData.InfoSubItem subItem : item.list) {
                if (selectName.equals(subItem.value)) {
                    detail.label = subItem.label;
                    break;
                }
            }
            detail.content = selectName;
            result.add(detail);
        }
        return result;
    }

    @Override
    public int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_guide_info_item, parent, false);
        return new GuideInfoViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final AliViewHolder holder, final int position) {
        if (data == null || data.get(position) == null) {
            return;
        }
        final GuideInfoViewHolder infoHolder = (GuideInfoViewHolder) holder;
        infoHolder.bindData(data.get(position));
        infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built for each tap, filled with this row's option values and
                // titled with the header name passed in via setName.
                final IdentityPopView identityPopView = IdentityPopView.build(parent.getContext());
                identityPopView.setLocalData(data.get(position).getNameList(), name);
                identityPopView.setFinishCallBack(new IdentityPopView.CheckFinishCallBack() {
                    @Override
                    public void onChecked(String primaryIdentity, List<SubmitModel.SubmitIdentityModel> submitIdentityModels, String selectedBusinessCatTitle) {
                        infoHolder.itemView.setInputText(primaryIdentity);
                        // Records the pick by position, then refreshes the submit button state
                        // before closing the popup.
                        select[position] = primaryIdentity;
                        parent.checkSubmit();
                        identityPopView.dismiss();
                    }
                });
                identityPopView.show(parent);
            }
        });
    }

    class GuideInfoViewHolder extends AliViewHolder {

        /**
         * Hides the base holder's itemView, so infoHolder.itemView in the adapter means this
         * GuideInputView, found by id guide_item.
         */
        private GuideInputView itemView;

        public GuideInfoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            this.itemView = (GuideInputView) itemView.findViewById(R.id.guide_item);
        }

        /**
         * Only the hint is set from the item's text; the picked value is written separately when
         * the popup reports it.
         */
        public void bindData(InfoData.InfoItem item) {
            itemView.setHint(item.text);
        }
    }
}
