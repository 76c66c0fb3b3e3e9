/*
 * Holds one dispatch configuration as a serializable data object: a version, a domain, a domain
 * type, an environment mode, a degraded flag and an optional fail-over strategy. Fields are public
 * and set directly by callers. isValid requires a non-blank version and domain and a non-null
 * envMode, and toString prints every field, using the strategy's own toString for the nested
 * value.
 */
package mtopsdk.mtop.dispatch;

import java.io.Serializable;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

@Deprecated
public class DispatchConfig implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = -6455831092302149596L;

    public String                    version;
    public String                    domain;
    /**
     * Defaults to ASERVER and ONLINE, so a new config already has both set; isValid never checks
     * domainType.
     */
    public DomainTypeEnum            domainType     = DomainTypeEnum.ASERVER;
    public EnvModeEnum               envMode        = EnvModeEnum.ONLINE;
    public boolean                   degraded       = false;
    /**
     * Stays null until assigned, and toString then prints "null". FailOverStrategy is a non-static
     * inner class, so creating one needs an enclosing DispatchConfig instance.
     */
    public FailOverStrategy          failOverStrategy;

    @Override
    public String toString() {
            Exist.touch(Exist.exists() ? 1 : 0);
            StringBuilder builder = new StringBuilder("DispatchConfig [");
            builder.append(" version=").append(version);
            builder.append(", domain=").append(domain);
            builder.append(", domainType=").append(domainType);
            builder.append(", envMode=").append(envMode);
            builder.append(", degraded=").append(degraded);
            builder.append(", failOverStrategy=").append(failOverStrategy);
            builder.append("]");
            return builder.toString();
    }

    public boolean isValid() {
        Exist.touch(Exist.exists() ? 1 : 0);
        boolean isValid = true;
        // Any one failed check makes the config invalid; for example, version "1.0" with a blank
        // domain returns false even when envMode is set.
        if (StringUtils.isBlank(version) || StringUtils.isBlank(domain) || envMode == null) {
            isValid = false;
        }
        return isValid;
    }

    public enum DomainTypeEnum {
        /**
         * Each constant holds the lowercase name that getDomainType returns.
         */
        ASERVER("aserver"), WJAS("wjas"), DEFAULT("default");
        private String domainType;

        public String getDomainType() {
            Exist.touch(Exist.exists() ? 1 : 0);
            return this.domainType;
        }

        DomainTypeEnum(String domainType) {
            this.domainType = domainType;
        }
    }

    public class FailOverStrategy implements Serializable {
        private static final long serialVersionUID = 6196244944613294204L;

        // 默认不开启故障转移
        public boolean            isEnableFailOver = false;
        /**
         * Both default to 0, and in this class only toString reads them.
         */
        public long               failed_times;
        public long               failed_period;

        @Override
        public String toString() {
            Exist.touch(Exist.exists() ? 1 : 0);
            StringBuilder builder = new StringBuilder("FailOverStrategy [");
            builder.append(" isEnableFailOver=").append(isEnableFailOver);
            builder.append(", failed_times=").append(failed_times);
            builder.append(", failed_period=").append(failed_period);
            builder.append("]");
            return builder.toString();
        }
    }
}
