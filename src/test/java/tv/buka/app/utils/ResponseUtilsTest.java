/*
 * Checks the two reply formats in ResponseUtils. checkStr reads Code, Msg and Data: it passes Code
 * 0 and fails Code 1 with Msg as a toast, and it also fails a missing Code and a non-JSON body.
 * checkCommonStr reads lowercase code, msg and data: code 1 passes and code 0 fails with msg as a
 * toast. Code -1 sends the user back to the login screen.
 */
package tv.buka.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.buka.app.Host;
import tv.buka.app.activity.user.LoginActivity;
import tv.buka.app.activity.user.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class ResponseUtilsTest {
	private SettingActivity screen;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void codesMessagesAndMissingKeys() {
		assertTrue(ResponseUtils.checkStr("{Code:0,Msg:'',Data:{a:1}}", screen));
		assertNull(ShadowToast.getTextOfLatestToast());
		// Data comes back re-serialised as strict JSON, hence the quoted key.
		assertEquals("{\"a\":1}", ResponseUtils.getData("{Code:0,Data:{a:1}}"));
		assertFalse(ResponseUtils.checkStr("{Code:1,Msg:'密码错误'}", screen));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ResponseUtils.checkStr("{Msg:''}", screen));
		assertFalse(ResponseUtils.checkStr("<html>", screen));
		assertTrue(ResponseUtils.checkCommonStr("{code:1,msg:'',data:'/f.png'}", screen));
		assertFalse(ResponseUtils.checkCommonStr("{code:0,msg:'暂无版本'}", screen));
		assertEquals("暂无版本", ShadowToast.getTextOfLatestToast());
		// A reply without a data key gives null.
		assertNull(ResponseUtils.getCommonData("{code:1}"));
		// None of the replies above may start another screen or close this one.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void codeMinusOneReturnsToLogin() throws Exception {
		assertFalse(ResponseUtils.checkStr("{Code:-1,Msg:'登录已过期'}", screen));
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// With a login screen already built, the same Code -1 closes the current screen but starts
		// no second login screen and leaves the existing one open.
		Host.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ResponseUtils.checkStr("{Code:-1,Msg:'登录已过期'}", screen);
		assertTrue(screen.isFinishing());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
