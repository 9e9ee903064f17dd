package tv.buka.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.user.LoginActivity;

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
		server.stop();
	}

	@Test
	public void startShowsVersionThenLoginForNewUser() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("1.0", ((TextView) welcome.findViewById(R.id.version)).getText().toString());
		assertTrue(Host.next(welcome) instanceof LoginActivity);
		assertTrue(welcome.isFinishing());
	}
}
