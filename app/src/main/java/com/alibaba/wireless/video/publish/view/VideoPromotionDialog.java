/*
 * Shows a free-trial promotion dialog. setContent fills two lines with the number of trial uses
 * and the expiry date from an AutoVideoCheckData, and stores that data for the "more" button.
 * Confirm calls VideoApi.getAliwoodTest, reports the outcome with a toast and closes the dialog
 * only on success. Close just dismisses the dialog, and "more" dismisses it and navigates to the
 * data's purchase link.
 */
package com.alibaba.wireless.video.publish.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.mtop.AliwoodTestResponse;
import com.alibaba.wireless.video.publish.mtop.AutoVideoCheckData;
import com.alibaba.wireless.video.publish.mtop.VideoApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoPromotionDialog extends Dialog implements View.OnClickListener {


    private ImageView close;
    private TextView confirm, more;
    private TextView content1, content2;

    AutoVideoCheckData data;

    public VideoPromotionDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.publish_video_promotion_dialog);

        close = (ImageView) findViewById(R.id.choose_close);
        confirm = (TextView) findViewById(R.id.choose_confirm);
        more = (TextView) findViewById(R.id.choose_more);

        content1 = (TextView) findViewById(R.id.choose_content1);
        content2 = (TextView) findViewById(R.id.choose_content2);

        close.setOnClickListener(this);
        confirm.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    /**
     * Each dialog has its own formatter, which prints a four-digit year, two-digit month and
     * two-digit day joined by dots, in the default locale and time zone. Field initialisers run
     * during construction, so it exists before setContent is called.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    /**
     * time is read as milliseconds since the epoch, as java.util.Date expects.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return format.format(d);
    }

    /**
     * data must be non-null. Without a promotion, both text views keep their current text, but
     * data is still stored for the "more" button.
     */
    public void setContent(AutoVideoCheckData data) {
        this.data = data;
        if(data.promotion != null){
            // The first line reads "contains N free trial uses"; the next reads "expires on"
            // followed by the formatted promotion end.
            content1.setText("含有 "+data.promotion.total+" 次免费试用的机会！");
            content2.setText("至 "+getDateToString(data.promotion.end)+" 到期");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_close) {
            dismiss();
        } else if (v.getId() == R.id.choose_confirm) {
            VideoApi.getAliwoodTest(new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // Both the transport result and the API status must succeed before the body is
                    // read. Otherwise a generic "claim failed" toast shows and the dialog stays
                    // open.
                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                        AliwoodTestResponse response = (AliwoodTestResponse) netResult.getData();
                        if(response  != null && response.getData() != null && response.getData().success) {
                            ToastUtil.showToast("领取成功");
                            dismiss();
                        }else if(response != null && response.getData() != null){
                            ToastUtil.showToast(response.getData().errorMsg);
                        }else {
                            ToastUtil.showToast("领取失败");
                        }
                    } else {
                        ToastUtil.showToast("领取失败");
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });

        } else if (v.getId() == R.id.choose_more) {
            // data is set only by setContent, so setContent must run before this button is tapped.
            dismiss();
            Nav.from(null).to(Uri.parse(data.buyServiceLink));
        }
    }
}
