/*
 * Answers Phenix's questions about mtop traffic in two ways: fixed "mtop_extra_" strings name the
 * extra fields to read, and instanceof checks sort a Throwable into one failure kind. Every method
 * first asks InstrumentAPI whether the surgeon hook in $surgeonFlag supports its own numeric id.
 * If it does, the method returns whatever the hook's surgeon$dispatch gives, cast to the return
 * type, in place of the built-in answer. The class holds no other state, so calls can come in any
 * order.
 */
package app.network.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.compat.mtop.MtopBgForbiddenException;
import com.taobao.phenix.compat.mtop.MtopCertificateException;
import com.taobao.phenix.compat.mtop.MtopConnectException;
import com.taobao.phenix.compat.mtop.MtopConnectTimeoutException;
import com.taobao.phenix.compat.mtop.MtopIOException;
import com.taobao.phenix.compat.mtop.MtopIndifferentException;
import com.taobao.phenix.compat.mtop.MtopInvalidHostException;
import com.taobao.phenix.compat.mtop.MtopInvalidUrlException;
import com.taobao.phenix.compat.mtop.MtopReadTimeoutException;
import com.taobao.phenix.compat.mtop.MtopRequestCancelException;
import com.taobao.phenix.compat.stat.NetworkAnalyzer;

/**
 * Network error analyzer for Phenix.
 * Classifies mtop network errors and supplies the mtop extra keys.
 */
public final class MtopErrorClassifier implements NetworkAnalyzer {
  /**
   * Checked at the top of every method; each method passes its own id string, and the hook
   * receives this plus any Throwable argument in an Object array.
   */
  private static transient ISurgeon $surgeonFlag;

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final String keyOfCdnIpPort() {
    // Copying the static into a local means the support check and the dispatch use the same hook
    // even if the field changes between them.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      // The result is cast to String with no check, so a hook that returns another type fails here
      // with ClassCastException.
      return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }
    // Default key; the other key methods follow this same pattern, each with its own id and key
    // string.
    return "mtop_extra_ip_port";
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final String keyOfConnectType() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
    }
    return "mtop_extra_connect_type";
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final String keyOfFirstData() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
    }
    return "mtop_extra_first_data";
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final String keyOfHitCdnCache() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return "mtop_extra_hit_cdn_cache";
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final String keyOfResponseCode() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
    }
    return "mtop_extra_response_code";
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final String keyOfSendBefore() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
    }
    return "mtop_extra_send_before";
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final String keyOfServerRt() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
    }
    return "mtop_extra_server_rt";
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isBgForbiddenException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "15")) {
      // Unboxing the hook's Boolean means a null result throws NullPointerException rather than
      // counting as false.
      return ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, th})).booleanValue();
    }
    // instanceof is false for null, so a null Throwable matches no kind, while a subclass of the
    // checked exception type also matches.
    return th instanceof MtopBgForbiddenException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isCertificateException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopCertificateException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isConnectException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "17")) {
      return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopConnectException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isConnectTimeoutException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
      return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopConnectTimeoutException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isIOException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "18")) {
      return ((Boolean) surgeon.surgeon$dispatch("18", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopIOException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isIndifferentException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "14")) {
      return ((Boolean) surgeon.surgeon$dispatch("14", new Object[]{this, th})).booleanValue();
    }
    // A no-network failure is also a MtopIndifferentException, so this returns true for it just as
    // isNoNetworkException does.
    return th instanceof MtopIndifferentException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isInvalidHostException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "11")) {
      return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopInvalidHostException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isInvalidUrlException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "13")) {
      return ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopInvalidUrlException;
  }

  /**
   * Narrows isIndifferentException: only a MtopIndifferentException whose extra code is -200
   * qualifies, and the && keeps the cast from running on any other type.
   */
  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isNoNetworkException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, th})).booleanValue();
    }
    // extra code -200 marks a missing network connection
    return ((th instanceof MtopIndifferentException) && ((MtopIndifferentException) th).getExtraCode() == -200);
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isReadTimeoutException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopReadTimeoutException;
  }

  @Override // com.taobao.phenix.compat.stat.NetworkAnalyzer
  public final boolean isRequestCancelException(Throwable th) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "16")) {
      return ((Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, th})).booleanValue();
    }
    return th instanceof MtopRequestCancelException;
  }
}
