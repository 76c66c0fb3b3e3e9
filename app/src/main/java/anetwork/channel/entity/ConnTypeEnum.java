/*
 * Lists the connection kinds HTTP, SPDY and ACCS, each carrying an integer code 1, 2 or 3 that the
 * setter can overwrite process-wide.
 */
package anetwork.channel.entity;

import pnf.this_.object.does.not.Exist;

public enum ConnTypeEnum {
	HTTP(1),
	SPDY(2),
	ACCS(3);
	
	private int connType;	
	
    public int getConnType() {
		Exist.b(Exist.a() ? 1 : 0);
		return connType;
	}

	public void setConnType(int connType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.connType = connType;
	}

	private ConnTypeEnum(int connType) {
    	this.connType = connType;
    }
}
