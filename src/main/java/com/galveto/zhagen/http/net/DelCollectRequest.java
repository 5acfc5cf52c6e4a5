/*
 * Request that carries the int id of a collected item to delete, set through the constructor.
 */
package com.galveto.zhagen.http.net;

public class DelCollectRequest extends BaseRequest {
	private int id;

	public DelCollectRequest(int cid) {
		setId(cid);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
