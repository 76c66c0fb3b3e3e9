/*
 * Holds a process-wide IBizStat that forwards download and use records to a DefaultBizStat.
 * getStat returns the shared DelegatingBizStat and builds a new one if the static field has been
 * set to null. Each commit is dropped while the delegate is null.
 */
package app.stat;

import com.taobao.slide.stat.BizStatData;
import com.taobao.slide.stat.IBizStat;

public final class BizStatHolder {
  public static volatile DelegatingBizStat statInstance = new DelegatingBizStat(new DefaultBizStat());

  public static IBizStat getStat() {
      // Rebuilds the default wrapper if the public field has been cleared; the check and the
      // assignment are separate steps.
      if (statInstance == null) {
          statInstance = new DelegatingBizStat(new DefaultBizStat());
      }

      return statInstance;
  }

  public static final class DelegatingBizStat implements IBizStat {
    /**
     * Public and mutable: replacing it redirects every later commit, and setting it to null turns
     * both commits into no-ops.
     */
    public IBizStat delegate = null;

    public DelegatingBizStat(DefaultBizStat sts) {
      this.delegate = sts;
    }

    @Override
    public final void commitDownload(BizStatData data) {
      IBizStat ds = this.delegate;
      if (ds != null) {
        ds.commitDownload(data);
      }
    }

    @Override
    public final void commitUse(BizStatData data) {
      IBizStat ds = this.delegate;
      if (ds != null) {
        ds.commitUse(data);
      }
    }
  }
}
