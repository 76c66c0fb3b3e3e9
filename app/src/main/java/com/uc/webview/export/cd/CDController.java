/*
 * Process-wide singleton that turns a configuration string into CDStruct entries and stores them
 * in a CDConsumer. setDataAndParse picks a parser chain from the string's prefix, runs it, and
 * collects the items from whichever stage produced them. The controller also serves as the
 * public-key provider for the RSA stage, so setPublic must be called before encrypted or
 * file-based data is parsed.
 */
package com.uc.webview.export.cd;

import android.util.Log;

import com.pnf.dex2jar3;

public class CDController implements RsaParser.PublicKeyProvider {

    public static final String CD_ORIGN_KEY_PREFIX_MAP_FILE_PATH = "MAP_FILE_PATH";
    public static final String PREFIX_FILE_PATH = "FILE_PATH";
    public static final String PREFIX_JSON_CD = "JSON_CD";
    public static final String PREFIX_JSON_CMD = "JSON_CMD";
    public static final String PREFIX_RSA_ENCTYPT = "ENCTYPT_V1";
    private static final String logTag = CDController.class.getSimpleName();
    private static CDController instance = null;
    private static boolean printLog = false;
    private String publicKey;

    private CDController() {
    }

    /**
     * thread safe
     */
    public static synchronized CDController initInstance() {
        if (instance == null) {
            instance = new CDController();
        }
        return instance;
    }

    public static CDController getInstance() {
        if (instance == null) {
            // Unsynchronized, and fails fast until initInstance has run;
            // CDParserFactory.wrapFileParser relies on it.
            throw new IllegalStateException("Not initialize the instance yet, call initInstance first.");
        }
        return instance;
    }

    public CDReceiver createCDReceiver() {
        return new CDConsumer();
    }

    public void setPublic(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String getPublic() {
        return this.publicKey;
    }

    public void setDataAndParse(String data, CDConsumer consumer) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (printLog) {
            Log.v(logTag, "setDataAndParse data " + data);
        }
        if (data == null || data.length() == 0) {
            return;
        }
        // The shared factory is created lazily, without locking.
        if (CDParserFactory.instance == null) {
            CDParserFactory.instance = new CDParserFactory();
        }
        CDParserFactory _fpt = CDParserFactory.instance;
        final CDParser parser;
        // Chains by prefix: FILE_PATH reads a file, RSA-decrypts it, then parses JSON.
        // MAP_FILE_PATH first decodes a map file to find that file's path. JSON_CD parses the rest
        // directly, and ENCTYPT_V1 decrypts the rest and then parses JSON.
        if (CDUtils.hasPrefix(PREFIX_FILE_PATH, data)) {
            data = CDUtils.removePrefix(data);
            parser = _fpt.wrapFileParser(new FileParser(data));
        } else if (CDUtils.hasPrefix(CD_ORIGN_KEY_PREFIX_MAP_FILE_PATH, data)) {
            final String filePath = CDUtils.removePrefix(data);
            MapFileParser mapFileParser = new MapFileParser(filePath);
            mapFileParser.setNext(_fpt.wrapFileParser(new FileParser()));
            parser = mapFileParser;
        } else if (CDUtils.hasPrefix(PREFIX_JSON_CD, data)) {
            data = CDUtils.removePrefix(data);
            parser = new JsonParser(data);
        } else if (CDUtils.hasPrefix(PREFIX_RSA_ENCTYPT, data)) {
            data = CDUtils.removePrefix(data);
            parser = CDParserFactory.wrapRsaParser(new RsaParser(data, this));
        } else if (data.indexOf('=') > 0) {
            parser = new KeyValueParser(data);
        } else {
            throw new IllegalStateException("Paramter string format illegal.");
        }
        long start = System.currentTimeMillis();
        parser.parse();
        if (printLog) {
            Log.v(logTag, "parse time: " + (System.currentTimeMillis() - start) + " milliseconds");
        }
        // getItems walks the chain to the stage that filled its list; if every stage is empty the
        // consumer keeps its previous entries.
        consumer.updateCDs(parser.getItems());
    }

    public static void setEnablePrintLog(boolean flag) {
        // Classes that copied this flag into a static final field when they loaded keep the old
        // value; only calls to enablePrintLog() see the change.
        printLog = flag;
    }

    public static boolean enablePrintLog() {
        return printLog;
    }
}
