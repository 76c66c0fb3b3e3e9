/*
 * Assembles the fixed decoder chains that CDController uses: an RSA stage always feeds a JSON
 * stage, and a file stage feeds that RSA-then-JSON pair.
 */
package com.uc.webview.export.cd;

import com.pnf.dex2jar3;

public final class CDParserFactory {

    static CDParserFactory instance;

    CDParserFactory() {
    }

    static RsaParser wrapRsaParser(RsaParser parser) {
        parser.setNext(new JsonParser());
        return parser;
    }

    CDParser wrapFileParser(FileParser parser) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        // Requires initInstance to have run, since the controller singleton supplies the public
        // key.
        parser.setNext(wrapRsaParser(new RsaParser(CDController.getInstance())));
        return parser;
    }
}
