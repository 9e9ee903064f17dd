/*
 * Request parameter pairing a name with any object value, both fixed at construction.
 */
package tv.buka.app.generics;

/**
 * 网络请求参数（名称-对象）
 */
public class GB_NameObjectPair {

	private String key;
	private Object obj;

	public GB_NameObjectPair(String key, Object obj) {
		this.key = key;
		this.obj = obj;
	}

	public String getKey() {
		return key;
	}

	public Object getObj() {
		return obj;
	}
}
