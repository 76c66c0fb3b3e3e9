/*
 * Reads an OSS error XML body with a pull parser into an OssError, recording the Code, Message,
 * RequestId, HostId and Key child texts. It returns null when the input is blank or contains no
 * Error element. Parser exceptions propagate to the caller; performRequest catches them and falls
 * back to a FailReason.
 */
package com.alibaba.sdk.android.media.imageloader;

import android.util.Xml;

import com.alibaba.sdk.android.media.utils.StringUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

final class OssErrorXmlParse {


    private static final String XML_TAG_ERROR = "Error";

    private static final String XML_TAG_CODE = "Code";

    private static final String XML_TAG_MESSAGE = "Message";

    private static final String XML_TAG_REQUEST = "RequestId";

    private static final String XML_TAG_HOST = "HostId";

    private static final String XML_TAG_KEY = "Key";

    public static OssError parse(String xml) throws Exception {
        if (StringUtils.isBlank(xml)) {
            return null;
        }
        OssError ossError = null;
        XmlPullParser parser = Xml.newPullParser();
        StringReader reader = new StringReader(xml);
        parser.setInput(reader);
        int eventType = parser.getEventType();
        // Walks every parse event to the end of the document; only start tags matter, and end tags
        // and text are skipped.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (!StringUtils.isBlank(name)) {
                        if (XML_TAG_ERROR.equals(name)) {
                            // Each Error start tag begins a fresh OssError, so a second Error
                            // element would discard fields from the first.
                            ossError = new OssError();
                        }
                        // Field tags that appear before any Error tag are ignored because there is
                        // no object to fill yet.
                        if (ossError != null) {
                            if (XML_TAG_CODE.equals(name)) {
                                // nextText consumes the element's text and moves the parser to its
                                // end tag, so the following next call continues after this
                                // element.
                                ossError.setCode(parser.nextText());
                            } else if (XML_TAG_MESSAGE.equals(name)) {
                                ossError.setMessage(parser.nextText());
                            } else if (XML_TAG_REQUEST.equals(name)) {
                                ossError.setRequestId(parser.nextText());
                            } else if (XML_TAG_HOST.equals(name)) {
                                ossError.setHostId(parser.nextText());
                            } else if (XML_TAG_KEY.equals(name)) {
                                ossError.setKey(parser.nextText());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }
        // Null when no Error element was found, which makes the caller keep its FailReason.
        return ossError;
    }
}
