// Stand-in for the mtop SDK class mtopsdk.mtop.upload.domain.UploadFileInfo: the file and business code
// of an upload.
package mtopsdk.mtop.upload.domain;

import mtopsdk.mtop.upload.FileUploadBaseListener;

public class UploadFileInfo {
    public String filePath;
    public String bizCode;
    public String ownerNick;
    public FileUploadBaseListener listener;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public FileUploadBaseListener getListener() {
        return listener;
    }

    public void setListener(FileUploadBaseListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        return filePath != null && filePath.length() > 0 && bizCode != null && bizCode.length() > 0;
    }

    @Override
    public String toString() {
        return "UploadFileInfo[filePath=" + filePath + ", bizCode=" + bizCode + "]";
    }
}
