/*
 * Wraps one TextView, inflated from the console_text layout, that displays whatever text is passed
 * to showInfo. The view is tagged, disabled and made non-clickable so it can sit over an
 * activity's window without reacting to taps.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityConsole implements IConsole
{
    private TextView mTextView;

    static
    {
        ReportUtil.addClassCallTime(1947249865);
        ReportUtil.addClassCallTime(-36683187);
    }

    ActivityConsole(Activity nameActivity)
    {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the caller must supply params when adding the view.
        mTextView = (TextView) LayoutInflater.from(nameActivity).inflate(
                R.layout.console_text, null, false);
        mTextView.setTag(-307, "INVALID");

        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        mTextView.setLongClickable(false);
    }

    @Override
    public void showInfo(String info)
    {
        mTextView.setText(info);
    }

    public TextView textView()
    {
        return mTextView;
    }
}
