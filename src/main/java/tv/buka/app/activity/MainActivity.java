/*
 * The main screen loads the user's application list, then the room lists of the first application,
 * and merges them with live rooms polled every three seconds into one list adapter. Each network
 * call goes through HttpUtils with this activity as listener, and GB_requestDidSuccess branches on
 * the request code. Four shared lists (live, user, bound and all rooms) are passed together to
 * adapter.setData after every change. Room loading, polling and room creation all need
 * applicationBean, which is set only by the application list response. The nav bar opens scanning,
 * the user screen or an alias search, and the bottom button opens a room creation dialog.
 */
package tv.buka.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.listeners.GB_OnNextListener;
import com.geekbean.android.listeners.GB_OnRefreshListener;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_DeviceUtils;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;
import com.geekbean.android.widgets.GB_PullRefreshPullNextLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.buka.app.R;
import tv.buka.app.adapter.MainRoomAdapter;
import tv.buka.app.entity.ApplicationBean;
import tv.buka.app.entity.MainRoomBean;
import tv.buka.app.entity.MainSearchBean;
import tv.buka.app.entity.RoomBean;
import tv.buka.app.entity.RoomLiveBean;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.manager.VersionManager;
import tv.buka.app.options.RoomType;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

/**
 * Receives network results, nav bar clicks, the bottom button click and key events from the nav
 * search field.
 */
