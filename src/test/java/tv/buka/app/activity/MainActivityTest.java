/*
 * Robolectric tests for the main room list screen, each run against a local backend. The seed
 * holds one logged-in user, application 'k1', a bound room 'b1' from another application, twelve
 * created rooms r1..r12 and two live-status entries. setUp builds that seed and reaches the screen
 * through start, which goes by way of the welcome screen and waits until applications are loaded
 * and the progress indicator is gone. The static helpers turn the list into compact strings (row
 * type digit, then title and a header's status), open rows, drag the refresh layout and read
 * launched intents; other tests reuse the public ones. tearDown destroys the activity before
 * stopping the server.
 */
package tv.buka.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.utils.GB_ProgressUtils;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.adapter.MainRoomAdapter;
import tv.buka.app.manager.DaoManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private BackendServer server;
	private ActivityController<MainActivity> main;
	private MainActivity m;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		server = BackendServer.start(null);
		// Room 'b1' belongs to creator '139' but lists '138' in Bound, so it is expected under the
		// bound section rather than the created one.
		StringBuilder s = new StringBuilder(",rooms:[{Room_id:'b1',Name:'绑定房',App_key:'k2',Creator:'139',Type:'1',Create_time:1600000000,Bound:['138']}");
		// Create_time grows with i (r1 at 1700000100, r12 at 1700001200), so r12 is newest. Type
		// is i % 2: for example r12 gets '0' and r11 gets '1', which rowsOpenRoomsByType maps to
		// the single and multi play screens.
		for (int i = 1; i <= 12; i++) s.append(",{Room_id:'r" + i + "',Name:'房间" + i + "',App_key:'k1',Creator:'138',Type:'" + i % 2 + "',Create_time:" + (1700000000 + i * 100) + "}");
		// L1 has one stream and U1 none; the live-status test expects L1 in the live section and
		// U1 in the user-online section.
		main = start(server, s + "],live:{k1:[{RoomId:'L1',RoomTitle:'直播中',NumStream:1,Type:'0'},{RoomId:'U1',RoomTitle:'有人',NumStream:0,Type:'1'}]}");
		m = main.get();
	}

	@After
	public void tearDown() {
		// The activity is torn down first so its pending requests and timers stop before the
		// backend they talk to goes away.
		main.pause().stop().destroy();
		server.stop();
	}

	/** A user '138' with token and application 'k1', logged in; the start (welcome, then main) until its rooms are loaded. */
	public static ActivityController<MainActivity> start(BackendServer server, String more) {
		// `more` is spliced inside the seed object, so it must begin with a comma and close every
		// array it opens.
		server.seed("{accounts:[{Phone_num:'138',Pwd:'p',User_token:'tok'}],applications:[{App_key:'k1',App_name:'应用',Mobile:'138'}]" + more + "}");
		server.pointApp();
		DaoManager.getInstance().userLogin("{User_token:'tok',User:{Phone_num:'138'}}");
		// The intent the welcome screen launches is reused to build MainActivity, so main starts
		// with whatever extras welcome passed.
		Intent in = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, in).setup();
		// When the wait times out, the controller is destroyed before failing so that no
		// half-started activity outlives the test.
		if (!Host.waitFor(() -> DaoManager.getInstance().didLoadApplication() && !GB_ProgressUtils.getIntance().isShowing())) {
			c.pause().stop().destroy();
			fail("main screen not loaded");
		}
		return c;
	}

	public static Intent next(Activity a) {
		// A one-element array lets the polling lambda keep the intent it found, since a lambda
		// cannot assign a local variable.
		Intent[] i = new Intent[1];
		assertTrue(Host.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null));
		return i[0];
	}

	public static String opened(Activity a) {
		Intent i = next(a);
		// The short class name ".activity.RoomPlayActivity" loses its ".activity." prefix, and the
		// two extras follow, giving for example "RoomPlayActivity k1 r12".
		return i.getComponent().getShortClassName().replace(".activity.", "") + " " + i.getStringExtra("tag_arg_1") + " " + i.getStringExtra("tag_arg_2");
	}

	public static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + " " : "";
		// Depth-first walk: each TextView contributes its text plus one space, in child order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Each row of a list's own adapter (without the pull header), as the texts it shows. */
	public static String list(ListView lv) {
		String s = "";
		// Starts at 1 to skip the pull-to-refresh header and stops before the footers, so only
		// rows from the wrapped adapter are rendered.
		for (int i = 1; i < lv.getCount() - lv.getFooterViewsCount(); i++) s += texts(lv.getAdapter().getView(i, null, lv)) + "\n";
		return s;
	}

	static MainRoomAdapter adapter(MainActivity m) {
		// The ListView wraps the room adapter in a HeaderViewListAdapter because of its header and
		// footer, so it is unwrapped to reach MainRoomAdapter.
		return (MainRoomAdapter) ((HeaderViewListAdapter) ((ListView) m.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
	}

	/** Row type, then title (and a header's status) of each row. */
	static String rows(MainActivity m) {
		MainRoomAdapter a = adapter(m);
		String s = "";
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, null);
			// Rows of type 0 are section headers and also append their status text. A room of type
			// 2 renders as, for example, "2房间12 ".
			s += a.getItemViewType(i) + "" + ((TextView) v.findViewById(R.id.title)).getText() + (a.getItemViewType(i) == 0 ? ((TextView) v.findViewById(R.id.status)).getText() : "") + " ";
		}
		return s;
	}

	public static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Four events 10 ms apart at x = 100: down at `from`, a move to the midpoint, a move to
		// `to`, and up at `to`. Going 50→300 pulls down to refresh; going 300→50 at the bottom
		// pulls up for the next page.
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, acts[i], 100, i == 0 ? from : i == 1 ? (from + to) / 2 : to, 0));
	}

	public static void toBottom(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		// Idling lets the list lay out at its last row before a following drag checks whether it
		// is at the bottom.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String open(String title) {
		ListView lv = m.findViewById(R.id.listview);
		// This finds the ListView position of the row titled `title`. For rows "0a 2b 2c " and
		// title b, the text before the match is " 0a", which splits into ["", "0a"], so p = 2.
		// That is the adapter index 1 plus one for the pull header. Titles must not contain
		// spaces.
		int p = (" " + rows(m)).split(" [0-9]" + title + " ")[0].split(" ").length;
		// The click goes through the header-wrapped adapter, so the position and id match what a
		// real tap would pass.
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
		return opened(m);
	}

	private String created(int from, int to) {
		String s = "0我创建的房间 ";
		// For example, created(12, 3) gives the header followed by the ten rooms 房间12 down to 房间3,
		// which is the first page.
		for (int i = from; i >= to; i--) s += "2房间" + i + " ";
		return s;
	}

	@Test
	public void listsRoomsNewestFirstRefreshesPagesAndWarnsOnBack() {
		assertTrue(rows(m).startsWith("0绑定的房间 2绑定房 "));
		// The first page holds ten created rooms, r12 down to r3, after the bound section.
		assertTrue(rows(m).endsWith(created(12, 3)));
		server.seed("{rooms:[{Room_id:'r13',Name:'房间13',App_key:'k1',Creator:'138',Type:'0',Create_time:1700009999}]}");
		// Pulling down reloads the first page, which now starts with the newly seeded r13 and ends
		// at r4.
		drag(m.findViewById(R.id.refresh_layout), 50, 300);
		assertTrue(Host.waitFor(() -> rows(m).endsWith(created(13, 4))));
		toBottom(m.findViewById(R.id.listview));
		// At the bottom, dragging up appends the next page, so the list reaches r1.
		drag(m.findViewById(R.id.refresh_layout), 300, 50);
		assertTrue(Host.waitFor(() -> rows(m).endsWith(created(13, 1))));
		// A single back press only shows the exit toast; the activity must not finish.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
	}

	@Test
	public void accountWithoutApplicationsKeepsAnEmptyList() {
		server.seed("{accounts:[{Phone_num:'137',User_token:'t7'}],applications:[]}");
		DaoManager.getInstance().userLogin("{User_token:'t7',User:{Phone_num:'137'}}");
		// This main screen is built without the welcome intent, for an account with no
		// applications.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The wait is for loading to settle with didLoadApplication still false, not for it to
		// become true.
		assertTrue(Host.waitFor(() -> !DaoManager.getInstance().didLoadApplication() && !GB_ProgressUtils.getIntance().isShowing()));
		drag(c.get().findViewById(R.id.refresh_layout), 50, 300);
		// Refreshing without any application must leave the list with no rows at all, not even
		// section headers.
		assertEquals("", rows(c.get()));
		c.pause().stop().destroy();
	}

	@Test
	public void liveStatusPollSplitsLiveAndUserRooms() {
		assertTrue(Host.waitFor(() -> rows(m).contains(" 0正在直播1个房间 1直播中 0有人在线1个房间 1有人 0我创建的房间 ")));
		// L1 now has no streams and U2 has two. The expected result shows U2 (新人) in the live
		// section and L1 in the user section, so sections follow NumStream. The wait covers the
		// next poll.
		server.seed("{live:{k1:[{RoomId:'L1',RoomTitle:'直播中',NumStream:0,Type:'0'},{RoomId:'U2',RoomTitle:'新人',NumStream:2,Type:'1'}]}}");
		assertTrue(Host.waitFor(() -> rows(m).contains(" 0正在直播1个房间 1新人 0有人在线1个房间 1直播中 0我创建的房间 ")));
	}

	@Test
	public void createsRoomOfEachTypeAtTheHeadAndAlertsOnBlankName() {
		// Three passes: "新0" with spinner index 0, "新1" with index 1, then a blank " " name that
		// must be refused.
		for (int t = 0; t < 3; t++) {
			m.findViewById(R.id.btn_bottom).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog's view is expected to hold the name EditText as child 0 and the type
			// Spinner as child 1.
			ViewGroup v = (ViewGroup) shadowOf(d).getView();
			((EditText) v.getChildAt(0)).setText(t < 2 ? "新" + t : " ");
			((Spinner) v.getChildAt(1)).setSelection(t % 2);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			String head = "0我创建的房间 2新" + t + " ";
			// The blank pass is not awaited, because it must not produce a row.
			if (t < 2) assertTrue(Host.waitFor(() -> rows(m).contains(head)));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The blank name is rejected before any request, so no progress indicator is left showing
		// and only the toast appears.
		assertFalse(GB_ProgressUtils.getIntance().isShowing());
		assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());
		// substring(8) strips the 8-character created-section header from created(12, 3). New
		// rooms go in front of r12..r3 without displacing them.
		assertTrue(rows(m).endsWith("0我创建的房间 2新1 2新0 " + created(12, 3).substring(8)));
		// Spinner index 0 gives a room opened in RoomPlayActivity and index 1 one opened in
		// RoomMultiPlayActivity, both under application k1.
		assertTrue(open("新0").startsWith("RoomPlayActivity k1 "));
		assertTrue(open("新1").startsWith("RoomMultiPlayActivity k1 "));
	}

	@Test
	public void searchesByAliasAndOpensTheRoom() {
		View bar = m.findViewById(R.id.edittext_layout), left = m.findViewById(R.id.btn_left_layout);
		EditText edit = m.findViewById(R.id.nav_edit);
		KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
		m.findViewById(R.id.btn_secondary_right_layout).performClick();
		// Opening search shows the edit bar and hides the left button. Empty input, cancel and a
		// submitted search each restore the opposite state.
		assertTrue(bar.getVisibility() == View.VISIBLE && left.getVisibility() != View.VISIBLE);
		edit.dispatchKeyEvent(enter);
		assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
		assertTrue(bar.getVisibility() != View.VISIBLE && left.getVisibility() == View.VISIBLE);
		m.findViewById(R.id.btn_secondary_right_layout).performClick();
		m.findViewById(R.id.nav_edit_cancel).performClick();
		assertTrue(bar.getVisibility() != View.VISIBLE && left.getVisibility() == View.VISIBLE);
		m.findViewById(R.id.btn_secondary_right_layout).performClick();
		edit.setText("zz");
		edit.dispatchKeyEvent(enter);
		// An unknown room id is reported only once the server answers, hence the wait.
		assertTrue(Host.waitFor(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast())));
		m.findViewById(R.id.btn_secondary_right_layout).performClick();
		edit.setText("r3");
		edit.dispatchKeyEvent(enter);
		// r3 has type '1' (3 % 2), so the search opens it in the multi play screen with
		// application k1 and room id r3.
		assertEquals("RoomMultiPlayActivity k1 r3", opened(m));
	}

	@Test
	public void rowsOpenRoomsByType() {
		// This waits for the live poll so the live rows are present before open computes row
		// positions.
		assertTrue(Host.waitFor(() -> rows(m).contains("1有人")));
		// The bound room opens with its own application key k2, not the user's k1.
		assertEquals("RoomMultiPlayActivity k2 b1", open("绑定房"));
		assertEquals("RoomPlayActivity k1 L1", open("直播中"));
		assertEquals("RoomMultiPlayActivity k1 U1", open("有人"));
		assertEquals("RoomPlayActivity k1 r12", open("房间12"));
		assertEquals("RoomMultiPlayActivity k1 r11", open("房间11"));
	}

	@Test
	public void sortsEachPageNewestFirstAndShowsSectionsByRowType() {
		// These feed responses directly into GB_requestDidSuccess: tag 1 is the first load with
		// Created and Binded, and tag 2 a following page of created rooms.
		GB_Response r = new GB_Response();
		r.setResultStr("{Code:0,Data:{Created:{Num:3,Data:[{Name:'b',Create_time:100},{Name:'c',Create_time:300},{Name:'a',Create_time:200,Run_status:'x'}]},Binded:[]}}");
		m.GB_requestDidSuccess(r, 1);
		r.setResultStr("{Code:0,Data:{Num:2,Data:[{Name:'d',Create_time:50},{Name:'e',Create_time:80}]}}");
		m.GB_requestDidSuccess(r, 2);
		String s = rows(m);
		// Each page is sorted newest first on its own (c 300, a 200, b 100), and page 2 (e 80, d
		// 50) is appended after it. An empty Binded list leaves out the bound section entirely.
		assertTrue(s, s.endsWith(" 0我创建的房间 2c 2a 2b 2e 2d ") && !s.contains("绑定"));
		MainRoomAdapter a = adapter(m);
		int c = a.getCount();
		// c - 5 and c - 4 are rows c and a. Row c shows its Create_time in seconds (300 → 300000
		// ms), formatted in the default zone. Row a, which has a Run_status, shows that status "x"
		// instead of its time.
		assertEquals("c " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(300000L) + " a x ", texts(a.getView(c - 5, null, null)) + texts(a.getView(c - 4, null, null)));
		// c - 6 is the created-section header, which is not clickable, unlike room rows.
		assertFalse(a.isEnabled(c - 6));
		assertTrue(a.isEnabled(c - 5));
	}
}
