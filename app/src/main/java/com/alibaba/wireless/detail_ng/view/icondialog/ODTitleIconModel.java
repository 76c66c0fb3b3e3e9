/*
 * Package-private holder for one dialog row's icon URL and text.
 */
package com.alibaba.wireless.detail_ng.view.icondialog;

public class ODTitleIconModel {
    String iconUrl;
    String content;
}
