package anetwork.channel.ssl;

/*
 *  证书校验方法，由应用方实现	
 */

public interface ICertificationValidate {
	
}
