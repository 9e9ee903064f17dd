/*
 * Two list row layouts, plain or with a second subtitle line.
 */
package tv.buka.app.options;

/**
 * 列表行样式
 */
public enum AdapterStyle {
	ADAPTER_STYLE_DEFAULT, ADAPTER_STYLE_SUBTITLE
}
