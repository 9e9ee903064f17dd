/*
 * Checks UserManager's roster and logout rules by calling its callbacks directly, with no server.
 * roster prints each user as sid, then name, then a space, so an expected string fixes both order
 * and count.
 */
package tv.buka.sdk.manager;

import static org.junit.Assert.*;

import android.hardware.Camera;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import tv.buka.app.Host;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.entity.setting.Config;
import tv.buka.sdk.options.Result;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	private UserManager u;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		u = UserManager.getInstance();
	}

	private String roster() {
		StringBuilder sb = new StringBuilder();
		for (User user : u.getUserList()) sb.append(user.getUserSid()).append(user.getUserName()).append(' ');
		return sb.toString();
	}

	@Test
	public void rosterFollowsLoginJoinsAndLeaves() {
		// The stream and user added before onLogin are gone after it: the roster holds just the
		// logged-in user and the stream list is empty.
		MediaManager.getInstance().onStreamCreated("s0", "{}");
		u.onUserIn("s0", "", "旧");
		u.onLogin("s1", "2", "小明");
		assertEquals("s1小明 ", roster());
		assertTrue(MediaManager.getInstance().getStreamList().isEmpty());
		u.onUserIn("u2", "", "老师");
		// After two joins and one leave, u2 is gone from the roster entirely.
		u.onUserIn("u2", "", "别名");
		u.onUserIn("u3", "", "同学");
		u.onUserOut("u2");
		assertEquals("s1小明 u3同学 ", roster());
		// Disconnecting empties the roster, the logged-in user included.
		u.onDisconnected();
		assertEquals("", roster());
	}

	@Test
	public void logoutRefusedWhilePublishingOrPlaying() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MediaManager m = MediaManager.getInstance();
		SurfaceView sv = m.createSurfaceView(RuntimeEnvironment.getApplication());
		u.onLogin("s1", "2", "小明");
		m.startPublishWithLocalCamera(sv, new Config());
		assertTrue(m.startPlay(sv, new Config(), m.getStreamStatusByJson("{\"aid\":90021,\"vid\":90022}")));
		// logout is refused while a stream is published, then while one is played, and the result
		// says which; the user id stays set until a logout succeeds.
		assertEquals(Result.RESULT_DID_PUBLISH, u.logout());
		m.stopPublish();
		assertEquals(Result.RESULT_DID_PLAY, u.logout());
		m.stopPlay();
		assertEquals("s1", u.getUserId());
		assertEquals(Result.RESULT_SUCCESS, u.logout());
		assertNull(u.getUserId());
		assertEquals("", roster());
	}
}
