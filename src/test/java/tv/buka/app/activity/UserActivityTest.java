/*
 * Tests the user centre using the shared helpers in LoginActivityTest: serve seeds the ACC
 * account, user() reaches the screen through welcome and main with a stored login, and close
 * destroys every screen reached. The test checks the displayed profile, the placeholder toast for
 * the developer entry, opening settings, and a logout that happens only after the confirmation
 * dialog's positive button.
 */
package tv.buka.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.buka.app.activity.user.LoginActivityTest.*;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.BackendServer;
import tv.buka.app.R;
import tv.buka.app.activity.user.LoginActivity;
import tv.buka.app.activity.user.SettingActivity;
import tv.buka.app.manager.DaoManager;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = serve(ACC);
	}

	@After
	public void tearDown() {
		close(server);
	}

	@Test
	public void userCentreShowsUserAndLogsOutAfterAsking() {
		UserActivity user = user();
		assertEquals("小明", ((TextView) user.findViewById(R.id.nickname)).getText().toString());
		assertEquals(M, ((TextView) user.findViewById(R.id.phone)).getText().toString());
		// No avatar is stored for this login, so the default avatar drawable is expected.
		assertEquals(R.drawable.bg_default_avatar, shadowOf(((ImageView) user.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
		click(user, R.id.developer_layout);
		assertEquals("敬请期待", toast());
		click(user, R.id.setting_layout);
		assertTrue(next(user) instanceof SettingActivity);
		click(user, R.id.logout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Showing the dialog alone must not log the user out.
		assertTrue(DaoManager.getInstance().userIsLogin());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(next(user) instanceof LoginActivity);
		assertFalse(DaoManager.getInstance().userIsLogin());
		assertTrue(user.isFinishing());
	}
}
