/*
 * Viewer variant of the multi-user room screen that reports itself as not publishing.
 */
package tv.buka.app.activity;

/**
 * 观看房间：与互动房间相同，但不发布自己的摄像头
 */
public class RoomPlayActivity extends RoomMultiPlayActivity {

	@Override
	protected boolean isPublisher() {
		return false;
	}
}
