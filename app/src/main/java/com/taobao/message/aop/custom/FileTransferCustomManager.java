/*
 * Holds at most one file transfer service for the app in an eagerly created singleton. A service
 * is plugged in through registerFileTransferCustomService and read back through the getter, which
 * may return null.
 */
package com.taobao.message.aop.custom;

import com.taobao.message.kit.InitUIService;
import com.taobao.message.kit.core.GlobalContainer;

public class FileTransferCustomManager {
  private IFileTransferCustomService mFileTransferCustomService;

  private FileTransferCustomManager() {
  }

  private static FileTransferCustomManager instance = new FileTransferCustomManager();

  public static FileTransferCustomManager getInstance() {
    return instance;
  }

  public boolean hasFileTransferCustomService() {
    return mFileTransferCustomService != null;
  }


  public IFileTransferCustomService getFileTransferCustomService() {
    // Before answering, asks InitUIService, when one is registered, to initialise file transfer.
    // hasFileTransferCustomService skips this step.
    InitUIService initUIService = GlobalContainer.getInstance().get(InitUIService.class);
    if(initUIService != null) {
      initUIService.initFileTransfer();
    }
    return mFileTransferCustomService;
  }

  public void registerFileTransferCustomService(IFileTransferCustomService fileTransferService) {
    this.mFileTransferCustomService = fileTransferService;
  }
}
