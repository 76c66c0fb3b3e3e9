package com.alipay.android.app.template.view;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.ElementFactory (not served):
// builds the element class that fits the tag of the parsed layout params.

import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.view.widget.TBaseComponent;
import com.alipay.android.app.template.view.widget.TDialog;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.template.view.widget.TImageView;
import com.alipay.android.app.template.view.widget.TLabel;
import com.alipay.android.app.template.view.widget.TLink;
import com.alipay.android.app.template.view.widget.TOption;
import com.alipay.android.app.template.view.widget.TemplateProgressWheel;

public class ElementFactory {
    public static TElement createElement(TemplateLayoutParams params, TemplateWindow window) {
        ViewType type = params.viewType;
        if (type == null) {
            return new TLabel(params, window);
        }
        switch (type) {
            case div:
            case body:
            case nav:
            case form:
            case select:
            case dragList:
            case templatelist:
                return new TBaseComponent(params, window);
            case dialog:
                return new TDialog(params, window);
            case img:
                return new TImageView(params, window);
            case a:
                return new TLink(params, window);
            case option:
                return new TOption(params, window);
            case progresswheel:
                return new TemplateProgressWheel(params, window);
            default:
                return new TLabel(params, window);
        }
    }
}
