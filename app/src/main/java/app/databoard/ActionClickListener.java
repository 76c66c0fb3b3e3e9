package app.databoard;

import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.nav.Navn;

/**
 * Click handler whose action depends on the type given at construction.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int type;

    public ActionClickListener(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 opens the target chooser popup; other types do nothing
        switch (this.type) {
            case 0:
                // Same popup as the crowd chooser but with showType=target; the inner URL is
                // encoded twice as well.
                Navn.from().to(Uri.parse("http://dialogs.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=https%253A%252F%252Fstaging.example%252Fkapp%252Fvendor%252Fapp_databoard%252Fdataboardchoosepopup%253FshowType%253Dtarget%2526cornerRadius%253D12x12x0x0&widthRatio=1&heightRatio=1"));
                return;
            // The order-list kind (OrderMainFragment's no-op click) is dropped: no caller selects
            // it (DataBoardPanel builds type 0), and OrderMainFragment has no such handler.
            default:
                return;
        }
    }
}
