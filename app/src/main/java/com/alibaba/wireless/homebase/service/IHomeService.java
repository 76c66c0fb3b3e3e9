/*
 * Callbacks a service receives: creation, each peer registration, page attach and destruction.
 */
package com.alibaba.wireless.homebase.service;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public interface IHomeService extends Serializable {
  void onCreateService();

  void onRegisterService(IHomeService iHomeService);

  void onAttachPage(Fragment fragment);

  void onDestroyService();
}
