/*
 * Tests the feedback screen reached from settings: blank content is refused with a toast and the
 * screen stays open. Typed text is sent, and the screen closes once the backend has recorded it,
 * as server.lastFeedback shows.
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
public class FeedbackActivityTest {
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
	public void feedbackAlertsBlankThenSendsAndCloses() {
		SettingActivity setting = setting();
		click(setting, R.id.feedback_layout);
		FeedbackActivity feedback = next(setting);
		click(feedback, R.id.btn_right_layout);
		assertEquals("请输入反馈内容", toast());
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.content, "很好用");
		click(feedback, R.id.btn_right_layout);
		// Sending is asynchronous, so the screen's finishing is awaited.
		assertTrue(Host.waitFor(feedback::isFinishing));
		assertEquals("很好用", server.lastFeedback());
	}
}
