/*
 * Turns an Ultron response into header, body and footer floor lists. A parse call hands the raw
 * response to the helper, which fills the shared context; getUltronData then reads the context's
 * components, optionally inserts separator lines through DataParseUtil, keeps only those every
 * registered Parser accepts, and wraps each kept one in an UltronFloorViewModel sorted by its
 * position. The split flag and the parser list are read on each conversion, so they must be set
 * before parsing to take effect.
 */
package com.alibaba.global.floorcontainer.support.ultron;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import java.util.ArrayList;
import java.util.List;

public class UltronParser {

    /**
     * Shared with the helper built in the constructor: the helper writes parsed data into it and
     * getUltronData() reads components and templates back from it.
     */
    private final DMContext dmContext;
    private final ParseResponseHelper helper;

    private final List<Parser> parsers;
    /**
     * False by default, so separator lines are only inserted after setSplitComponent(true).
     */
    private boolean splitComponent;

    static {
        Dog.watch(410, "com.alibaba.global:floor-container-support");
    }

    public UltronParser(DMContext dmContext) {
        this(dmContext, new ArrayList<UltronParser.Parser>());
    }

    /**
     * The caller's list is stored as given, not copied, and the built-in container-type filter is
     * inserted at its front, so the caller sees that extra entry.
     */
    public UltronParser(DMContext dmContext, List<Parser> parsers) {
        this.dmContext = dmContext;
        this.parsers = parsers;
        // 只保留native和dinamicx类型的组件
        this.parsers.add(0, new Parser() {
            @Override
            public boolean parse(IDMComponent component) {
                // A switch on a String throws NullPointerException when containerType is null.
                switch (component.getContainerType() ) {
                    case "native":  {
                        return true;
                    }

                    // Only "native" and "pelrito" pass; any other container type, such as "web",
                    // is rejected by every parse.
                    case "pelrito": {
                        return true;
                    }
                }
                return false;
            }
        });

        this.helper = new ParseResponseHelper(dmContext);
    }



    public boolean isSplitComponent() {
        return splitComponent;
    }

    public void setSplitComponent(boolean splitComponent) {
        this.splitComponent = splitComponent;
    }

    public DMContext getDmContext() {
        return this.dmContext;
    }

    /**
     * Only the context is reset; registered parsers and the split flag stay as they were.
     */
    public void reset() {
        this.dmContext.reset();
    }

    public void registerParser(Parser parser) {
        // Later registrations run first, ahead of the built-in native/pelrito filter.
        parsers.add(0, parser);
    }

    public void unregisterParser(Parser parser) {
        // Removes the first entry equal to the argument; the built-in filter has no outside
        // reference, so it cannot be unregistered this way.
        this.parsers.remove(parser);
    }

    public UltronData parseResponse(JSONObject jsonObject) {
        helper.parseResponse(jsonObject);
        // The result covers every component now in the context, not just those from this response.
        return getUltronData();
    }

    public UltronData parseResponse(byte[] responseData) {
        helper.parseResponse(responseData);
        return getUltronData();
    }

    public UltronData getUltronData(List<IDMComponent> components) {
        List<UltronFloorViewModel> headerList = new ArrayList<>();
        List<UltronFloorViewModel> bodyList = new ArrayList<>();
        List<UltronFloorViewModel> footerList = new ArrayList<>();
        // When splitting is on, separator components are inserted and null or field-less
        // components are dropped before filtering.
        List<IDMComponent> toParseComponents = isSplitComponent() ? DataParseUtil.splitAndProcessComponent(components, dmContext.getContext()): components;
        // With splitting off the list is used as given, so it must be non-null and its entries
        // non-null for the built-in filter.
        for (IDMComponent component : toParseComponents) {
            if (parseComponent(component)) {
                UltronFloorViewModel viewModel = new UltronFloorViewModel(component);
                // An empty or unknown position puts the floor in the body; only "header" and
                // "footer" are routed elsewhere.
                String position = ParseModule.getComponentPosition(component);
                if (TextUtils.isEmpty(position)) {
                    bodyList.add(viewModel);
                } else {
                    // Positions are matched case-sensitively, so "Header" falls through to the
                    // body list.
                    switch (position) {
                        case "header": {
                            headerList.add(viewModel);
                            break;
                        }

                        case "footer": {
                            footerList.add(viewModel);
                            break;
                        }

                        default: {
                            bodyList.add(viewModel);
                        }
                    }
                }
            }
        }
        // The template list comes from the context, not from the components passed in.
        return new UltronData(headerList, bodyList, footerList, dmContext.getDynamicTemplateList());
    }

    public UltronData getUltronData() {
        List<IDMComponent> components = dmContext.getComponents();
        return getUltronData(components);
    }

    public boolean parseComponent(IDMComponent component) {
        // Example: with one registered parser that rejects component X, X is dropped before the
        // built-in filter is even asked.
        for (Parser parser : parsers) {
            // All parsers must accept the component; the first one to reject it stops the check,
            // so parser order decides which run.
            if (!parser.parse(component)) {
                return false;
            }
        }
        return true;
    }

    public static abstract class Parser {

        static {
            Dog.watch(410, "com.alibaba.global:floor-container-support");
        }

        /**
         * Return true to keep the component as a floor, false to drop it.
         */
        public abstract boolean parse(IDMComponent component);
    }
}
