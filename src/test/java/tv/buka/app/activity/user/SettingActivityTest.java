/*
 * Checks update lookup from settings. With version code 1 seeded the app reports it is up to date.
 * Once code 2 is added, it opens an alert titled with that version's title and a postpone button.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.buka.app.activity.user.LoginActivityTest.*;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = serve(ACC);
	}

	@After
	public void tearDown() {
		close(server);
	}

	private static String version(int code) {
		// common/update picks, among versions whose product_id matches the request, the one with
		// the highest code, so seeding 2 after 1 makes 2 the answer.
		return "{versions:[{product_id:'1',product_version_code:" + code + ",product_version_title:'版本" + code + "'}]}";
	}

	@Test
	public void checkForUpdateSaysLatestOrOffersTheNewer() {
		SettingActivity setting = setting();
		server.seed(version(1));
		click(setting, R.id.update_layout);
		assertTrue(toasted("已是最新版本"));
		server.seed(version(2));
		click(setting, R.id.update_layout);
		// A ProgressDialog is itself an AlertDialog, so this waits until the latest dialog is no
		// longer the request's progress dialog.
		assertTrue(Host.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本2", shadowOf(d).getTitle().toString());
		assertEquals("以后再说", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
