/*
 * List section header with a title and an optional status; the one-argument constructor leaves
 * status null.
 */
package tv.buka.app.entity;

/**
 * 列表分组标题，状态可选
 */
public class HeaderBean {

	private String title;
	private String status;

	public HeaderBean(String title) {
		this.title = title;
	}

	public HeaderBean(String title, String status) {
		this.title = title;
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}
}
