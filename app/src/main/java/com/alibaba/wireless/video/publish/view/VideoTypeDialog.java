/*
 * Lets the user pick a video style and a proportion from a VideoTypeData config; setConfig builds
 * up to three radio buttons per group. Checking a button, by a tap or by setConfig preselecting a
 * saved or default choice, runs onCheckedChanged. That copies the button's tag, plus the text for
 * styles, into the shared VideoTypeModel and refreshes whether confirm is enabled. Confirm always
 * hands the model to ITypeConfirm; close does so only when the model is complete.
 */
package com.alibaba.wireless.video.publish.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.video.publish.model.VideoTypeModel;
import com.alibaba.wireless.video.publish.model.video.VideoTypeData;

public class VideoTypeDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    public interface ITypeConfirm{
        public void confirm(VideoTypeModel model);
    }

    /**
     * The model passed to setConfig is kept by reference, so selections edit the caller's object
     * in place.
     */
    private VideoTypeModel model;
    private VideoTypeData config;
    private ITypeConfirm confirmCallback;

    private ImageView close;
    private TextView confirm;
    private RadioGroup type, size;

    public VideoTypeDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.publish_video_type_dialog);

        close = (ImageView) findViewById(R.id.choose_close);
        confirm = (TextView) findViewById(R.id.choose_confirm);

        type = (RadioGroup) findViewById(R.id.video_type);
        size = (RadioGroup) findViewById(R.id.video_size);
        type.setOnCheckedChangeListener(this);
        size.setOnCheckedChangeListener(this);


        close.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public void setConfig(VideoTypeModel model, VideoTypeData config, ITypeConfirm confirm) {
        this.model = model;
        if(model == null) this.model = new VideoTypeModel();
        this.config = config;
        this.confirmCallback = confirm;


        // Old buttons are removed so that repeated calls don't pile them up. clearCheck then
        // reports id -1, which finds no view, so onCheckedChanged returns before touching the
        // model.
        size.removeAllViews();
        size.clearCheck();
        String proportion = this.model.videoTypeSize;
        // When the model has no proportion and the config offers exactly one, that entry is
        // preselected. Checking its button (id 2) writes it into videoTypeSize.
        if(TextUtils.isEmpty(proportion) && config.proportion.list.size() == 1){
            proportion = config.proportion.list.get(0);
        }
        for(int i=0;i<config.proportion.list.size();i++){
            // Stopping at the fourth entry keeps at most three proportions; the style group and
            // the final check() are still reached.
            if(i == 3) break;//最多三个
            String content = config.proportion.list.get(i);
            getView(size, i, content, content);

            if(content.equals(proportion)){
                // Button ids are the list index plus 2, as set in getView, so this checks the
                // button just added.
                size.check(i+2);
            }
        }

        type.removeAllViews();
        type.clearCheck();
        String style = this.model.videoTypeName;
        // Style has a longer fallback chain: the model's value, then the config's defaultStyle,
        // then the sole entry of a one-item list. The match is on name, which is stored as the
        // tag, while title is the visible text.
        if(TextUtils.isEmpty(style)){
            style = config.style.defaultStyle;
        }
        if(TextUtils.isEmpty(style) && config.style.list.size() == 1){
            style = config.style.list.get(0).name;
        }
        for(int i=0;i<config.style.list.size();i++){
            // As above, hitting the limit stops the loop, and check() still refreshes the confirm
            // button's enabled state.
            if(i == 3) break;//最多三个
            VideoTypeData.StyleItem content = config.style.list.get(i);
            getView(type, i, content.title, content.name);

            if(content.name.equals(style)){
                type.check(i+2);
            }
        }
        check();
    }


    /**
     * Creates one chip with id index+2, a tag holding the value that is later copied into the
     * model, a fixed size of 51x26dp and a 10dp gap to its right.
     */
    private void getView(RadioGroup group, int i, String txt, String value){
        RadioButton button = new RadioButton(getContext());
        button.setId(i+2);
        button.setButtonDrawable(null);
        button.setBackgroundResource(R.drawable.bg_publish_video_type_dialog_selector);
        button.setText(txt);
        button.setTextSize(12f);
        button.setTextColor(getContext().getResources().getColorStateList(R.color.video_type_dialog));
        button.setTag(value);
        button.setGravity(Gravity.CENTER);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(DisplayUtil.dipToPixel(51f), DisplayUtil.dipToPixel(26f));
        lp.setMargins(0, 0, DisplayUtil.dipToPixel(10f), 0);
        group.addView(button, lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_close) {
            dismiss();
            if(confirmCallback != null) {
                // Closing uses the same completeness test as check(), so an incomplete pick is
                // dropped silently.
                if (model != null && !TextUtils.isEmpty(model.videoType) && !TextUtils.isEmpty(model.videoTypeSize)) {
                    confirmCallback.confirm(model);
                }
            }
        } else if (v.getId() == R.id.choose_confirm) {
            dismiss();
            if(confirmCallback != null) {
                confirmCallback.confirm(model);
            }
        }
    }

    private void check(){
        if (model != null && !TextUtils.isEmpty(model.videoType) && !TextUtils.isEmpty(model.videoTypeSize)) {
            confirm.setEnabled(true);
        }else{
            confirm.setEnabled(false);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group == type){
            if(group.findViewById(checkedId) == null) return;
            model.videoTypeName = (String) group.findViewById(checkedId).getTag();
            model.videoType = ((RadioButton)group.findViewById(checkedId)).getText().toString();
        }
        if(group == size){
            if(group.findViewById(checkedId) == null) return;
            model.videoTypeSize = (String) group.findViewById(checkedId).getTag();
        }
        check();
    }
}
