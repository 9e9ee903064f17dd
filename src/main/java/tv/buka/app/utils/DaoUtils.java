/*
 * Returns non-null strings unchanged and replaces null with an empty string.
 */
package tv.buka.app.utils;

public class DaoUtils {

	/**
	 * null 显示为空串
	 */
	public static String getMayNullStr(String str) {
		return str == null ? "" : str;
	}
}