public class MainActivity extends BaseActivity implements GB_OnNetWorkListener,
		NavListener, View.OnClickListener, View.OnKeyListener {

	/**
	 * Always fed all four room lists at once, so that one setData call rebuilds the whole list.
	 */
	private MainRoomAdapter adapter;

	/**
	 * Stays null until the application list response arrives; the room request methods and the
	 * create dialog check for null before use.
	 */
	private ApplicationBean applicationBean;
	private GB_PullRefreshPullNextLinearLayout refresh_layout;
	private ListView listView;

	/**
	 * Drives the live room poll; timer() replaces it and onDestroy cancels it.
	 */
	private Timer timer;

	/**
	 * Request codes are compared by value in both network callbacks, so each must stay distinct.
	 */
	private final int REQUEST_REFRESH_ROOM = 1;
	private final int REQUEST_NEXT_ROOM = 2;
	private final int REQUEST_REFRESH_APPLICATION = 3;
	private final int REQUEST_REFRESH_LIVE_ROOM = 4;
	private final int REQUEST_GET_INFO_BY_ID = 5;
	private final int REQUEST_CREATE_ROOM = 6;

	/**
	 * Rebuilt on every poll: rooms with a nonzero stream count go here, and rooms with zero go to
	 * roomUserDataSource.
	 */
	private List<RoomLiveBean> roomLiveDataSource = new ArrayList<RoomLiveBean>();
	private List<RoomLiveBean> roomUserDataSource = new ArrayList<RoomLiveBean>();

	/**
	 * Replaced on each first page refresh from the "Binded" part of the response; paging leaves it
	 * as is.
	 */
	private List<RoomBean> roomBindDataSource = new ArrayList<RoomBean>();
	/**
	 * Cleared on refresh, appended to on paging and prepended to on creation; its last element's
	 * create time is the paging cursor.
	 */
	private List<RoomBean> roomAllDataSource = new ArrayList<RoomBean>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back exits the whole app through ActivityManager instead of closing only this screen,
		// and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			ActivityManager.getInstance().exit();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onDestroy() {
		// Without this cancel the Timer thread would keep posting messages, and each one would
		// start a live room request for a destroyed screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the application list is requested here; the room list and the polling follow from
		// its response.
		VersionManager.getInstance().checkLocalVersion(this);

		initFrame();
		refreshApplicationData();
	}

	private void refreshApplicationData() {
		// Without a network nothing is sent and no progress dialog appears, so the screen stays
		// empty until a refresh.
		if (GB_NetWorkUtils.checkNetWork()) {
			if (!GB_ProgressUtils.getIntance().isShowing()) {
				GB_ProgressUtils.getIntance().showProgressDialog(null,
						getString(R.string.progress_load_ing), this);
			}
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("Mobile", DaoManager.getInstance()
					.userLoginInfo().getPhone_num()));
			arr.add(new GB_NameObjectPair("User_token", DaoManager
					.getInstance().userLoginToken()));
			HttpUtils.startSinglePostAsyncRequest(UrlManager.getInstance()
					.applicationListUrl(), arr, REQUEST_REFRESH_APPLICATION,
					this);
		}
	}

	/**
	 * Shows no progress dialog because it runs every three seconds; both callbacks skip the
	 * dismissal for this request code. It reads applicationBean without a null check and is only
	 * reached through timer(), which starts after applicationBean is assigned.
	 */
	private void refreshLiveRoom() {
		if (GB_NetWorkUtils.checkNetWork()) {
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("AppKey", applicationBean
					.getApp_key()));
			arr.add(new GB_NameObjectPair("User_token", DaoManager
					.getInstance().userLoginToken()));
			HttpUtils.startSinglePostAsyncRequest(UrlManager.getInstance()
					.applicationLiveRoomUrl(), arr,
					REQUEST_REFRESH_LIVE_ROOM, this);
		}
	}

	/**
	 * Loads the first page; the response holds a "Created" page and a "Binded" list. Called after
	 * the applications load and on pull-down.
	 */
	private void refreshRoomData() {
		if (applicationBean != null && GB_NetWorkUtils.checkNetWork()) {
			if (!GB_ProgressUtils.getIntance().isShowing()) {
				GB_ProgressUtils.getIntance().showProgressDialog(null,
						getString(R.string.progress_load_ing), this);
			}
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("App_key", applicationBean
					.getApp_key()));
			arr.add(new GB_NameObjectPair("User_token", DaoManager
					.getInstance().userLoginToken()));
			arr.add(new GB_NameObjectPair("PageMax", DaoManager.getInstance()
					.getPageMax()));
			arr.add(new GB_NameObjectPair("Username", DaoManager
					.getInstance().userLoginInfo().getPhone_num()));
			HttpUtils.startPostAsyncRequest(UrlManager.getInstance()
					.applicationAllRoomListUrl(), arr, REQUEST_REFRESH_ROOM,
					this);
		}
	}

	/**
	 * Asks for the next page with TimeMax set to the create time of the current last room; for
	 * example, if the list ends with create time 1500, TimeMax is 1500. With an empty list TimeMax
	 * is left out.
	 */
	private void nextRoomData() {
		if (applicationBean != null && GB_NetWorkUtils.checkNetWork()) {
			if (!GB_ProgressUtils.getIntance().isShowing()) {
				GB_ProgressUtils.getIntance().showProgressDialog(null,
						getString(R.string.progress_load_ing), this);
			}
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("App_key", applicationBean
					.getApp_key()));
			arr.add(new GB_NameObjectPair("PageMax", DaoManager.getInstance()
					.getPageMax()));
			if (GB_ToolUtils.isNotBlank(roomAllDataSource)) {
				arr.add(new GB_NameObjectPair("TimeMax", roomAllDataSource
						.get(roomAllDataSource.size() - 1).getCreate_time()));
			}
			arr.add(new GB_NameObjectPair("User_token", DaoManager
					.getInstance().userLoginToken()));
			HttpUtils.startPostAsyncRequest(UrlManager.getInstance()
					.applicationRoomListUrl(), arr, REQUEST_NEXT_ROOM, this);
		}
	}

	private void timer() {
		// Cancelling first keeps a single polling schedule when the application list is loaded
		// again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// TimerTask runs on the Timer's own thread; the message hands the work to this handler,
		// which is bound to the looper of the thread that called timer(), so refreshLiveRoom and
		// the adapter update run there.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				refreshLiveRoom();
			}
		};
		// A delay of 0 and a period of 3000 ms send the first poll at once and then one every
		// three seconds.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 3000);
	}

	private void initFrame() {
		setContentView(R.layout.activity_main);
		// Puts the nav bar into its default state: logo and buttons shown, search field hidden.
		onClistEditCancel();

		refresh_layout = (GB_PullRefreshPullNextLinearLayout) this
				.findViewById(R.id.refresh_layout);
		listView = (ListView) this.findViewById(R.id.listview);
		findViewById(R.id.btn_bottom).setOnClickListener(this);

		// Pulling down reloads the first page, and pulling up appends the next page.
		refresh_layout.setOnRefreshListener(new GB_OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshRoomData();
			}
		});
		refresh_layout.setOnNextListener(new GB_OnNextListener() {
			@Override
			public void onNext() {
				nextRoomData();
			}
		});

		adapter = new MainRoomAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// List positions run one ahead of adapter data, so position 3 reads data item 2.
				// A room row holds a RoomBean and a live row a RoomLiveBean; headers do nothing on
				// click.
				int i = index - 1;
				if (adapter.getItemViewType(i) == adapter.ITEM_ROOM) {
					RoomBean bean = (RoomBean) adapter.getmDataList().get(i);
					ControllerManagaer.getInstance().startRoomPlay(
							bean.getRoom_id(), bean.getApp_key(), bean.getType(),
									MainActivity.this);
				}
				if (adapter.getItemViewType(i) == adapter.ITEM_LIVE) {
					RoomLiveBean bean = (RoomLiveBean) adapter.getmDataList()
							.get(i);
					// Live rows take the app key from the current applicationBean, not from the
					// row.
					ControllerManagaer.getInstance().startRoomPlay(
							bean.getRoomId(),
							applicationBean.getApp_key(),
							bean.getType(),
							MainActivity.this);
				}
			}
		});

	}

	@Override
	public void GB_requestDidFailed(int requestCode) {
		// Lists are left as they were; only the dialog opened by the failed request is closed, and
		// the silent live poll is skipped.
		if (requestCode != REQUEST_REFRESH_LIVE_ROOM) {
			GB_ProgressUtils.getIntance().dismissProgressDialog();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void GB_requestDidSuccess(GB_Response response, int requestCode) {
		// When checkStr rejects the result, no branch runs and only the final dialog dismissal
		// happens.
		if (ResponseUtils.checkStr(response.getResultStr(), this)) {
			if (requestCode == REQUEST_REFRESH_APPLICATION) {
				DaoManager.getInstance().setApplicationData(
						GB_JsonUtils.getBeanList(ResponseUtils.getData(response
								.getResultStr()), ApplicationBean.class));
				// Only the first application returned is used. Every later request reads
				// applicationBean, so room loading and live polling start only after this point,
				// and not at all for an account without applications.
				if (!DaoManager.getInstance().didLoadApplication()) {
					GB_ProgressUtils.getIntance().dismissProgressDialog();
					return;
				}
				// The timer is started again on every application list response, and timer()
				// cancels any earlier one.
				applicationBean = DaoManager.getInstance()
						.getApplicationData().get(0);
				refreshRoomData();
				timer();
				// the progress dialog stays up for the room list request
				return;

			} else if (requestCode == REQUEST_REFRESH_ROOM
					|| requestCode == REQUEST_NEXT_ROOM) {

				MainRoomBean bean = null;
				// A refresh clears every room and replaces the bound rooms; a next page keeps both
				// and only appends.
				if (requestCode == REQUEST_REFRESH_ROOM) {
					roomAllDataSource.clear();
					bean = GB_JsonUtils.getBean(ResponseUtils
							.getData(response.getResultStr()), "Created",
							MainRoomBean.class);

					roomBindDataSource.clear();
					roomBindDataSource
							.addAll(GB_JsonUtils.getBeanList(
									ResponseUtils.getData(response
											.getResultStr()), "Binded",
									RoomBean.class));
				} else {
					bean = GB_JsonUtils.getBean(ResponseUtils
							.getData(response.getResultStr()),
							MainRoomBean.class);

				}
				List<RoomBean> result = bean.getData();

				// Sorts the page newest first by create time; create times 100, 300 and 200 come
				// out as 300, 200 and 100. Only this page is sorted, so the whole list stays
				// newest first only if each later page is older than the one before.
				Collections.sort(result, new Comparator<RoomBean>() {
					@Override
					public int compare(RoomBean o1, RoomBean o2) {
						return (o1.getCreate_time().longValue() > o2
								.getCreate_time().longValue()) ? -1 : (o1
								.getCreate_time().longValue() < o2
								.getCreate_time().longValue()) ? 1 : 0;
					}
				});

				roomAllDataSource.addAll(result);
				adapter.setData(roomLiveDataSource, roomUserDataSource,
						roomBindDataSource, roomAllDataSource);

				// Both completion calls are made for either request, which ends whichever gesture
				// started it.
				refresh_layout.setOnNextComplete();
				refresh_layout.setOnRefreshComplete();
			}

			if (requestCode == REQUEST_REFRESH_LIVE_ROOM) {
				List<RoomLiveBean> data = GB_JsonUtils.getBeanList(
						ResponseUtils.getData(response.getResultStr()),
						RoomLiveBean.class);
				roomUserDataSource.clear();
				roomLiveDataSource.clear();
				// Both lists are cleared before this check, so an empty poll result removes every
				// live and user row. Example: rooms with stream counts 0 and 2 go to the user list
				// and the live list in that order.
				if (GB_ToolUtils.isNotBlank(data)) {
					for (RoomLiveBean bean : data) {
						if (bean.getNumStream().intValue() == 0) {
							roomUserDataSource.add(bean);
						} else {
							roomLiveDataSource.add(bean);
						}
					}
				}
				adapter.setData(roomLiveDataSource, roomUserDataSource,
						roomBindDataSource, roomAllDataSource);
			}
			if (requestCode == REQUEST_GET_INFO_BY_ID) {
				MainSearchBean bean = GB_JsonUtils.getBean(
						ResponseUtils.getData(response.getResultStr()),
						MainSearchBean.class);
				// An alias search result opens the found room directly instead of adding it to the
				// list.
				ControllerManagaer.getInstance().startRoomPlay(
						bean.getRoom_id(), bean.getApp_key(), bean.getType(),
						this);
			}
			if (requestCode == REQUEST_CREATE_ROOM) {
				RoomBean bean = GB_JsonUtils.getBean(
						ResponseUtils.getData(response.getResultStr()),
						RoomBean.class);
				// Either branch leaves the new room at index 0, the top of the newest-first list.
				if (GB_ToolUtils.isBlank(roomAllDataSource)) {
					roomAllDataSource.add(bean);
				} else {
					roomAllDataSource.add(0, bean);
				}
				adapter.setData(roomLiveDataSource, roomUserDataSource,
						roomBindDataSource, roomAllDataSource);
			}

		}
		// Runs for every response except the application list and the live poll, which shows no
		// dialog, and also when checkStr rejects the result.
		if (requestCode != REQUEST_REFRESH_LIVE_ROOM) {
			GB_ProgressUtils.getIntance().dismissProgressDialog();
		}
	}

	@Override
	public void onClickLeft() {
		// The left nav button hands off to the scan screen through ControllerManagaer.
		ControllerManagaer.getInstance().startScan(this);
	}

	@Override
	public void onClickRight() {
		ControllerManagaer.getInstance().startUser(this);
	}

    @Override
	public void onClickSecondaryRight() {
		// Replaces the nav buttons with the search field; this activity gets its key events, so
		// Enter reaches onKey.
		NavUtils.setEditText(R.string.a_main_top_search_hint, this, this, this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_bottom) {

			final EditText nameEdit = new EditText(this);
			nameEdit.setHint(getString(R.string.a_main_add_dialog_hint));

			final Spinner typeSpinner = new Spinner(this);
			// Spinner positions match RoomType.values() order one to one, and the positive button
			// later indexes values() with the selected position.
			String[] typeNameStrs = new String[RoomType.values().length];
			for (int i = 0; i < typeNameStrs.length; i++) {
				typeNameStrs[i] = RoomType.values()[i].getName();
			}
			ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
					R.layout.app_spinner, typeNameStrs);
			typeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(typeAdapter);

			LinearLayout layout = new LinearLayout(this);
			// Pads the dialog content by 5 dp, converted to pixels for this screen's density.
			int padding = GB_DeviceUtils.dp2px(this, 5);
			layout.setPadding(padding, padding, padding, padding);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(nameEdit);
			layout.addView(typeSpinner);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.a_main_add_dialog_title))
					.setView(layout)
					.setNegativeButton(
							getString(R.string.a_main_add_dialog_no), null);
			builder.setPositiveButton(getString(R.string.a_main_add_dialog_yes),
					new DialogInterface.OnClickListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Hides the keyboard before the dialog closes.
							GB_ToolUtils.resignFirstResponder(
									MainActivity.this, nameEdit);
							String text = nameEdit.getText().toString();
							// A blank name only shows an alert; the dialog still closes, because
							// an AlertDialog button dismisses it by default.
							if (GB_StringUtils.isBlank(text)) {
								GB_AlertUtils
										.alertMsgInContext(getString(R.string.alert_room_name_null));
							} else {
								// Without an application or a network the click does nothing, and
								// no request or dialog appears.
								if (applicationBean != null && GB_NetWorkUtils.checkNetWork()) {
									GB_ProgressUtils.getIntance()
											.showProgressDialog(
													null,
													getString(R.string.progress_create_ing),
													MainActivity.this);
									List<GB_NameObjectPair> arr = UrlManager
											.getInstance().getArr();
									arr.add(new GB_NameObjectPair("App_key",
											applicationBean.getApp_key()));
									arr.add(new GB_NameObjectPair("User_token",
											DaoManager.getInstance()
													.userLoginToken()));
									arr.add(new GB_NameObjectPair("Name", text));
									// Sends the id of the RoomType at the selected spinner
									// position, not its display name.
									arr.add(new GB_NameObjectPair("Type",
											RoomType
													.values()[typeSpinner
													.getSelectedItemPosition()]
													.getId()));
									HttpUtils.startPostAsyncRequest(
											UrlManager.getInstance()
													.applicationRoomAddUrl(),
											arr, REQUEST_CREATE_ROOM,
											MainActivity.this);

								}
							}
						}

					});
			builder.show();
		}
	}

	@Override
	public void onClistEditCancel() {
		// Restores the default nav bar; used at start-up and after a search is submitted with
		// Enter.
		NavUtils.hiddenEditText(this);
		NavUtils.setSecondaryRightBtn(R.drawable.main_top_search, this, this);
		NavUtils.setRightBtn(R.drawable.icon_user, this, this);
		NavUtils.setLeftBtn(R.drawable.main_top_qr, this, this);
		NavUtils.setLogo(R.drawable.main_top_logo, this);
		NavUtils.setBackgroundColor(getResources().getColor(
				R.color.app_red_main_color), this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter is handled, so a single press sends one request, not
		// two.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			onClistEditCancel();

			// The text is read after the nav bar has been reset, from the same nav_edit view that
			// took the input.
			EditText editText = (EditText) this.findViewById(R.id.nav_edit);
			if (GB_StringUtils.isBlank(editText.getText().toString())) {
				GB_AlertUtils.alertMsgInContext(getString(R.string.alert_room_id_null));
			} else {
				if (GB_NetWorkUtils.checkNetWork()) {
					if (!GB_ProgressUtils.getIntance().isShowing()) {
						GB_ProgressUtils.getIntance().showProgressDialog(
								null, getString(R.string.progress_search_ing),
								this);
					}
					List<GB_NameObjectPair> arr = UrlManager.getInstance()
							.getArr();
					arr.add(new GB_NameObjectPair("Username", DaoManager
							.getInstance().userLoginInfo().getPhone_num()));
					arr.add(new GB_NameObjectPair("Alias", editText.getText()
							.toString()));
					HttpUtils.startPostAsyncRequest(UrlManager.getInstance()
							.getRoomInfoByAliasUrl(), arr,
							REQUEST_GET_INFO_BY_ID, this);
				}
			}
		}
		// Returns false even after handling Enter, so the key event goes on to the view's own
		// handling.
		return false;
	}

}
