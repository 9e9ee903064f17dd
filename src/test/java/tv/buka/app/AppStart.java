package tv.buka.app;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.BackendServer;
import tv.buka.app.activity.WelcomeActivity;

/**
 * The start, as Android would do it: MyApplication, then the launcher WelcomeActivity, then each screen it opens
 * (name, visible texts and a PNG under target/screens). The backend stand-in runs beside it, seeded from -Dseed=FILE.
 * Not a test (its name keeps it out of the test run): mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String seed = System.getProperty("seed");
		BackendServer server = BackendServer.start(seed == null ? null : new File(seed));
		server.pointApp();
		File dir = new File(System.getProperty("screens"));
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		while (activity != null) {
			Host.show(activity, dir);
			activity = Host.next(activity);
		}
		server.stop();
	}
}
