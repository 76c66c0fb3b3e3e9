/*
 * Maps a View to the Element subclass that describes it, after building the shared BaseInfo
 * through BaseElementFactory. The checks run in order and the first match wins: TextView, classes
 * named like WXTextView, ImageView, system web views, UC web views, ProgressBar, and anything else
 * as OtherElement.
 */
package com.taobao.monitor.terminator.ui.uielement;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ElementTransferImpl implements ElementTransfer<View, Element>{

    @Override
    public Element ui2Description(View view) {

        Element element;

        BaseElement.BaseInfo baseInfo = BaseElementFactory.createBaseInfo(view);

        String clsSimpleName = view.getClass().getSimpleName();

        // TextView is checked first, so Button, EditText and other TextView subclasses are treated
        // as text; their text is kept untrimmed.
        if (view instanceof TextView) {
            element = new TextElement(baseInfo);

            ((TextElement)element).setText(((TextView) view).getText().toString());
        } else if (clsSimpleName.contains("WXTextView")) {

            element = new TextElement(baseInfo);

            CharSequence viewDesc = view.getContentDescription();

            // Without a content description the class simple name is used instead, and the result
            // is trimmed.
            String st = TextUtils.isEmpty(viewDesc) ?  clsSimpleName : viewDesc.toString();

            ((TextElement)element).setText(st.trim());
        } else if (view instanceof ImageView) {
            element = new ImageElement(baseInfo);

            ImageView imageView = (ImageView) view;

            // Only images that have a drawable get a src, and that src is always the fixed token
            // from imageUrl, never a real address.
            if (imageView.getDrawable() != null) {
                ((ImageElement)element).setSrc(imageUrl(imageView));
            }

        } else if (view instanceof android.webkit.WebView) {

            element = new WebElement(baseInfo);
            ((WebElement)element).setUrl((((WebView) view).getUrl()));

        } else if (view instanceof com.uc.webview.export.WebView) {

            element = new WebElement(baseInfo);
            ((WebElement)element).setUrl((((com.uc.webview.export.WebView) view).getUrl()));

        } else if (view instanceof ProgressBar) {
            // Progress is stored as decimal text, for example 57.
            element = new ProgressElement(baseInfo);
            ((ProgressElement)element).setProgress("" + ((ProgressBar) view).getProgress());
        } else {

            element = new OtherElement(baseInfo);
            CharSequence viewDesc = view.getContentDescription();

            String st = TextUtils.isEmpty(viewDesc) ?  clsSimpleName : viewDesc.toString();

            ((OtherElement)element).setExtend(st.trim());
        }

        return element;
    }

    private String imageUrl(ImageView imageView) {
        return ELEMENT_IMAGE_ICON;
    }

    final static private String ELEMENT_IMAGE_ICON = "IMAGE_ICON_TOKEN";
}
