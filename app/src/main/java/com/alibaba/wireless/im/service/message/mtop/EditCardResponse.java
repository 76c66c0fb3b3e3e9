/*
 * Response wrapper whose getData override returns the typed EditCardData payload, used by
 * RequestService.editCard.
 */
package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class EditCardResponse extends BaseOutDo {

    private EditCardData data;

    @Override
    public EditCardData getData() {
        return data;
    }

    public void setData(EditCardData data) {
        this.data = data;
    }

}
