/*
 * Tests the forgotten-password flow, from entering the phone number through the code screen's
 * countdown and reset to logging in with the new password. The code screen requests a code on
 * entry, and its button shows a countdown until 60 seconds pass. Instrumenting this package lets
 * idleFor move the clock that countdown reads. The reset closes both forget screens and returns to
 * the login screen.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.buka.app.activity.user.LoginActivityTest.*;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.geekbean.android.utils.GB_ProgressUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.MainActivity;

// instrumented so that idleFor moves the clock the countdown reads (see RegCodeActivityTest)
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "tv.buka.app.activity.user")
public class ForgetCodeActivityTest {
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
	public void forgetCountsDownResetsPasswordThenLoginWorks() {
		LoginActivity login = start();
		click(login, R.id.btn_forget);
		ForgetMobileActivity mobile = next(login);
		click(mobile, R.id.btn_right_layout);
		assertEquals("请输入手机号", toast());
		type(mobile, R.id.edit_mobile, M);
		click(mobile, R.id.btn_right_layout);
		ForgetCodeActivity forget = next(mobile);
		Button btn = forget.findViewById(R.id.btn_code);
		// Entering the code screen already requests a code, so the button starts counting down
		// without a click.
		assertTrue(Host.waitFor(() -> btn.getText().toString().endsWith("秒后重发")));
		click(forget, R.id.btn_code);
		// A click during the countdown is ignored: no request and no progress indicator.
		assertFalse(GB_ProgressUtils.getIntance().isShowing());
		// Sixty seconds of looper time end the countdown and restore the button text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(Host.waitFor(() -> btn.getText().toString().equals("获取验证码")));
		click(forget, R.id.btn_code);
		// A new request restarts the countdown at 60.
		assertTrue(Host.waitFor(() -> btn.getText().toString().equals("60秒后重发")));
		click(forget, R.id.btn_right_layout);
		assertEquals("请输入验证码", toast());
		// The backend returns the last code it issued for this number.
		type(forget, R.id.edit_code, server.lastCode(M));
		click(forget, R.id.btn_right_layout);
		assertEquals("请输入密码", toast());
		type(forget, R.id.edit_password, "654321");
		click(forget, R.id.btn_right_layout);
		assertTrue(Host.waitFor(forget::isFinishing));
		assertTrue(mobile.isFinishing());
		// Finishing the reset closes both forget screens but keeps the login screen.
		assertFalse(login.isFinishing());
		// onRestart is called by hand to simulate returning to the login screen, which must refill
		// the phone number.
		ReflectionHelpers.callInstanceMethod(login, "onRestart");
		assertEquals(M, ((TextView) login.findViewById(R.id.edit_username)).getText().toString());
		type(login, R.id.edit_password, "654321");
		click(login, R.id.btn_login);
		assertTrue(next(login) instanceof MainActivity);
	}
}
