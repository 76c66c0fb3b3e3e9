package com.taobao.message.chat.component.forward;

/**
 * A section title among the search rows; the search skips it.
 */
public class SearchBaseTitleObject extends SearchBaseDataObject {
}
