/*
 * Verifies server certificate chains for HTTPS connections. For chains whose leaf subject CN ends
 * in one of two domain suffixes, it first tries a custom check against a certificate bundled in
 * the app's assets. If that check does not accept the chain, or the host does not match, the
 * system default X509TrustManager decides. Both the bundled certificate and the default manager
 * are loaded once into static fields by the first constructor call and shared by every instance.
 */
package com.taobao.android.ssologinwrapper.remote.httpscer;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import pnf.this_.object.does.not.Exist;

public class TaoX509TrustManager implements X509TrustManager
{
	/**
	 * Static and loaded lazily. It stays null if loading fails, and a null value makes
	 * checkServerTrusted skip the custom check.
	 */
	private static Certificate m_verisignCert = null;       //verisign证书
	/**
	 * Static and obtained lazily. A null value makes checkServerTrusted reject every chain that
	 * the custom check did not accept.
	 */
	private static X509TrustManager m_defaultMgr = null;   // 系统默认信任管理器

	// 从上下文取得证书的话, 要确保这个变量绑定在正确的上下文
	private Context appContext;
   
	/**
	 * 构造函数, 用以初始化
	 */
	public TaoX509TrustManager(Context context) throws Exception
	{
		// 保留参数
		appContext = context;
		
		// 加载verisign证书内容
		InputStream inputStream = null;
		
		// Each new instance retries the load while the field is still null. An IOException from
		// close in the finally block propagates out of the constructor.
		try {
			if (m_verisignCert == null) {
				CertificateFactory cerFactory = CertificateFactory.getInstance("X.509"); 
				inputStream = appContext.getAssets().open("verisign.cer"); 
				m_verisignCert = cerFactory.generateCertificate(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
			m_verisignCert = null;
			Log.v("usertrack_data", "1,verisign.cer load fail"); 
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

		// 得到系统TM管理器, 风险很低, 不过以为安全起见, 这里对异常做一个捕捉
		try {
			if (m_defaultMgr == null) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the platform's default trust store. The
				// first X509TrustManager found is kept.
				tmf.init((KeyStore) null);
				
				// And now get to the TrustManagers
				TrustManager tms[] = tmf.getTrustManagers();
				for (int i = 0; i < tms.length; i++)
				{
					if (tms[i] instanceof X509TrustManager) {
						m_defaultMgr = (X509TrustManager) tms[i];
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			m_defaultMgr = null;
			Log.v("usertrack_data", "6,got default trust fail"); 
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] x509, String authType)
			throws CertificateException {
		Exist.touch(Exist.check() ? 1 : 0);
		// We don't check if client trust server. 
		Log.d("https", "checkClientTrusted");
	}

	/**
	 * 验证服务器端的证书
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] x509, String authType)
			throws CertificateException {
		
		Log.d("https", "https verify begin");
		
		// The loop runs once, and each break jumps straight to the default-manager check below.
		do {
			if (m_verisignCert == null) {
				break;
			}
			
			// 判断是否是 *.taobao.com 或 *.alipay.com, 需要自定义验证
			boolean needCustomVerify = false;
			if (x509.length > 0) {
				try {
					X500Principal x500Principal = x509[0].getSubjectX500Principal();
					String certName = x500Principal.getName();
					Log.d("https", certName);
					// This is a suffix match on the CN attribute of the leaf certificate's subject only;
					// an empty chain or a name error falls through to the default check.
					for (String rdn : certName.split(",")) {
						if (rdn.startsWith("CN=") && (rdn.endsWith(".taobao.com") || rdn.endsWith(".alipay.com"))) {
							needCustomVerify = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (!needCustomVerify) {
				break;
			}
			
			// 符合我们的要求, 开始验证签名
			boolean hasException = false;
			String excMsg = "";
			int cerCount = x509.length;
			
			// Certificates are tried from leaf to root. The first index n whose certificate
			// verifies with the bundled key, and whose lower certificates chain up to it, accepts
			// the chain. For example, with [leaf, intermediate, root], success at n=1 also
			// requires that the intermediate issued the leaf.
			for (int n = 0; n < cerCount; ++n)
			{
				X509Certificate cert = x509[n];
				
				/* b) 验证证书内容的有效性（基于GMT时间） */
				try {
					// An expired or not-yet-valid certificate at any position rethrows at once,
					// rejecting the chain without consulting the default manager. Other exceptions
					// here are ignored.
					cert.checkValidity();
				} catch (CertificateExpiredException cee) {
					// err occurd 
					SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
					sd.format(new Date());
					throw cee;
				} catch (CertificateNotYetValidException cnyve) {
					SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
					String nowTime = sd.format(new Date());
					Log.v("https", "cert checkValidity CertificateNotYetValidException:" + cert.getSubjectDN().toString() + " t:" + nowTime);
					throw cnyve;
				} catch (Exception e) {
				}
				
				/* a) 验证证书 */
				hasException = false;
				try {
					cert.verify(m_verisignCert.getPublicKey());
				} catch (InvalidKeyException e) {
					excMsg = e.getMessage();
					hasException = true;
				} catch (NoSuchAlgorithmException e) {
					excMsg = e.getMessage();
					hasException = true;
				} catch (NoSuchProviderException e) {
					excMsg = e.getMessage();
					hasException = true;
				} catch (SignatureException e) {
					excMsg = e.getMessage();
					hasException = true;
				} catch (Exception e) {
					e.printStackTrace();
					hasException = true;
				}

				if (!hasException && isChainLinked(x509, n)) {
					Log.v("https", "--- verify success:" + cert.getSubjectDN());
					return;
				}
			}
			
			// 异常发生验证失败
			if (hasException) {
				Log.d("https", " customize https verify failed:" + excMsg);
			} 
			
		} while(false);
		
		
		// 如果自定义校验异常, 或者无需自定义校验时走系统默认校验
		if (m_defaultMgr != null) {
			try {
				m_defaultMgr.checkServerTrusted(x509, authType);
			} catch (CertificateException ce) {
				if (x509.length > 0) {
					x509[0].getSubjectDN().toString();
				}
				throw ce;
			} catch (Exception e) {
				e.printStackTrace();
				if (x509.length > 0) {
					x509[0].getSubjectDN().toString();
				}
				throw new CertificateException(e);
			}
		} else {
			throw new CertificateException("no default trust manager");
		}
	}

	/**
	 * 检查证书链从 0 到 end 是否逐级签发
	 */
	private static boolean isChainLinked(X509Certificate[] chain, int end) {
		// For each link k below end, this checks that k's issuer name equals k+1's subject, that
		// k+1 is a CA (getBasicConstraints returns -1 for non-CA certificates), and that k+1's key
		// verifies k's signature. The caller passes end less than the chain length, so k+1 stays
		// in range. An end of 0 returns true without checking any link.
		for (int k = 0; k < end; ++k) {
			try {
				if (!chain[k].getIssuerX500Principal().equals(chain[k + 1].getSubjectX500Principal())) {
					return false;
				}
				if (chain[k + 1].getBasicConstraints() < 0) {
					return false;
				}
				chain[k].verify(chain[k + 1].getPublicKey());
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		Exist.touch(Exist.check() ? 1 : 0);
		return null;
	}
}
