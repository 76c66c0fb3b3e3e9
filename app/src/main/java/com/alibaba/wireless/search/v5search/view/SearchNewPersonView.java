/*
 * Wraps an AlertDialog that shows an inflated layout with an image and a close button. The
 * constructor builds the dialog from R.style.dialog, inflates the layout and makes the dialog
 * ignore touches outside it. show displays the dialog only when the context is an Activity that is
 * not finishing, and then puts the inflated layout into the dialog window. Tapping the close view
 * goes through disMissDalag, which writes false to the PhoneUtils new-person flag before
 * dismissing, while dismiss alone leaves that flag as it is.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.util.PhoneUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchNewPersonView implements View.OnClickListener {
    private Context context;

    private Dialog dialog;
    private TextView closedView;
    private View rootView;
    private AlertDialog.Builder builder;
    private ImageView newPerson;

    static {
        ReportUtil.addClassCallTime(-156248103);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchNewPersonView(Context context) {

        this.context = context;
        // Must run after initView, because initDataAndListeners uses the dialog that initView
        // creates.
        initView();
        initDataAndListeners();

    }

    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 初始化
     */
    private void initView() {
        builder = new AlertDialog.Builder(context, R.style.dialog);
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.search_new_person, (ViewGroup) null);
        newPerson = (ImageView) rootView.findViewById(R.id.search_image_newid);
        closedView = (TextView) rootView.findViewById(R.id.search_new_closedid);
        // Only the close view is wired to this listener; onClick still checks the id before
        // acting.
        closedView.setOnClickListener(this);

        dialog = builder.create();

    }

    /**
     * 设置图片
     */
    public void setNewImageSrc(int imageId) {
        newPerson.setImageResource(imageId);
    }

    /**
     * 显示
     */
    public void show() {
        // With any context other than an Activity, or with an Activity that is finishing, show
        // does nothing.
        if (dialog != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
                // The layout goes into the window after show rather than through the builder, so
                // the dialog displays rootView as its whole content.
                dialog.getWindow().setContentView(rootView);
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_new_closedid) {
            disMissDalag();
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 隐藏
     */
    public void disMissDalag() {
        // The flag is written before the dialog closes; plain dismiss skips this step.
        PhoneUtils.setIsOpenNewPerson(false);
        dismiss();

    }

    /**
     * 是否显示
     */
    public boolean isShowDialog() {
        // Reports false when there is no dialog.
        if (null != dialog) {
            return dialog.isShowing();
        }
        return false;
    }


}
