/*
 * Each constant pairs a string id with a Chinese display label; the enum itself offers no lookup
 * from id to constant.
 */
package tv.buka.app.options;

/**
 * 房间类型：0 直播（观看），1 互动
 */
public enum RoomType {
	ROOM_TYPE_LIVE("0", "直播"), ROOM_TYPE_MULTI("1", "互动");

	private String id;
	private String name;

	RoomType(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
