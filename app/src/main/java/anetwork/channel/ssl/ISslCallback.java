/*
 * SSL hooks that take certificate bytes by index, supply a public key and choose the verification
 * mode.
 */
package anetwork.channel.ssl;

public interface ISslCallback {
	
	public int putCertificate(byte[] certificate ,int index);
	
	
	public SSLPublickey getPublicKey();
	
	
	/*
	 * return 0 表示关闭ssl签名校验，return 1 表示开启ssl签名校验
	 */
	
	public int sslMode();

}
