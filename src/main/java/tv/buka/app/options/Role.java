/*
 * Room roles with numeric ids; presenter, id 1, is the only one.
 */
package tv.buka.app.options;

/**
 * 房间内角色
 */
public enum Role {
	ROLE_PRESENTER(1);

	private int id;

	Role(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
