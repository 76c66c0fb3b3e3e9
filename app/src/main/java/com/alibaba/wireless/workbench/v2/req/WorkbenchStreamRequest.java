/*
 * Describes one call to the ssr gateway mtop API as a data object. API name and version start with
 * preset values, both boolean flags start false, and param and scene carry the request content. It
 * also implements the ETag request interface, so an ETag value can be set on it through
 * setAliETag.
 */
package com.alibaba.wireless.workbench.v2.req;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WorkbenchStreamRequest implements IMTOPDataObject, AliEtagRequest {
  @Nullable
  private String API_NAME = "mtop.alibaba.cbu.app.page.protocol.ssrgateway";

  @Nullable
  private String VERSION = "1.0";

  /**
   * Both flags stay false unless their setters are called.
   */
  private boolean NEED_ECODE;

  private boolean NEED_SESSION;

  @Nullable
  private String param;

  @Nullable
  private String scene;

  private String aliETag;

  private boolean isGray;

  private String sceneName;

  public String getSceneName() {
    return sceneName;
  }

  public void setSceneName(String sceneName) {
    this.sceneName = sceneName;
  }

  @Nullable
  public final String getAliETag() {
    return aliETag;
  }

  /**
   * Implements the AliEtagRequest contract by storing the value in aliETag, which getAliETag then
   * returns.
   */
  @Override
  public void setAliETag(@Nullable String aliETag) {
    this.aliETag = aliETag;
  }

  /**
   * Named getIsGray rather than isGray; the flag defaults to false.
   */
  public final boolean getIsGray() {
    return isGray;
  }

  public final void setIsGray(boolean gray) {
    this.isGray = gray;
  }

  @Nullable
  public final String getAPI_NAME() {
    return API_NAME;
  }

  /**
   * Annotated NotNull, so after construction API_NAME holds either its preset value or a
   * caller-supplied non-null name.
   */
  public final void setAPI_NAME(@NotNull String API_NAME) {
    this.API_NAME = API_NAME;
  }

  @Nullable
  public final String getVERSION() {
    return VERSION;
  }

  public final void setVERSION(@NotNull String VERSION) {
    this.VERSION = VERSION;
  }

  public final boolean isNEED_ECODE() {
    return NEED_ECODE;
  }

  public final void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public final boolean isNEED_SESSION() {
    return NEED_SESSION;
  }

  public final void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

  @Nullable
  public final String getParam() {
    return param;
  }

  public final void setParam(@Nullable String param) {
    this.param = param;
  }

  @Nullable
  public final String getScene() {
    return scene;
  }

  public final void setScene(@Nullable String scene) {
    this.scene = scene;
  }
}
