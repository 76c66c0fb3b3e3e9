package anet.channel.strategy.dispatch;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.util.ALog;

import pnf.this_.object.does.not.Exist;

class DispatchServer {

	private String serverPath = "/amdc/mobileDispatch";

	private String noSecServerPath = "/amdc/mobileDispatchNoSec";

	private DispatchServer() {
	}

	public static DispatchServer getInstance() {
		Exist.b(Exist.a() ? 1 : 0);

		return SingletonHolder.instance;
	}

	public String getUrl(IConnStrategy connStrategy) {
		Exist.b(Exist.a() ? 1 : 0);
		StringBuilder url = new StringBuilder(128);
		if (connStrategy != null) {
			if (connStrategy.getConnType() == ConnType.HTTP) {
				url.append("http://");
			} else {
				url.append("https://");
			}
			String ip = connStrategy.getIp();
			int port = connStrategy.getPort();
			url.append(ip);
			url.append(":");
			url.append(port);
		} else {
			url.append("http://");
			url.append(DispatchConstants.getAmdcServerDomain());
		}
		url.append(serverPath);
		if (ALog.isPrintLog(ALog.Level.D)) {
			ALog.d("amdc request url", null, "url", url);
		}
		return url.toString();
	}

	// 单例
	private static class SingletonHolder {
        static DispatchServer instance = new DispatchServer();
    }

}
