// Stand-in for the account-login SDK (com.ali.user.mobile) class QrRegModel: the options of the QR registration
// screen (shop id and QR code size, 80 unless set), as the member center's QrComponent reads them.
package com.ali.user.mobile.url.model;

public class QrRegModel {

    public Long shopId;

    public int qrCodeSize = 80;
}
