package app.util.core;

import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;

import java.util.List;

import role.SellerChecker;

/**
 * The workbench cards' checks before they show an entry or open a link, under the names the cards
 * use: a link (or entry key) switched off for this device model is refused with a toast, an entry
 * outside its app-version range or switched off is left out. The switch table and the version
 * compare are WorkbenchUtils's.
 */
public final class UrlChecker {
    private static final UrlChecker INSTANCE = new UrlChecker();

    private UrlChecker() {
    }

    public static UrlChecker getInstance() {
        return INSTANCE;
    }

    /** Whether the workbench is shown in the seller role. */
    public static boolean isSellerRole() {
        return SellerChecker.isSeller();
    }

    /** True unless the link is switched off for this device (an empty link is not refused here). */
    public boolean isValid(String url) {
        return WorkbenchUtils.getInstance().checkWorkbenchUrl(url);
    }

    public boolean check(String url) {
        return isValid(url);
    }

    public boolean isAllowed(String url) {
        return isValid(url);
    }

    public boolean isUrlAllowed(String url) {
        return isValid(url);
    }

    /** Whether version lies in [minVersion, maxVersion]; a missing bound or version counts as in range. */
    public boolean isVersionInRange(String version, String maxVersion, String minVersion) {
        return WorkbenchUtils.getInstance().checkVers(version, maxVersion, minVersion);
    }

    /** The entries that are not switched off, in their order. */
    public List<WorkbenchCommonSpacexContentPOJO> filterContent(List<WorkbenchCommonSpacexContentPOJO> content) {
        return WorkbenchUtils.getInstance().checkWorkbenchCommonEntry(content);
    }
}
