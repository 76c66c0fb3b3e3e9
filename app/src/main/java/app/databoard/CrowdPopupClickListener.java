/*
 * Stateless click handler that navigates to one fixed popup address whenever its view is clicked;
 * nothing from the clicked view is used, and DataBoardPanel attaches it to its crowd container.
 */
package app.databoard;

import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.nav.Navn;

public final class CrowdPopupClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Navn.from().to(Uri.parse("http://dialogs.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=https%253A%252F%252Fstaging.example%252Fkapp%252Fvendor%252Fapp_databoard%252Fdataboardchoosepopup%253FshowType%253Dcrowd%2526cornerRadius%253D12x12x0x0&widthRatio=1&heightRatio=1"));
    }
}
