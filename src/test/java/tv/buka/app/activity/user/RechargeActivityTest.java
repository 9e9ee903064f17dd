/*
 * Opens the recharge screen the way the main screen asks for it, by catching the for-result intent
 * and building the activity from it. A valid amount must create an order that the record list
 * shows as unpaid, and the screen must close with RESULT_OK. Malformed amounts are refused on the
 * device, and a zero amount is refused by the backend.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.geekbean.android.utils.GB_ProgressUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.MainActivity;
import tv.buka.app.activity.MainActivityTest;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.options.Key;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	private BackendServer server;
	private ActivityController<MainActivity> main;
	private RechargeActivity r;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		server = BackendServer.start(null);
		main = MainActivityTest.start(server, "");
		ControllerManagaer.getInstance().startUserRecharge(main.get());
		// Under Robolectric, startActivityForResult only records the intent, so the request code
		// is checked and the screen is built from that intent by hand.
		ShadowActivity.IntentForResult in = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(Key.REQUEST_USER_RECHARGE, in.requestCode);
		r = Robolectric.buildActivity(RechargeActivity.class, in.intent).setup().get();
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		server.stop();
	}

	private void pay(String amount) {
		((EditText) r.findViewById(R.id.money)).setText(amount);
		// Cleared before each click so every toast assertion sees this attempt's message, not one
		// left over from the previous amount.
		ShadowToast.reset();
		r.findViewById(R.id.btn_right_layout).performClick();
	}

	@Test
	public void createsOrderThatStaysUnpaidAndClosesWithOk() {
		pay("12.5");
		assertTrue(Host.waitFor(r::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		ControllerManagaer.getInstance().startUserRechargeRecord(main.get());
		ListView lv = Host.<RechargeRecordActivity>next(main.get()).findViewById(R.id.listview);
		// The backend stores each new order with Status 0, listed as waiting for payment; date and
		// time are left open because they come from the current clock.
		assertTrue(Host.waitFor(() -> MainActivityTest.list(lv).matches("等待支付 \\S+ \\S+ \\+12\\.5元 \n")));
	}

	@Test
	public void amountMustBeANumberBeforeAnOrderIsAsked() {
		// Each of these must be refused on the device: the amount toast appears and the progress
		// dialog never opens.
		for (String s : new String[] {"", ".", "1a", "-5"}) {
			pay(s);
			assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
			assertFalse(GB_ProgressUtils.getIntance().isShowing());
		}
		// Zero is a well-formed number, so the request goes out, and the backend's money > 0 check
		// sends back the invalid-amount message while the screen stays open.
		pay("0");
		assertTrue(GB_ProgressUtils.getIntance().isShowing());
		assertTrue(Host.waitFor(() -> "充值金额无效".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(r.isFinishing());
	}
}
