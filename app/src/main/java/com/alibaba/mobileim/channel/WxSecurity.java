/*
 * Checks whether the package behind a calling process or user id is signed with an accepted
 * certificate. One instance, built when the class loads, turns a process id (via running
 * processes) or a user id (via the package manager) into package names. It then asks the native
 * checkCertificate about each name and passes once any one matches. A separate Java path reads the
 * first signing certificate of two packages, parses each as X.509 and compares their public keys.
 */
package com.alibaba.mobileim.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

public class WxSecurity{
	/**
	 * Built when the class is first used, so IMChannel.getApplication() must already return a
	 * context by then.
	 */
	private static WxSecurity sWxSecurity = new WxSecurity(IMChannel.getApplication());
	private Context mContext = null;
	private static final String TAG = "WxSecurity";

	private WxSecurity(Context c) {
		mContext = c;
	}

	public static WxSecurity getInstance() {
		return sWxSecurity;
	}

	/**
	 * Returns false when either key is missing, for example when the package is not installed or
	 * its certificate fails to parse; otherwise returns true only on equal key strings.
	 */
	private boolean IsSignaturesSame(String otherpkg) {
		boolean result = false;

		String otherKey = getPublicKey(getSignatrue(otherpkg));
		String myKey = getPublicKey(getSignatrue(mContext.getPackageName()));
		if(otherKey != null && myKey != null) {
			if(otherKey.compareTo(myKey) == 0) {
				WxLog.d(TAG, "相同 签名 公钥");
				result = true;
			} else {
				WxLog.e(TAG, "不同 签名 公钥");
			}
		}

		return result;
	}

	public byte[] getSignatrue(String pkgname) {
		PackageManager pm = mContext.getPackageManager();
		Signature[] sigs;
		try {
			sigs = pm.getPackageInfo(pkgname, PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return null;
		}
		// Only the first signature is read, so a package with several signers is judged by its
		// first one alone.
		return sigs[0].toByteArray();
	}

	public native boolean checkCertificate(String packageName);

	private String getPublicKey(byte[] cert) {
		String publicKey = null;
		if(cert != null) {
			InputStream in = new ByteArrayInputStream(cert);
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X509Certificate c = (X509Certificate) cf.generateCertificate(in);
				PublicKey key = c.getPublicKey();
				// Keys are compared by their toString text, not by their encoded bytes.
				publicKey = key.toString();
			} catch (CertificateException e) {
				WxLog.e("WxException", e.getMessage(), e);
				publicKey = null;
			}
		}
		return publicKey;
	}

	private String getCertificate() {
		return getPublicKey(getSignatrue(mContext.getPackageName()));
	}

	private String[] getPackageNameByPID(int pid) {
		ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcess = mActivityManager.getRunningAppProcesses();
		if(runningProcess != null && runningProcess.size() > 0) {
			Iterator<ActivityManager.RunningAppProcessInfo> it = runningProcess.iterator();
			while(it.hasNext()) {
				ActivityManager.RunningAppProcessInfo appe = it.next();
				// Returns the package list of the first process with this pid; the method falls
				// through to null when none matches.
				if(appe.pid == pid) {
					return appe.pkgList;
				}
			}
		} else {
			WxLog.e(TAG, "runningProcess err");
		}

		return null;
	}
	private String[] getPackageNameByUID(int uid) {
		// Several packages can share one uid, so all of them are returned for checking.
		String[] packages = mContext.getPackageManager().getPackagesForUid(uid);
		if(packages != null && packages.length > 0) {
			return packages;
		} else {
			WxLog.e(TAG, "getPackagesForUid err");
		}

		return null;
	}
	/**
	 * 只要有一个证书相匹配即可通过校验
	 * @param pid
	 * @return true表示校验通过
	 */
	public boolean checkCertificateByPID(int pid) {
		String packageNames[] = getPackageNameByPID(pid);
		boolean result = false;
		if(packageNames != null) {
			for(String packageName : packageNames) {

				// An empty name fails the whole check at once, even if a later name would have
				// matched.
				if(TextUtils.isEmpty(packageName)){
					return false;
				}

				result = checkCertificate(packageName);
				if(true == result) {
					break;
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 只要有一个证书相匹配即可通过校验
	 * @param pid
	 * @return true表示校验通过
	 */
	public boolean checkCertificateByUID(int pid,int uid) {
		// The pid argument is not used; only the uid decides which packages are checked.
		String packageNames[] = getPackageNameByUID(uid);
		boolean result = false;
		if(packageNames != null) {
			for(String packageName : packageNames) {

				if(TextUtils.isEmpty(packageName)){
                    // Records the failure reason as an analytics event before returning false.
                    TBSWrapper.commitTBSEvent(
                            24215,
                            "合体",
                            "checkCertificateByUID_packageName_empty");
					return false;
				}

				WxLog.i(TAG,"packageName:"+packageName);

				result = checkCertificate(packageName);
				if(true == result) {
					break;
				}
			}
		} else {

            TBSWrapper.commitTBSEvent(
                    24215,
                    "合体",
                    "checkCertificateByUID_packageNames_null");

			result = false;
		}
		return result;
	}

}
