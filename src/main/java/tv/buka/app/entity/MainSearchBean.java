/*
 * Room lookup result by alias: room id, app key and room type, exposed read-only.
 */
package tv.buka.app.entity;

/**
 * 按别名查询房间的结果
 */
public class MainSearchBean {

	private String Room_id;
	private String App_key;
	private String Type;

	public String getRoom_id() {
		return Room_id;
	}

	public String getApp_key() {
		return App_key;
	}

	public String getType() {
		return Type;
	}
}
