/*
 * Inflates an error layout on first use and keeps handles to its reason text and retry button.
 * Callers can then set the message and the retry action in any order, before or after adding the
 * view to a container.
 */
package com.alibaba.wireless.zenlarex.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;

@Deprecated
public class AliWebErrorView {
    private TextView mCommErrorReason;
    private Context mContext;
    private ViewGroup mParent;
    private Button mTryButton;

    public AliWebErrorView(Context context) {
        this.mContext = context;
    }

    public View getView() {
        if (this.mParent == null) {
            // The layout is inflated with no parent, so its root's layout_ attributes are not
            // applied; the container it is added to supplies the layout params.
            this.mParent = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.error_view, null);
            this.mCommErrorReason = (TextView) this.mParent.findViewById(R.id.comm_error_reason);
            this.mTryButton = (Button) this.mParent.findViewById(R.id.v5_try_btn_nodata);
        }
        return this.mParent;
    }

    public void setErrorReason(CharSequence charSequence) {
        // Inflating on demand ensures the reason text field is set before it is used;
        // setOnRetryClickListener relies on the same step for the button.
        if (this.mParent == null) {
            getView();
        }
        this.mCommErrorReason.setText(charSequence);
    }

    public void setOnRetryClickListener(View.OnClickListener onClickListener) {
        if (this.mParent == null) {
            getView();
        }
        this.mTryButton.setOnClickListener(onClickListener);
    }
}
