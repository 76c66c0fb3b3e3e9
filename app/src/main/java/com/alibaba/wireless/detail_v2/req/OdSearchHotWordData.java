/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.alibaba.wireless.detail_v2.req;

public class OdSearchHotWordData {

}
