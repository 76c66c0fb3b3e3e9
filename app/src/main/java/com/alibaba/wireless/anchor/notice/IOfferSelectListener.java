/*
 * Called with a list of offers when the chosen offers change.
 */
package com.alibaba.wireless.anchor.notice;

import java.util.List;

public interface IOfferSelectListener {
    public void onSelectChange(List<IOffer> offers);
}
