// Stand-in for the cashier template SDK interface TplFilter: picks which templates of the download
// list (id and address) an update fetches.
package com.alipay.android.app.template.service;

public interface TplFilter {
    boolean accept(String key, String value);
}
