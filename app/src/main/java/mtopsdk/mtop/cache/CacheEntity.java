/*
 * Pairs a flag that says whether API caching is switched on with a response source, both set in
 * the constructor.
 */
package mtopsdk.mtop.cache;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.ResponseSource;

public class CacheEntity implements IMTOPDataObject{
	public boolean apiCacheSwitchOpen;
	public ResponseSource responseSource;
	
	public CacheEntity(boolean apiCacheSwitchOpen, ResponseSource responseSource){
		this.apiCacheSwitchOpen = apiCacheSwitchOpen;
		this.responseSource = responseSource;
	}
}
