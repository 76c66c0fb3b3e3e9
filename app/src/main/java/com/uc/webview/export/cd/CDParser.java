/*
 * Base of a chain of parsers: each stage either fills its own item list or transforms its input
 * and passes it to next through setData and parse. Callers read the result through getItems, which
 * returns the list of the first stage that produced items.
 */
package com.uc.webview.export.cd;

import com.pnf.dex2jar3;

import java.util.ArrayList;

public class CDParser {

    protected String data;
    protected ArrayList<CDStruct> items;
    protected CDParser next;

    public CDParser() {
        items = new ArrayList<>(12);
    }

    public CDParser(String data) {
        items = new ArrayList<>(12);
        this.data = data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setNext(CDParser parser) {
        this.next = parser;
    }

    /**
     * parse cd data
     * must be override
     */
    public void parse() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        throw new RuntimeException("CDParser.parser abstract function called: must be overriden!");
    }

    public final ArrayList<CDStruct> getItems() {
        CDParser parser;
        // Example: in a FileParser → RsaParser → JsonParser chain where only the JSON stage added
        // items, the JSON stage's list is returned. If none did, the last stage's empty list comes
        // back. The list is live, not a copy.
        for (parser = this; parser.items.isEmpty() && parser.next != null; parser = parser.next) {
            // find real parser
        }
        return parser.items;
    }

    final protected boolean addItem(CDStruct item) {
        return items.add(item);
    }

    final protected void clearItems() {
        items.clear();
    }

    @Override
    public String toString() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        String cdStr = "";
        for (CDStruct item : items) {
            cdStr += "\n" + item.toString();
        }
        return cdStr;
    }
}
