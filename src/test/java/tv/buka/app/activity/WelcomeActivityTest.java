/*
 * Tests the welcome screen's three outcomes against a local backend pointed at by the app. A user
 * with no stored login goes to the login screen. A server offering a newer version leads to a
 * download and an install intent. A stored login leads to the main screen. tearDown uses
 * LoginActivityTest.close so screens reached through its helpers are destroyed before the backend
 * stops.
 */
package tv.buka.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.user.LoginActivity;
import tv.buka.app.activity.user.LoginActivityTest;
import tv.buka.app.manager.DaoManager;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		server = BackendServer.start(null);
		server.pointApp();
	}

	@After
	public void tearDown() {
		LoginActivityTest.close(server);
	}

	@Test
	public void startShowsVersionThenLoginForNewUser() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("1.0", ((TextView) welcome.findViewById(R.id.version)).getText().toString());
		// Host.next waits for the launched activity; the welcome screen finishes itself once it
		// hands over.
		assertTrue(Host.next(welcome) instanceof LoginActivity);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void startWithNewerVersionDownloadsAndInstalls() throws Exception {
		// The offered version code 2 is expected to count as newer, so an update dialog titled
		// with the offered version title appears.
		server.seed("{versions:[{product_id:'1',product_version_code:2,product_version_title:'新版本',apk:'APK'}]}");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本", shadowOf(update).getTitle().toString());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// The download runs in the background, so the install intent is polled for.
		assertTrue(Host.waitFor(() -> (install[0] = shadowOf(welcome).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data points to the downloaded file, whose bytes must equal the seeded apk
		// body.
		assertEquals("APK", new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), "UTF-8"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// After the install intent, five more seconds of looper time must not start any other
		// screen.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void startWithStoredLoginOpensMainScreen() {
		server.seed(LoginActivityTest.ACC);
		DaoManager.getInstance().userLogin("{User_token:'tok1',User:{User_id:'1',Phone_num:'" + LoginActivityTest.M + "'}}");
		// start() builds the welcome screen and returns the activity it opens, recording it for
		// close.
		assertTrue(LoginActivityTest.start() instanceof MainActivity);
		assertTrue(Host.waitFor(() -> DaoManager.getInstance().didLoadApplication()));
	}
}
