/*
 * Wraps a byte array with its data length and a recycle hook.
 */
package anetwork.channel.util;

/*
 * 专用于从请求中获取到数据后，回传至调用层的byte[]包装类
 */

public interface IByteArrayWrapper {

    public byte[] getByteArray();
    
    public int getDataLength();
    
    public void recycle();
    

}
