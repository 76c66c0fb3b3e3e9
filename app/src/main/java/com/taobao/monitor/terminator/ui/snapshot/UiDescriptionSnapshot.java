/*
 * Builds a text description of the on-screen UI. takeSnapshot creates a fresh analyzer seeded with
 * the root's size, then runs UiAllErgodicImpl over the root and, if one is showing, over the top
 * dialog view. getSnapshot renders what that analyzer collected. Leaf views each add one element
 * line, container views add nothing themselves, and at most one web view snapshot is appended at
 * the end. takeSnapshot must run before getSnapshot, which reads the analyzer it creates, and each
 * takeSnapshot discards the previous analyzer.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.wireless.R;
import com.taobao.monitor.terminator.ui.UiAllErgodicImpl;
import com.taobao.monitor.terminator.ui.UiAnalyzer;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;
import com.taobao.monitor.terminator.ui.UiErgodic;
import com.taobao.monitor.terminator.ui.dialog.DialogUtils;
import com.taobao.monitor.terminator.ui.h5.SysWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.UCWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebDescription;
import com.taobao.monitor.terminator.ui.h5.WebDescription2UiDescriptionTransfer;
import com.taobao.monitor.terminator.ui.h5.WebSnapshot;
import com.taobao.monitor.terminator.ui.uielement.BaseElement;
import com.taobao.monitor.terminator.ui.uielement.Element;
import com.taobao.monitor.terminator.ui.uielement.ElementTransfer;
import com.taobao.monitor.terminator.ui.uielement.ElementTransferImpl;
import com.taobao.monitor.terminator.ui.uielement.NullElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiDescriptionSnapshot implements Snapshot {

    private static final String TAG = "UiDescriptionSnapshot";

    private InnerUiAnalyzer uiAnalyzer;


    @Override
    public void takeSnapshot(View root) {
        // A new analyzer is made on every call, so elements from an earlier snapshot never carry
        // into this one.
        uiAnalyzer = new InnerUiAnalyzer(root);

        UiErgodic ergodicImpl = new UiAllErgodicImpl(uiAnalyzer);

        ergodicImpl.ergodic(root);


        // The dialog is walked with the same analyzer, so its elements come after those of the
        // main view tree in one result.
        View dialogView = DialogUtils.topDialogView();

        if (dialogView != null) {

            ergodicImpl.ergodic(dialogView);
        }
    }

    @Override
    public Map<String, Object> getSnapshot() {
        // The map holds one entry: the key is the result summary, here always "InnerUiAnalyzer",
        // and the value is the whole description string. The string is rebuilt on every call.
        HashMap<String, Object> map = new HashMap<>();

        UiAnalyzerResult result = uiAnalyzer.result();

        map.put(result.getSummary(), result.getDetail());

        return map;
    }

    public static class InnerUiAnalyzer implements UiAnalyzer {

        /**
         * Elements in the order they were added; the first is always the meta element from the
         * constructor.
         */
        private List<Element> elements = new ArrayList<>();

        private final ElementTransfer elementTransfer = new ElementTransferImpl();

        /**
         * Snapshot of a web view met during traversal. Each web view visited overwrites it, so
         * only the last one is reported, and it stays null if no web view was seen.
         */
        private WebSnapshot webViewSnapshot = null;

        private void addSnapshotIfNotExist(View view) {

            // A WebSnapshot already attached to the view under this tag id is reused. Otherwise
            // one is created for the system or UC web view and captured at once.
            Object tag = view.getTag(R.id.web_view_snapshot);

            if (tag instanceof WebSnapshot) {
                webViewSnapshot = (WebSnapshot) tag;

            } else if (view instanceof android.webkit.WebView) {

                webViewSnapshot = new SysWebSnapshot();

                webViewSnapshot.takeSnapshot(view);



            } else if (view instanceof com.uc.webview.export.WebView) {

                webViewSnapshot = new UCWebSnapshot();

                webViewSnapshot.takeSnapshot(view);
            }

        }


        /**
         * Header element that records only the root's size. Top, left and background stay 0, and
         * extend returns null, which StringBuilder prints as "null". So a 1080x1920 root gives
         * "meta width_height 0 0 0 1080 1920 0 null".
         */
        private BaseElement createMetaElement(View view) {


            BaseElement.Builder builder = new BaseElement.Builder();

            builder.setWidth(view.getWidth());
            builder.setHeight(view.getHeight());
            builder.setTypeId("width_height");

            return new BaseElement(new BaseElement.BaseInfo(builder)) {

                @Override
                public String extend() {
                    return null;
                }

                @Override
                public String type() {
                    return "meta";
                }

            };
        }


        private void view2UiDescription(View view) {
            Element uiElement;

            // Matched by class name, so any class whose simple name ends in TextureView is
            // described; this check runs before the ViewGroup skip.
            if (view.getClass().getSimpleName().endsWith("TextureView")) {

                uiElement = elementTransfer.ui2Description(view);
                elements.add(uiElement);
            } else if (view instanceof WebView) {
                // Web views first capture their snapshot and are then also described as ordinary
                // elements.
                addSnapshotIfNotExist(view);
                uiElement = elementTransfer.ui2Description(view);
                elements.add(uiElement);
            } else if (view instanceof com.uc.webview.export.WebView) {
                addSnapshotIfNotExist(view);
                uiElement = elementTransfer.ui2Description(view);
                elements.add(uiElement);
            } else if (view instanceof ViewGroup) {
                // containers themselves are not described, only their children
            } else {
                uiElement = elementTransfer.ui2Description(view);
                elements.add(uiElement);
            }

        }

        private InnerUiAnalyzer(View viewRoot) {
            elements.add(createMetaElement(viewRoot));
        }


        @Override
        public UiAnalyzerResult result() {
            // Writes one line per element, each ended by a newline. An element whose string
            // building throws is left out rather than failing the whole result.
            StringBuilder builder = new StringBuilder();
            int size = elements.size();

            for (int t = 0; t < size; t++) {
                try {
                    builder.append(elements.get(t).toElementString()).append("\n");
                } catch (Exception e) {
                }

            }

            // fill webview snapshot
            if (webViewSnapshot != null) {
                // The web description goes after all element lines; an empty transfer result adds
                // nothing.
                WebDescription description = webViewSnapshot.getSnapshot();

                if (description != null) {
                    WebDescription2UiDescriptionTransfer transfer = new WebDescription2UiDescriptionTransfer();
                    String webViewDesc = transfer.transfer(description);

                    if (!TextUtils.isEmpty(webViewDesc)) {
                        builder.append(webViewDesc);
                    }

                } else {
                    // When the web snapshot gave no description, a 1x1 placeholder line "webview
                    // webview 0 0 0 1 1 0 no detect" shows that the web content was not captured.
                    BaseElement.Builder builder1 = new BaseElement.Builder();
                    builder1.setWidth(1);
                    builder1.setHeight(1);
                    builder1.setTypeId("webview");

                    NullElement uiElement = new NullElement(new BaseElement.BaseInfo(builder1));

                    builder.append(uiElement.toElementString());
                }
            }

            return new UiAnalyzerResult("InnerUiAnalyzer", builder.toString());
        }

        @Override
        public void analysis(View view) {
            view2UiDescription(view);
        }

    }

}
