/*
 * Four no-argument callbacks that implementers receive for navigation clicks.
 */
package tv.buka.app.listener;

public interface NavListener {
	void onClickLeft();
	void onClickRight();
	void onClickSecondaryRight();
	void onClistEditCancel();
}
