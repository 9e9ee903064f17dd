/*
 * Opens the password screen from settings and presses the confirm button after each input step. An
 * empty old password, an empty new password and two differing new passwords each give their own
 * toast. A wrong old password keeps the screen open, and old password 123456 with matching new
 * ones makes it finish.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.buka.app.activity.user.LoginActivityTest.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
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
	public void changePasswordAlertsThenCloses() {
		SettingActivity setting = setting();
		click(setting, R.id.password_layout);
		PasswordActivity pw = next(setting);
		click(pw, R.id.btn_right_layout);
		assertEquals("请输入原密码", toast());
		type(pw, R.id.old, "bad");
		click(pw, R.id.btn_right_layout);
		assertEquals("请输入新密码", toast());
		type(pw, R.id.last, "abc");
		type(pw, R.id.re, "abd");
		click(pw, R.id.btn_right_layout);
		assertEquals("两次输入的新密码不一致", toast());
		type(pw, R.id.re, "abc");
		click(pw, R.id.btn_right_layout);
		// This message is what the backend's base/password case answers when Old differs from the
		// stored password, so it needs a server round trip.
		assertTrue(toasted("原密码错误"));
		assertFalse(pw.isFinishing());
		type(pw, R.id.old, "123456");
		click(pw, R.id.btn_right_layout);
		assertTrue(Host.waitFor(pw::isFinishing));
	}
}
