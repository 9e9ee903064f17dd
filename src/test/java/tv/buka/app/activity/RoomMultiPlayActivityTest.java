/*
 * Tests for the room play screens, with signalling driven through ShadowSignaClientJni and media
 * rendering recorded by ShadowSolvoNo. setUp logs a user in and builds the main screen. open
 * starts room r1 through ControllerManagaer and builds whichever activity class the resulting
 * intent names. The publishing and playing maps are keyed by channel, and at() returns the view a
 * channel's surface sits in, which shows whether a stream is in the large content area or the
 * thumbnail strip. Remote user u2 and its stream are scripted with userJoins, streamStarts and
 * streamStops, then delivered by sync.
 */
package tv.buka.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import host.BackendServer;
import host.ShadowSignaClientJni;
import host.ShadowSolvoNo;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.sdk.manager.MediaManager;
import tv.buka.sdk.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class RoomMultiPlayActivityTest {

	/**
	 * The remote stream description used for u2 by announce, leave and tearDown.
	 */
	static final String JSON = "{\"aid\":90001,\"vid\":90002,\"width\":640,\"height\":360,\"start_bitrate\":100,\"max_bitrate\":120,"
			+ "\"min_bitrate\":50,\"target_bitrate\":100,\"max_framerate\":15,\"codec_name\":\"H264\",\"mode\":0}";
	private BackendServer server;
	private ActivityController<MainActivity> mainController;
	private MainActivity main;
	private ActivityController<? extends RoomMultiPlayActivity> room;
	private ViewGroup content, thumbs;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		// The shadow maps are static, so they are cleared here or channels from a previous test
		// would break the single-entry checks in only.
		ShadowSolvoNo.publishing.clear();
		ShadowSolvoNo.playing.clear();
		server = BackendServer.start(null);
		server.seed("{\"accounts\":[{\"Phone_num\":\"13800000001\",\"User_token\":\"tk\",\"User_nickname\":\"小明\"}]}");
		server.pointApp();
		// Two cameras are registered so the switch button has a second camera to move to.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		DaoManager.getInstance().userLogin("{\"User_token\":\"tk\",\"User\":{\"Phone_num\":\"13800000001\",\"User_nickname\":\"小明\"}}");
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
	}

	@After
	public void tearDown() throws Exception {
		// Ends u2's stream and presence and flushes the signalling queue before destroying the
		// main screen, so no callback reaches a dead activity.
		ShadowSignaClientJni.streamStops("u2", JSON);
		ShadowSignaClientJni.userLeaves("u2");
		ShadowSignaClientJni.idle();
		mainController.pause().stop().destroy();
		server.stop();
	}

	private RoomMultiPlayActivity open(String type, Class<? extends RoomMultiPlayActivity> cls) {
		// Type "1" is expected to launch RoomMultiPlayActivity and type "0" RoomPlayActivity, as
		// the callers assert.
		ControllerManagaer.getInstance().startRoomPlay("r1", "key1", type, main);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		room = Robolectric.buildActivity(cls, intent).setup();
		// Views are read only after the SDK reports login, because publishing and the user list
		// depend on it.
		assertTrue(Host.waitFor(() -> UserManager.getInstance().isLogin()));
		content = room.get().findViewById(R.id.content_layout);
		thumbs = room.get().findViewById(R.id.preview_layout);
		return room.get();
	}

	private void announce() throws Exception {
		ShadowSignaClientJni.userJoins("u2", "老师");
		ShadowSignaClientJni.streamStarts("u2", JSON);
		sync();
	}

	private static void sync() throws Exception {
		// Pending signalling callbacks run first, then the main looper handles whatever UI work
		// they posted.
		ShadowSignaClientJni.idle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int only(Map<Integer, ?> channels) {
		// Fails unless exactly one channel is active, and returns that channel.
		assertEquals(1, channels.size());
		return channels.keySet().iterator().next();
	}

	private static View at(int channel) {
		return (View) ShadowSolvoNo.surfaces.get(channel).getParent();
	}

	private String row(int list, int i) {
		ListView lv = room.get().findViewById(list);
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.title)).getText() + ":" + ((TextView) v.findViewById(R.id.detail)).getText();
	}

	private void turn(int orientation) {
		// The current configuration is copied and only the orientation changed, then passed
		// through the controller so the activity receives a real configuration change.
		Configuration c = new Configuration(room.get().getResources().getConfiguration());
		c.orientation = orientation;
		room.configurationChange(c);
	}

	private void leave() throws Exception {
		// Back must be consumed and finish only the room, not the main screen beneath it.
		assertTrue(room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(room.get().isFinishing());
		assertFalse(main.isFinishing());
		room.pause().stop().destroy();
		sync();
		assertFalse(UserManager.getInstance().isLogin());
		assertNull(UserManager.getInstance().getUserId());
		// A stream notification after leaving must not start playback, which shows that the room
		// stopped listening.
		MediaManager.getInstance().onStreamCreated("u2", JSON);
		assertTrue(ShadowSolvoNo.playing.isEmpty());
		assertFalse(ActivityManager.getInstance().hasActivity(room.get().getClass()));
	}

	@Test
	public void interactiveRoomPublishesChatsSwapsAndLeaves() throws Exception {
		RoomMultiPlayActivity r = open("1", RoomMultiPlayActivity.class);
		ViewPager pager = r.findViewById(R.id.pager);
		View switchBtn = r.findViewById(R.id.alert_publish_switch_camera_btn), full = r.findViewById(R.id.fullscreen_btn);
		int pub = only(ShadowSolvoNo.publishing);
		// The user's own published stream starts in the large content area, and the camera switch
		// is visible.
		assertSame(content, at(pub));
		assertTrue(switchBtn.isShown());
		r.findViewById(R.id.user_btn).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("小明:" + UserManager.getInstance().getUserId(), row(R.id.user_listview, 0));
		r.findViewById(R.id.chat_btn).performClick();
		((EditText) r.findViewById(R.id.content)).setText("大家好");
		r.findViewById(R.id.send).performClick();
		sync();
		assertEquals("小明:大家好", row(R.id.chat_listview, 0));

		announce();
		assertEquals("老师:u2", row(R.id.user_listview, 1));
		int play = only(ShadowSolvoNo.playing);
		assertSame(thumbs, at(play));
		// Clicking the remote thumbnail swaps places: the remote stream moves to content and the
		// user's own stream to the thumbnails.
		thumbs.getChildAt(0).performClick();
		assertSame(content, at(play));
		assertSame(thumbs, at(pub));
		switchBtn.performClick();
		// The camera switch works while the own stream is a thumbnail; the published value becomes
		// 1. Swapping back and switching again returns it to 0 in content.
		assertEquals(1, (int) ShadowSolvoNo.publishing.get(pub));
		thumbs.getChildAt(0).performClick();
		assertSame(content, at(pub));
		assertSame(thumbs, at(play));
		switchBtn.performClick();
		assertEquals(0, (int) ShadowSolvoNo.publishing.get(pub));
		assertSame(content, at(pub));

		full.performClick();
		// The fullscreen button only requests landscape. The pager hides once the configuration
		// change actually arrives, and returns with portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.getRequestedOrientation());
		turn(Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(View.GONE, pager.getVisibility());
		full.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, r.getRequestedOrientation());
		turn(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, pager.getVisibility());

		ShadowSignaClientJni.streamStops("u2", JSON);
		sync();
		// Stopping the remote stream ends its playback and removes its thumbnail.
		assertTrue(ShadowSolvoNo.playing.isEmpty());
		assertEquals(0, thumbs.getChildCount());
		leave();
		assertTrue(ShadowSolvoNo.publishing.isEmpty());

		r = open("1", RoomMultiPlayActivity.class);
		pub = only(ShadowSolvoNo.publishing);
		r.findViewById(R.id.alert_publish_switch_camera_btn).performClick();
		// After reopening, the first switch again gives 1, so the camera choice starts over with
		// each room.
		assertEquals(1, (int) ShadowSolvoNo.publishing.get(pub));
		assertSame(content, at(pub));
	}

	@Test
	public void watchRoomPlaysWithoutPublishing() throws Exception {
		RoomMultiPlayActivity r = open("0", RoomPlayActivity.class);
		assertTrue(ShadowSolvoNo.publishing.isEmpty());
		// The watch room publishes nothing and hides the camera switch.
		assertFalse(r.findViewById(R.id.alert_publish_switch_camera_btn).isShown());
		announce();
		int play = only(ShadowSolvoNo.playing);
		assertSame(thumbs, at(play));
		thumbs.getChildAt(0).performClick();
		assertSame(content, at(play));
		// With no own stream to swap back, promoting the remote stream leaves the thumbnail strip
		// empty.
		assertEquals(0, thumbs.getChildCount());
		ShadowSignaClientJni.streamStops("u2", JSON);
		sync();
		// Once the only stream stops, the fullscreen button is hidden.
		assertEquals(View.INVISIBLE, r.findViewById(R.id.fullscreen_btn).getVisibility());
		ShadowSignaClientJni.streamStarts("u2", JSON);
		sync();
		// A restarted stream comes back as a thumbnail and can be promoted again.
		thumbs.getChildAt(0).performClick();
		assertSame(content, at(only(ShadowSolvoNo.playing)));
		assertEquals(0, thumbs.getChildCount());
		leave();
	}
}
