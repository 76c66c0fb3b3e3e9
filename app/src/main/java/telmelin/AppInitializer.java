package telmelin;

import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valrilor.util.OAIDManagerUtil;

import lombok.SneakyThrows;

/**
 * Reads the device's OAID and keeps it for the flow gate; posted off the start-up path.
 */
public final class AppInitializer implements Runnable {

    @SneakyThrows
    @Override
    public void run() {
        try {
            String oaid = OpenDeviceId.getOAID(AppUtil.getApplication());
            OAIDManagerUtil.setOaid(oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
