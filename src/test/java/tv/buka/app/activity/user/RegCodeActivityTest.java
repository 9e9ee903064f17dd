/*
 * Walks registration from the login screen. The mobile screen wants a number and the code screen
 * starts a resend countdown. Going back and forward while it runs, and pressing the code button
 * during it, open no progress dialog. After 60 seconds of looper time the button offers a code
 * again, and a press restarts the countdown at 60. Code, password and nickname are then demanded
 * in turn, and the finished form opens the main screen with the new user stored.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.buka.app.activity.user.LoginActivityTest.*;

import android.os.Looper;
import android.widget.Button;

import com.geekbean.android.utils.GB_ProgressUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.MainActivity;
import tv.buka.app.manager.DaoManager;

// the code screens time the countdown with System.currentTimeMillis, which idleFor moves only in instrumented classes
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "tv.buka.app.activity.user")
public class RegCodeActivityTest {
	/**
	 * Not among the seeded accounts, which the backend requires for a type-0 code request and for
	 * base/reg.
	 */
	private static final String NEW = "13900000001";
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = serve(null);
	}

	@After
	public void tearDown() {
		close(server);
	}

	@Test
	public void registerCountsDownResendsThenLogsIn() {
		LoginActivity login = start();
		click(login, R.id.btn_reg);
		RegMobileActivity mobile = next(login);
		click(mobile, R.id.btn_right_layout);
		assertEquals("请输入手机号", toast());
		type(mobile, R.id.edit_mobile, NEW);
		click(mobile, R.id.btn_right_layout);
		RegCodeActivity reg = next(mobile);
		Button btn = reg.findViewById(R.id.btn_code);
		// The countdown text appears as soon as the code screen opens.
		assertTrue(Host.waitFor(() -> btn.getText().toString().endsWith("秒后重发")));
		click(reg, R.id.btn_left_layout);
		click(mobile, R.id.btn_right_layout);
		assertFalse(GB_ProgressUtils.getIntance().isShowing());
		reg = next(mobile);
		Button code = reg.findViewById(R.id.btn_code);
		click(reg, R.id.btn_code);
		assertFalse(GB_ProgressUtils.getIntance().isShowing());
		// Jumping the looper clock by 60 seconds runs the countdown out; the next press restarts
		// it at 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(Host.waitFor(() -> code.getText().toString().equals("获取验证码")));
		click(reg, R.id.btn_code);
		assertTrue(Host.waitFor(() -> code.getText().toString().equals("60秒后重发")));
		click(reg, R.id.btn_right_layout);
		assertEquals("请输入验证码", toast());
		// lastCode drops the type prefix the backend stores before each code.
		type(reg, R.id.edit_code, server.lastCode(NEW));
		click(reg, R.id.btn_right_layout);
		assertEquals("请输入密码", toast());
		type(reg, R.id.edit_password, "pw1");
		click(reg, R.id.btn_right_layout);
		assertEquals("请输入昵称", toast());
		type(reg, R.id.edit_nickname, "新人");
		click(reg, R.id.btn_right_layout);
		assertTrue(next(reg) instanceof MainActivity);
		assertEquals("新人", DaoManager.getInstance().userLoginInfo().getUser_nickname());
		// The new number is also kept as the default login name.
		assertEquals(NEW, DaoManager.getInstance().defaultUsername());
	}
}
