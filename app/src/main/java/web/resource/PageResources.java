/*
 * Pairs an optional page URL with a raw list of resource models.
 */
package web.resource;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class PageResources {
    @Nullable
    public String pageUrl;
    public final ArrayList resources = new ArrayList();
}
