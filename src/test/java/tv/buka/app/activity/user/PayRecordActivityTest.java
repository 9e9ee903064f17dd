/*
 * Seeds three costs: app k1 one and nine days ago, and app k2 one day ago. The record screen must
 * list just the k1 cost from one day ago. After a six-day-old k1 cost is seeded, a pull on the
 * refresh layout must add it below the newer row.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.MainActivity;
import tv.buka.app.activity.MainActivityTest;
import tv.buka.app.manager.ControllerManagaer;

@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {

	/**
	 * Seconds since the epoch, the unit of the seeded Begin values; cost and row both count back
	 * from this one value so expected dates match seeded ones.
	 */
	private final long now = System.currentTimeMillis() / 1000;
	private BackendServer server;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		server = BackendServer.start(null);
		main = MainActivityTest.start(server, ",costs:[" + cost("k1", 1, 3) + "," + cost("k1", 9, 5) + "," + cost("k2", 1, 7) + "]");
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		server.stop();
	}

	private String cost(String app, int daysAgo, double money) {
		// Example: cost("k1", 1, 3) gives Begin now - 86400 and Cost_money:3.0, since the double
		// prints with one decimal, which is where "3.0" in the expected rows comes from.
		return "{App_key:'" + app + "',Begin:" + (now - daysAgo * 86400) + ",Cost_money:" + money + "}";
	}

	private String row(int daysAgo, String money) {
		// Multiplies back to milliseconds and formats the day in the default time zone, the same
		// day the seeded Begin falls on.
		return new SimpleDateFormat("yyyy-MM-dd").format((now - daysAgo * 86400) * 1000) + " -" + money + "元 \n";
	}

	@Test
	public void listsLastSevenDaysOfFirstApplicationAndRefreshes() {
		ControllerManagaer.getInstance().startUserPayRecord(main.get());
		PayRecordActivity a = Host.next(main.get());
		ListView lv = a.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> MainActivityTest.list(lv).equals(row(1, "3.0"))));
		assertEquals("消费记录", ((android.widget.TextView) a.findViewById(R.id.nav_title)).getText());
		// seed appends to the existing costs instead of replacing them, so both k1 rows are
		// expected, the newer Begin first.
		server.seed("{costs:[" + cost("k1", 6, 4.5) + "]}");
		MainActivityTest.drag(a.findViewById(R.id.refresh_layout), 50, 300);
		assertTrue(Host.waitFor(() -> MainActivityTest.list(lv).equals(row(1, "3.0") + row(6, "4.5"))));
	}
}
