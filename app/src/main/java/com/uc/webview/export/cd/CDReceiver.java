package com.uc.webview.export.cd;

/**
 * What CDController.createCDReceiver hands out (a CDConsumer). The loader side reaches the
 * receiver only by reflection (com.uc.webview.export.internal.cd.CDReceiver), so nothing is
 * called through this type.
 */
public interface CDReceiver {
}
