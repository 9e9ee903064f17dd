/*
 * Seeds twelve recharges one minute apart with alternating status. The list must come newest
 * first, with ten rows on the first page. A pull-down refresh must show a thirteenth record at the
 * top, and a pull-up at the bottom must append the remaining older ones.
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
public class RechargeRecordActivityTest {

	private BackendServer server;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		server = BackendServer.start(null);
		String s = "";
		// Record i has Time 1700000000 + i*60, Money i and Status i % 2, so odd records are paid
		// and even ones wait; record 12 is newest and waiting, record 11 next and paid.
		for (int i = 1; i <= 12; i++) s += ",{Mobile:'138',Status:" + i % 2 + ",Time:" + (1700000000 + i * 60) + ",Money:" + i + "}";
		main = MainActivityTest.start(server, ",recharges:[" + s.substring(1) + "]");
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		server.stop();
	}

	private static String row(int status, int i) {
		// Mirrors the seed formula, with Money i expected as i.0 and status 1 shown as paid, any
		// other value as waiting.
		return (status == 1 ? "充值成功 " : "等待支付 ") + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((1700000000L + i * 60) * 1000) + " +" + i + ".0元 \n";
	}

	@Test
	public void listsNewestRecordsRefreshesAndPages() {
		ControllerManagaer.getInstance().startUserRechargeRecord(main.get());
		RechargeRecordActivity a = Host.next(main.get());
		ListView lv = a.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> MainActivityTest.list(lv).startsWith(row(0, 12) + row(1, 11))));
		// Ten rows matches first() in the backend, which returns at most PageMax records, or 10
		// when the request sends none.
		assertEquals(10, MainActivityTest.list(lv).split("\n").length);
		server.seed("{recharges:[{Mobile:'138',Status:1,Time:1700000780,Money:13}]}");
		MainActivityTest.drag(a.findViewById(R.id.refresh_layout), 50, 300);
		// The added record's Time 1700000780 equals 1700000000 + 13*60, so it sorts above record
		// 12.
		assertTrue(Host.waitFor(() -> MainActivityTest.list(lv).startsWith(row(1, 13) + row(0, 12))));
		MainActivityTest.toBottom(lv);
		MainActivityTest.drag(a.findViewById(R.id.refresh_layout), 300, 50);
		// After the refresh the rows run from 13 down to 4; the next page appends 3, 2 and 1, for
		// 13 rows in all.
		assertTrue(Host.waitFor(() -> MainActivityTest.list(lv).endsWith(row(0, 4) + row(1, 3) + row(0, 2) + row(1, 1))));
		assertEquals(13, MainActivityTest.list(lv).split("\n").length);
	}
}
