/*
 * Contract mapping a command Uri both to a key string and to an IDService.
 */
package com.alibaba.wireless.dcenter.service;

import android.net.Uri;

public interface IDServiceMappingHandler {
  String keyMapping(Uri cmd);
  IDService serviceMapping(Uri cmd);
}
