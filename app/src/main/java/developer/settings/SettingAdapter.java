/*
 * Fills a RecyclerView with one row per SettingModel, and the model's getType chooses the layout:
 * 0 gives a button row, 2 an editable text row, and any other value a title-and-value text row. A
 * button row binds as a switch when the model is enabled, and its icon toggles through
 * SwitchClickListener. Otherwise it binds as an entry row that runs the model's click listener. An
 * edit row keeps the model's value in step with typing through one SettingTextWatcher per holder.
 * Every overridden method first asks InstrumentAPI whether the static ISurgeon handles its code,
 * and if so returns that object's result instead.
 */
package developer.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import java.util.List;

public final class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The list is held as passed, not copied; adapter position i is settings.get(i), so changes to
     * this list show only after a notify call.
     */
    public final List<SettingModel> settings;

    /**
     * Holder for view type 0: text shows the title, and icon shows either the switch state or the
     * entry arrow.
     */
    public static final class ButtonViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView text;

        public ButtonViewHolder(@NonNull View view) {
            super(view);
            this.text = (TextView) view.findViewById(R.id.textView);
            this.icon = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    public static final class EditViewHolder extends RecyclerView.ViewHolder {
        public final EditText editText;
        /**
         * The watcher currently attached to editText; it is null until the first bind and is kept
         * so that a rebind can detach it.
         */
        public SettingTextWatcher watcher;
        public final TextView title;

        public EditViewHolder(@NonNull View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title_tv);
            this.editText = (EditText) view.findViewById(R.id.edit_et);
        }
    }

    public static final class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextView content;
        public final TextView title;

        public TextViewHolder(@NonNull View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title_tv);
            this.content = (TextView) view.findViewById(R.id.content_tv);
        }
    }

    public SettingAdapter(List<SettingModel> list) {
        this.settings = list;
    }

    @Override
    public final int getItemCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return this.settings.size();
    }

    @Override
    public final int getItemViewType(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        // The model's type is both the view type and the key onCreateViewHolder uses to pick a
        // layout, so only models of the same type share recycled holders.
        return this.settings.get(i).getType();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, viewHolder, Integer.valueOf(i)});
            return;
        }
        SettingModel settingModel = this.settings.get(i);
        if (viewHolder instanceof ButtonViewHolder) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) viewHolder;
            if (settingModel.isEnabled()) {
                // A "#new#" marker in the title is shown as a badge drawable
                if (settingModel.getTitle().contains("#new#")) {
                    // For example, the title "Log#new#" shows as "Log  " with settings_new drawn
                    // at its right end, and the two spaces leave a gap before the badge.
                    buttonViewHolder.text.setText(settingModel.getTitle().replace("#new#", "  "));
                    buttonViewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.settings_new, 0);
                } else {
                    // Clears a badge that a recycled holder may still show from an earlier "#new#"
                    // title.
                    buttonViewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    buttonViewHolder.text.setText(settingModel.getTitle());
                }
                if (settingModel.isChecked()) {
                    buttonViewHolder.icon.setBackgroundResource(R.drawable.icon_open);
                } else {
                    buttonViewHolder.icon.setBackgroundResource(R.drawable.icon_closed);
                }
                buttonViewHolder.icon.setVisibility(View.VISIBLE);
                // The listener keeps this holder so it can repaint the icon itself after a toggle,
                // without a rebind.
                SwitchClickListener switchClickListener = new SwitchClickListener(settingModel, buttonViewHolder);
                buttonViewHolder.icon.setOnClickListener(switchClickListener);
                viewHolder.itemView.setOnClickListener(null);
                // Returns early so the item-view click listener below is not set on switch rows;
                // one left from an earlier bind is cleared above.
                return;
            }
            // A disabled button row acts as an entry: it shows no badge and an arrow icon, and the
            // model's click listener is set on the whole row.
            buttonViewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buttonViewHolder.text.setText(settingModel.getTitle());
            buttonViewHolder.icon.setBackgroundResource(R.drawable.v6_myali_icon_enter);
            buttonViewHolder.icon.setOnClickListener(null);
            // A switch bind made the icon clickable; turning that off lets taps on the icon pass
            // through to the row's listener.
            buttonViewHolder.icon.setClickable(false);
            viewHolder.itemView.setOnClickListener(settingModel.getClickListener());
        } else if (viewHolder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            textViewHolder.title.setText(settingModel.getTitle());
            textViewHolder.content.setText(settingModel.getValue());
            // The value is also stored as the row's tag, so a click listener can read it from the
            // clicked view.
            textViewHolder.itemView.setTag(settingModel.getValue());
            textViewHolder.itemView.setOnClickListener(settingModel.getClickListener());
        } else if (viewHolder instanceof EditViewHolder) {
            EditViewHolder editViewHolder = (EditViewHolder) viewHolder;
            editViewHolder.title.setText(settingModel.getTitle());
            // Detach the watcher of the previously bound item before setting the new text
            SettingTextWatcher settingTextWatcher = editViewHolder.watcher;
            TextView editText = editViewHolder.editText;
            if (settingTextWatcher != null) {
                editText.removeTextChangedListener(settingTextWatcher);
            }
            editText.setText(settingModel.getValue());
            SettingTextWatcher newWatcher = new SettingTextWatcher(settingModel);
            // Each bind attaches exactly one watcher for the current model and records it. Without
            // the record, old watchers would keep writing edits into models this holder showed
            // before.
            editText.addTextChangedListener(newWatcher);
            editViewHolder.watcher = newWatcher;
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RecyclerView.ViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{this, viewGroup, Integer.valueOf(i)});
        } else if (i == 0) {
            return new ButtonViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a_developer_setting_item_button, (ViewGroup) null));
        } else {
            if (i == 2) {
                return new EditViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a_developer_setting_item_edit, (ViewGroup) null));
            }
            // Any type other than 0 or 2 falls through to the text row, so an unknown type still
            // binds as a title and a value.
            return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a_developer_setting_item_text, (ViewGroup) null));
        }
    }
}
