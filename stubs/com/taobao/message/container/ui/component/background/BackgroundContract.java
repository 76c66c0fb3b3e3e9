// Stand-in for the message SDK class com.taobao.message.container.ui.component.background.BackgroundContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.ui.component.background;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BackgroundContract {
    public interface Interface {
        void setBackground(String p0);
        void setBackground4BackImage(String p0);
        void setBackground4BackImage(Drawable p0);
        void setBackground4ForeImage(String p0);
        void setBackground4ForeImage(Drawable p0);
        void setBackgroundGradient(com.taobao.message.container.common.model.Style.BgGradientColor colorArr, int cornerRadius);
        void setErrorVisibility(int p0);
        void showErrorView(String p0, String p1, int p2, String p3, View.OnClickListener p4);
        void showErrorViewStr(String p0);
    }
    public static class Props {
        private String mBgColor;
        private String mBgImageUrl;
        private com.taobao.message.container.common.model.Style.BgGradientColor mBgGradientColor;
        public String getBgColor() { return mBgColor; }
        public com.taobao.message.container.common.model.Style.BgGradientColor getBgGradientColor() { return mBgGradientColor; }
        public String getBgImageUrl() { return mBgImageUrl; }
        public void setBgColor(String v) { mBgColor = v; }
        public void setBgImageUrl(String v) { mBgImageUrl = v; }
        public void setBgGradientColor(com.taobao.message.container.common.model.Style.BgGradientColor v) { mBgGradientColor = v; }
    }
}
