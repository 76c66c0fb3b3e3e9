/*
 * Shows a full-screen popup with a four-column grid of column names and highlights the selected
 * one. setmTabModels stores the list and the selected name. showPopupWindow builds the window and
 * grid on first use. The adapter binds each model through PickViewHolder.updateView, which
 * compares its name with cruentName and records the highlighted cell in cruuentView, so the outer
 * class and its inner classes share the list, the name and the cell. A tap on a cell notifies
 * PickPopItemClick, moves the highlight and dismisses the popup.
 */
package com.alibaba.wireless.v5.pick.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.photopicker.view.GridSpacingDecoration;
import com.alibaba.wireless.v5.pick.model.PickColumnModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PickPopWindows implements View.OnClickListener, TRecyclerView.OnItemClickListener {
    public PopupWindow popupWindow = null;
    /**
     * The TextView of the highlighted cell. It is set while binding or after a tap, and stays null
     * until a cell whose name matches is bound.
     */
    public TextView cruuentView = null;
    /**
     * Name of the selected column, compared against each model's name on every bind.
     */
    public String cruentName = null;
    private TRecyclerView tRecyclerView;
    public Context context;
    public PickPopItemClick pickPopItemClick;
    /**
     * Read by the adapter on every count and bind. setmTabModels replaces it by reference, so the
     * caller's list is the one displayed.
     */
    public List<PickColumnModel> mTabModels = new ArrayList<>();

    public PickPopWindows(Context con) {
        context = con;
    }

    public void setPickPopItemClick(PickPopItemClick pickItemClick) {
        pickPopItemClick = pickItemClick;
    }

    /**
     * index only picks the initial selected name. With a null list, or an index not below the size
     * (for example index 3 on a list of 3), cruentName keeps its previous value.
     */
    public void setmTabModels(List<PickColumnModel> tabModels, int index) {
        mTabModels = tabModels;
        if (tabModels != null && index < tabModels.size()) {
            cruentName = tabModels.get(index).getName();
        }
        // Before the first show there is no grid or adapter, so nothing is refreshed and the new
        // list is read when the popup is built.
        if (tRecyclerView != null && tRecyclerView.getAdapter() != null) {
            tRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void showPopupWindow(View view) {
        // Built lazily and then reused. Later calls only show it again; a list set after the
        // first show is redrawn by setmTabModels.
        if (popupWindow == null) {
            View headerPop = View.inflate(context, R.layout.pick_header_popwind, null);
            tRecyclerView = headerPop.findViewById(R.id.pick_pop_recysid);
            View pop_brgid = headerPop.findViewById(R.id.pop_brgid);
            tRecyclerView.addItemDecoration(new GridSpacingDecoration(context.getResources().getDimensionPixelSize(R.dimen.repid_grid_recyclerView_width)));
            pop_brgid.setOnClickListener(this);
            View icon_xia_coloseid = headerPop.findViewById(R.id.icon_xia_coloseid);
            icon_xia_coloseid.setOnClickListener(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            tRecyclerView.setLayoutManager(gridLayoutManager);
            tRecyclerView.setOnItemClickListener(this);
            // Full width, full height and focusable (the last argument), so the popup covers the
            // screen and takes key and touch focus.
            popupWindow = new PopupWindow(headerPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            PickPopOfferListAdapter mAdapter = new PickPopOfferListAdapter();
            tRecyclerView.setAdapter(mAdapter);

        }
        // Shifting by minus the anchor height lines up the popup's top with the anchor's top
        // instead of its bottom; for a 120px anchor the window moves up 120px.
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
    }


    @Override
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
        // The listener gets the adapter position before any restyling, even when the tapped name
        // is already selected.
        if (pickPopItemClick != null) {
            pickPopItemClick.intemOnclick(position);
        }
        if (cruuentView != null) {
            TextView seletView = view.findViewById(R.id.textid);
            // Tapping the already highlighted name returns early, so the popup stays open.
            if (cruuentView.getText().equals(seletView.getText())) {
                return;
            }
            // Tag 0 applies the highlighted style, so this restyles the tapped cell in the
            // highlighted look and the old cell in the normal look, and records the tapped cell.
            selectTag(seletView, 0);
            selectTag(cruuentView, 1);
            cruuentView = seletView;
            cruentName = seletView.getText().toString();
        }
        // popupWindow is non-null here because grid clicks can only come after showPopupWindow
        // built it.
        popupWindow.dismiss();
    }


    @Override
    public void onClick(View v) {
        // The background view and the close icon both just dismiss, leaving the selection and
        // listener untouched.
        int id = v.getId();
        if (id == R.id.pop_brgid) {
            popupWindow.dismiss();
        } else if (id == R.id.icon_xia_coloseid) {
            popupWindow.dismiss();
        }
    }

    /**
     * An inner class, so binding can read cruentName and write cruuentView on the enclosing popup.
     */
    public class PickViewHolder extends AliRecyclerAdapter.AliViewHolder {
        public TextView textid;

        public PickViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            textid = (TextView) itemView.findViewById(R.id.textid);
        }

        /**
         * Because holders are recycled, each bind restyles the cell: highlighted when its name
         * matches, normal otherwise. cruuentView ends up as the last bound cell that matched.
         */
        public void updateView(final PickColumnModel pickColumnModel) {
            if (pickColumnModel.getName() != null && pickColumnModel.getName().equals(cruentName)) {
                cruuentView = textid;
                selectTag(textid, 0);
            } else {
                selectTag(textid, 1);
            }
            textid.setText(pickColumnModel.getName());

        }
    }


    public class PickPopOfferListAdapter extends AliRecyclerAdapter {


        @Override
        public int getDataItemCount() {
            // A null list shows an empty grid instead of throwing.
            return mTabModels == null ? 0 : mTabModels.size();
        }

        @Override
        public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View noActivityView = LayoutInflater.from(context).inflate(R.layout.pick_popwind_text, parent, false);
            return new PickViewHolder(noActivityView);
        }

        @Override
        public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
            PickViewHolder offerViewHolder = (PickViewHolder) viewHolder;
            // position indexes mTabModels directly, matching the count given by getDataItemCount.
            offerViewHolder.updateView(mTabModels.get(position));
        }
    }

    /**
     * Tag 0 gives the highlighted background with white text and tag 1 the normal background with
     * dark text. A null view or any other tag leaves the view unchanged.
     */
    public void selectTag(TextView view, int tag) {
        if (view != null) {
            switch (tag) {
                case 0:
                    view.setBackgroundResource(R.drawable.pick_header_pop);
                    view.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    break;
                case 1:
                    view.setBackgroundResource(R.drawable.pick_header_norpop);
                    view.setTextColor(context.getResources().getColor(R.color.text_222222));
                    break;
            }
        }
    }

    /**
     * Receives the adapter position of the tapped cell.
     */
    public interface PickPopItemClick {
        void intemOnclick(int position);
    }
}
