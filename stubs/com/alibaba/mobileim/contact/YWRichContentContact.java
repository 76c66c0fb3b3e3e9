// Stand-in for the IM SDK class YWRichContentContact (com.alibaba.mobileim.contact.YWRichContentContact): only the members that the app calls.
package com.alibaba.mobileim.contact;

public class YWRichContentContact {
}
