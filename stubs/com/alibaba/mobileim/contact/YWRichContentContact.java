// Stand-in for the IM SDK class YWRichContentContact (com.alibaba.mobileim.contact.YWRichContentContact): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.contact;

public class YWRichContentContact {
}
