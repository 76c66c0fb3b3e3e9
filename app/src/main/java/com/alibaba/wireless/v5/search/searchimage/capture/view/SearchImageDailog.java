/*
 * Wraps an AlertDialog whose entire content is a custom layout holding a title, two text buttons
 * and a divider. Construction inflates the layout and creates the dialog once. Setters fill in
 * texts, listeners and visibility, and show installs the inflated view as the window content. Both
 * buttons go through one onClick, which forwards to the matching listener with this wrapper so
 * that listener can call dismiss; a click does not close the dialog by itself.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class SearchImageDailog implements View.OnClickListener{
    /**
     * 当前activity
     */
    private Activity context;
    private AlertDialog.Builder builder; // 定义一个弹出框对象
    private Dialog dialog; // 对话框

    /**
     * 标题的文本
     */
    private TextView titleName;
    private TextView subTextview;
    private TextView chalTextView;

    /**
     * 按钮之间的分割线
     */
    private View lineView;

    /**
     * root of the view
     */
    private View rootView;
    /**
     * 按钮的点击事件
     */
    public interface DialogClickListener {
        void onClick(SearchImageDailog dailog);
    }

    /**
     * Called when the view with id search_image_chanle is clicked; if null, those clicks are
     * ignored.
     */
    private DialogClickListener chaelDialogClickListener;

    /**
     * Called when the view with id search_image_sub is clicked; if null, those clicks are ignored.
     */
    private DialogClickListener preDialogClickListener;

    public SearchImageDailog(Activity context) {
        this.context = context;
        initViews();
    }

    /**
     * Must run before any setter, because they all use the views found here; the constructor calls
     * it. Calling it again replaces the dialog and the views, so texts and listeners set earlier
     * no longer apply to what is shown.
     */
    public void initViews(){

        builder = new AlertDialog.Builder(context,R.style.FELoadingDialog);
        // Inflated without a parent so it can later be installed as the window's content.
        rootView = LayoutInflater.from(context).inflate(R.layout.search_image_dailog, null);
        titleName = (TextView) rootView.findViewById(R.id.search_image_title_textid);
        subTextview =  (TextView)rootView.findViewById(R.id.search_image_sub);
        subTextview.setOnClickListener(this);

        chalTextView =  (TextView)rootView.findViewById(R.id.search_image_chanle);
        chalTextView.setOnClickListener(this);

        //分割线
        lineView =  rootView.findViewById(R.id.search_dailog_ling);
        dialog = builder.create();
    }

    //设置标题
    public void setTitleName(String title) {
        titleName.setText(title);
    }

    public void show() {
        // Does nothing when the dialog is already showing or the activity is gone or finishing.
        if (dialog != null && !dialog.isShowing() &&context !=null && !context.isFinishing() ) {
            dialog.show();
            // The content view is set after show because AlertDialog builds its own layout on
            // first show, which would replace a view set earlier. Each show re-installs the same
            // rootView.
            dialog.getWindow().setContentView(rootView);
        }
    }

    public void setChalVisible(int visible){
        chalTextView.setVisibility(visible);
    }

    public void setlineVisible(int visible){
        lineView.setVisibility(visible);
    }

    public void dismiss() {
        // Uses the same activity checks as show; while the activity is finishing, the dialog is
        // left as it is.
        if (dialog != null && dialog.isShowing() && context !=null && !context.isFinishing() ) {
            dialog.dismiss();
        }
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id; the two ids match the only views this class registered itself on.
        if(view.getId() == R.id.search_image_sub){
            if(preDialogClickListener!=null){
                preDialogClickListener.onClick(SearchImageDailog.this);
            }
        }else if(view.getId() == R.id.search_image_chanle){
            if(chaelDialogClickListener!=null){
                chaelDialogClickListener.onClick(SearchImageDailog.this);
            }
        }
    }

    /**
     * @Title: setOutsideTouchable
     * @Description: 设置Diloag是否可取消
     * @return 当前对象
     */
    public SearchImageDailog setOutsideTouchable(boolean flag) {
        if (dialog != null) {
            // setCancelable governs both back-key and outside-touch cancelling, so false blocks
            // both.
            dialog.setCancelable(flag);
        }
        return this;
    }

    public void setSubTextview(String preStr) {
        subTextview.setText(preStr);
    }

    public void setChalTextView(String chalStr) {
        chalTextView.setText(chalStr);
    }

    public void setChaelDialogClickListener(DialogClickListener chaelDialogClickListener) {
        this.chaelDialogClickListener = chaelDialogClickListener;
    }

    public void setPreDialogClickListener(DialogClickListener preDialogClickListener) {
        this.preDialogClickListener = preDialogClickListener;
    }
}
