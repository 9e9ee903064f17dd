/*
 * The login screen test plus shared helpers that the other user-screen tests import statically.
 * serve resets Host, starts the backend, seeds it and points the app at it. next records every
 * screen it reaches in `opened`, so close can destroy them all before stopping the backend. start,
 * user and setting chain from the welcome screen into the main screen, the user centre and
 * settings. Tests call serve in @Before and close in @After.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.MainActivity;
import tv.buka.app.activity.UserActivity;
import tv.buka.app.activity.WelcomeActivity;
import tv.buka.app.manager.DaoManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The one seeded account: phone M, password 123456, token tok1; user() stores a matching
	 * login.
	 */
	public static final String M = "13800000000", ACC = "{accounts:[{Phone_num:'" + M + "',Pwd:'123456',User_nickname:'小明',User_token:'tok1'}]}";
	/**
	 * Static and shared across tests, so close must clear it after destroying each screen.
	 */
	private static final List<Activity> opened = new ArrayList<Activity>();
	private BackendServer server;

	public static BackendServer serve(String seed) throws Exception {
		Host.reset();
		BackendServer s = BackendServer.start(null);
		// A null seed leaves the backend with no data.
		if (seed != null) s.seed(seed);
		s.pointApp();
		return s;
	}

	// destroys the screens reached (the main screen's 3 s timer would outlive the test), then stops the backend
	public static void close(BackendServer s) {
		for (Activity a : opened) ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(a);
		opened.clear();
		s.stop();
	}

	public static <T extends Activity> T next(Activity from) {
		T a = Host.next(from);
		// A null result is not recorded, so close never destroys null.
		if (a != null) opened.add(a);
		return a;
	}

	public static <T extends Activity> T start() {
		return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	// the seeded account's login stored, as a previous run leaves it; the start goes to the main screen, its right button to the user centre
	public static UserActivity user() {
		// The stored login carries the nickname, so the user centre can show it before any
		// request.
		DaoManager.getInstance().userLogin("{User_token:'tok1',User:{User_id:'1',Phone_num:'" + M + "',User_nickname:'小明'}}");
		MainActivity main = start();
		click(main, R.id.btn_right_layout);
		return next(main);
	}

	public static SettingActivity setting() {
		UserActivity user = user();
		click(user, R.id.setting_layout);
		return next(user);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs work posted to the main looper, so toasts and started
		// activities are visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static boolean toasted(String text) {
		// Polls because messages that come from the server arrive after the click returns.
		return Host.waitFor(() -> text.equals(toast()));
	}

	@Before
	public void setUp() throws Exception {
		server = serve(ACC);
	}

	@After
	public void tearDown() {
		close(server);
	}

	@Test
	public void loginAlertsBlanksShowsServerMsgThenOpensMain() {
		LoginActivity login = start();
		click(login, R.id.btn_login);
		assertEquals("请输入手机号", toast());
		type(login, R.id.edit_username, M);
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.edit_password, "bad");
		click(login, R.id.btn_login);
		// A wrong password shows the server's message rather than a local check.
		assertTrue(toasted("密码错误"));
		type(login, R.id.edit_password, "123456");
		click(login, R.id.btn_login);
		assertTrue(next(login) instanceof MainActivity);
		assertEquals(M, DaoManager.getInstance().userLoginInfo().getPhone_num());
		assertTrue(DaoManager.getInstance().userIsLogin());
		// A fresh login screen must prefill the phone number of the last login.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(M, ((EditText) again.findViewById(R.id.edit_username)).getText().toString());
		// The original login screen is still live, so its register and forget buttons can be
		// checked afterwards.
		click(login, R.id.btn_reg);
		assertTrue(next(login) instanceof RegMobileActivity);
		click(login, R.id.btn_forget);
		assertTrue(next(login) instanceof ForgetMobileActivity);
	}
}
