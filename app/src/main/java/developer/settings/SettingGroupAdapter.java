/*
 * Shows a list of setting groups, each either folded into a single title row or expanded into a
 * title above a nested RecyclerView of its settings. A group's isEnabled flag picks the view type.
 * The collapse and expand listeners flip that flag and call notifyItemChanged, so the row is
 * rebound with the other holder type rather than hidden in place. Each expanded bind builds a
 * fresh SettingAdapter over the group's SettingModel list. Every override first defers to the
 * static ISurgeon when InstrumentAPI reports that it handles the method's code.
 */
package developer.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import app.bigimage.ActionClickListener;
import app.settings.SettingGroup;

import java.util.List;

public final class SettingGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Held as passed; the click listeners change these same SettingGroup objects, and adapter
     * positions index this list.
     */
    public final List<SettingGroup> items;

    /**
     * Holder for folded groups (type 0); a tap anywhere in fold_parent expands the group.
     */
    public static final class FoldViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup foldParent;
        public final TextView title;

        public FoldViewHolder(@NonNull View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title_tv);
            this.foldParent = (ViewGroup) view.findViewById(R.id.fold_parent);
        }
    }

    /**
     * Holder for expanded groups (type 1), with the group's settings shown in itemList.
     */
    public static final class NestedViewHolder extends RecyclerView.ViewHolder {
        public final ImageView foldIcon;
        public final RecyclerView itemList;
        public final TextView title;

        public NestedViewHolder(@NonNull View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title_tv);
            this.itemList = (RecyclerView) view.findViewById(R.id.item_rv);
            this.foldIcon = (ImageView) view.findViewById(R.id.fold_iv);
        }
    }

    public SettingGroupAdapter(List<SettingGroup> list) {
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        // 1: expanded group with its settings list, 0: folded group
        return this.items.get(i).isEnabled() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, viewHolder, Integer.valueOf(i)});
            return;
        }
        // Each branch sets every view and listener it uses, so nothing from a recycled holder's
        // earlier group survives the bind.
        SettingGroup settingGroup = this.items.get(i);
        if (viewHolder instanceof NestedViewHolder) {
            NestedViewHolder nestedViewHolder = (NestedViewHolder) viewHolder;
            // An empty label clears whatever text the recycled holder had before.
            if (!TextUtils.isEmpty(settingGroup.getLabel())) {
                nestedViewHolder.title.setText(settingGroup.getLabel());
            } else {
                nestedViewHolder.title.setText("");
            }
            nestedViewHolder.foldIcon.setOnClickListener(new ActionClickListener(i, 1, this, settingGroup));
            // Tapping the title folds the group; the listener keeps position i, which is the index
            // notifyItemChanged rebinds.
            View.OnClickListener collapseClickListener = new CollapseClickListener(this, settingGroup, i);
            nestedViewHolder.title.setOnClickListener(collapseClickListener);
            List<SettingModel> settings = settingGroup.getItems();
            // With no settings, the nested list drops any adapter from a previous bind.
            if (settings != null && !settings.isEmpty()) {
                // A new adapter and layout manager are created on every bind, so the nested list
                // always reflects the group's current list object.
                SettingAdapter settingAdapter = new SettingAdapter(settings);
                RecyclerView itemList = nestedViewHolder.itemList;
                itemList.setAdapter(settingAdapter);
                itemList.setLayoutManager(new LinearLayoutManager(itemList.getContext()));
                // The divider is added only once, so rebinding a recycled holder keeps a
                // single decoration.
                if (itemList.getItemDecorationCount() == 0) {
                    // LinearLayoutManager(context) is vertical, so the divider is drawn as a gray
                    // horizontal line between setting rows.
                    DividerItemDecoration divider = new DividerItemDecoration(itemList.getContext(), ((LinearLayoutManager) itemList.getLayoutManager()).getOrientation());
                    divider.setDrawable(new ColorDrawable(Color.parseColor("#808080")));
                    itemList.addItemDecoration(divider);
                }
            } else {
                nestedViewHolder.itemList.setAdapter(null);
            }
        } else if (viewHolder instanceof FoldViewHolder) {
            FoldViewHolder foldViewHolder = (FoldViewHolder) viewHolder;
            // The title is preferred over the label; if both are empty the old text is cleared.
            if (!TextUtils.isEmpty(settingGroup.getTitle())) {
                foldViewHolder.title.setText(settingGroup.getTitle());
            } else if (!TextUtils.isEmpty(settingGroup.getLabel())) {
                foldViewHolder.title.setText(settingGroup.getLabel());
            } else {
                foldViewHolder.title.setText("");
            }
            // In an expanded row only the title folds the group, but here any tap on fold_parent
            // expands it.
            foldViewHolder.foldParent.setOnClickListener(new ExpandClickListener(this, settingGroup, i));
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RecyclerView.ViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{this, viewGroup, Integer.valueOf(i)});
        } else if (i == 0) {
            return new FoldViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a_developer_setting_item_fold_layout, (ViewGroup) null));
        } else {
            return new NestedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a_developer_setting_item_layout, (ViewGroup) null));
        }
    }
}
