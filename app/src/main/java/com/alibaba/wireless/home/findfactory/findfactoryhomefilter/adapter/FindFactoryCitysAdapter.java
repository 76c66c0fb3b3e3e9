/*
 * Binds a list of Filterlev3 city entries to rows in a RecyclerView, showing each entry's
 * description. When an entry's cityChecked flag is set, its row also shows a check mark with
 * highlighted bold text. A tap on a row's container is reported through the
 * OnItemCityClickListener set via setCityClickListener, with the bound position and entry.
 * Selection state lives only in the entries, so the caller updates cityChecked and refreshes the
 * adapter to move the mark. Overridden methods and setters first defer to the static hook when it
 * supports their key.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryHomeFiltrItemPOJO;

import java.util.List;

/**
 * 工厂城市筛选适配器
 */
public class FindFactoryCitysAdapter extends RecyclerView.Adapter<FindFactoryCitysAdapter.Holder> {

    // patch dispatch hook
    private static transient ISurgeon $surgeonFlag;

    private boolean cityClicked;

    /**
     * Holds the caller's list reference as given, so changes to that list show only after the
     * adapter is notified. Null is allowed: getItemCount then returns 0 and no row is bound.
     */
    private List<FindFactoryHomeFiltrItemPOJO.Filterlev3> mList;

    private Context context;

    public FindFactoryCitysAdapter(Context context, List<FindFactoryHomeFiltrItemPOJO.Filterlev3> list) {
        mList = list;
        this.context = context;
    }
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_city_name;
        private RelativeLayout rel_city;
        private ImageView image_city_select;
        public Holder(View itemView) {
            super(itemView);
            tv_city_name = itemView.findViewById(R.id.tv_city_name);
            rel_city = itemView.findViewById(R.id.rel_city);
            image_city_select = itemView.findViewById(R.id.image_city_select);
        }
    }


    @Override
    public int getItemCount() {
        // When hook key "4" is supported, the hook supplies the count; otherwise a null list
        // counts as empty.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public interface OnItemCityClickListener {
        void onCityClick(int position, FindFactoryHomeFiltrItemPOJO.Filterlev3 findFactoryHomeFiltrItemPOJO);
    }

    private OnItemCityClickListener onItemClickListener;

    public void setCityClickListener(OnItemCityClickListener onItemClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, onItemClickListener});
            return;
        }
        this.onItemClickListener = onItemClickListener;

    }

    public void setCityClicked(boolean cityClicked) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, cityClicked});
            return;
        }
        this.cityClicked = cityClicked;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @SuppressLint("RecyclerView") final int position) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        // Row state is read straight from the entry at this position, so the entry's cityChecked
        // value decides the styling on every rebind.
        final FindFactoryHomeFiltrItemPOJO.Filterlev3 findFactoryHomeFiltrItemPOJO = mList.get(position);
        String desc = findFactoryHomeFiltrItemPOJO.getDesc();
        holder.tv_city_name.setText(desc);
        // Both branches set visibility, color and typeface, so a recycled row never keeps the
        // check mark of an earlier city.
        if (findFactoryHomeFiltrItemPOJO.cityChecked) {
            holder.image_city_select.setVisibility(View.VISIBLE);
            holder.tv_city_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
            holder.tv_city_name.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        } else {
            holder.image_city_select.setVisibility(View.GONE);
            holder.tv_city_name.setTextColor(context.getResources().getColor(R.color.findfactory_filter_province_text_333333));
            holder.tv_city_name.setTypeface(Typeface.DEFAULT);
        }

        // The click target is the row container rather than the text, and the listener is replaced
        // on every bind so it reports this bind's position.
        holder.rel_city.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // With no listener set, taps are ignored; the adapter does not toggle cityChecked
                // itself.
                if (onItemClickListener != null) {
                    onItemClickListener.onCityClick(position, findFactoryHomeFiltrItemPOJO);
                }
            }
        });

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Holder) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        Holder holder = null;
        // Inflated with no parent, so the row root's layout attributes are not resolved against
        // the RecyclerView here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.findfactory_adapter_citys_item, null);
        holder = new Holder(inflate);
        return holder;
    }

}
