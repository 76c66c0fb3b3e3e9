/*
 * Adapts Apm page callbacks by forwarding every onPageChanged, with its page, state and time, to
 * DetailController.reportInteractive for the owner given at construction.
 */
package app.detail3;

import com.taobao.application.common.Apm;

public final class DetailPageListener implements Apm.OnPageListener {
    public final DetailController owner;

    public DetailPageListener(DetailController controller) {
        this.owner = controller;
    }

    @Override
    public final void onPageChanged(String page, int state, long time) {
        DetailController.reportInteractive(owner, page, state, time);
    }
}
