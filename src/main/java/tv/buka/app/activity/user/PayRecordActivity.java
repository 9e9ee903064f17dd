/*
 * Lists the user's payment records for about the last week. onCreate builds the list and requests
 * data at once, and pulling the refresh layout repeats the same request. refreshData posts the
 * login token, the first application's key and a Begin/End window in Unix seconds as request type
 * 1. An accepted reply hands a UserPayRecordBean list to the adapter. Success and failure both end
 * the refresh and next animations and close the progress dialog.
 */
package tv.buka.app.activity.user;

import android.os.Bundle;
import android.widget.ListView;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.listeners.GB_OnRefreshListener;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.widgets.GB_PullRefreshPullNextLinearLayout;

import java.util.Calendar;
import java.util.List;

import tv.buka.app.R;
import tv.buka.app.activity.BaseActivity;
import tv.buka.app.adapter.user.PayRecordAdapter;
import tv.buka.app.entity.ApplicationBean;
import tv.buka.app.entity.UserPayRecordBean;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

/**
 * 用户支付记录
 */
public class PayRecordActivity extends BaseActivity implements NavListener, GB_OnNetWorkListener {

	private PayRecordAdapter adapter;
	private ListView listView;
	private GB_PullRefreshPullNextLinearLayout refresh_layout;

	/**
	 * First entry of getApplicationData(); its key scopes the query, so that list must hold at
	 * least one entry because get(0) is read on every path.
	 */
	private ApplicationBean applicationBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
		refreshData();
	}

	/* 初始化布局 */
	private void initFrame() {
		setContentView(R.layout.activity_user_pay_record);
		// With a single application the fixed title is shown; otherwise the first application's
		// name becomes the title.
		if (DaoManager.getInstance().isSingleApplication()) {
			NavUtils.setTitle(getString(R.string.a_user_pay_record_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		} else {
			NavUtils.setTitle(DaoManager.getInstance().getApplicationData().get(0).getApp_name(), -1, getResources().getColor(R.color.app_red_main_color), this);
		}
		applicationBean = DaoManager.getInstance().getApplicationData().get(0);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		refresh_layout = (GB_PullRefreshPullNextLinearLayout) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listview);
		// Each pull reruns refreshData with a freshly computed window and the same token.
		refresh_layout.setOnRefreshListener(new GB_OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		adapter = new PayRecordAdapter(this);
		listView.setAdapter(adapter);

	}

	private void refreshData() {
		if (GB_NetWorkUtils.checkNetWork()) {
			GB_ProgressUtils.getIntance().showProgressDialog(null, getString(R.string.progress_load_ing), this);
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("User_token", DaoManager.getInstance().userLoginToken()));
			// Builds an end-of-today bound, then moves back seven days to midnight. Example: on
			// day D, End is D 23:59:59 and Begin is D-7 00:00:00, which spans eight calendar days
			// inclusive. Milliseconds are not reset, but dividing by 1000 drops them.
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			mCalendar.set(Calendar.HOUR_OF_DAY, 23);
			mCalendar.set(Calendar.MINUTE, 59);
			mCalendar.set(Calendar.SECOND, 59);
			arr.add(new GB_NameObjectPair("End", mCalendar.getTimeInMillis() / 1000));
			// The same Calendar is reused, so the seven-day shift starts from today and the time
			// fields are zeroed after it.
			mCalendar.add(Calendar.DAY_OF_YEAR, -7);
			mCalendar.set(Calendar.HOUR_OF_DAY, 0);
			mCalendar.set(Calendar.MINUTE, 0);
			mCalendar.set(Calendar.SECOND, 0);
			arr.add(new GB_NameObjectPair("Begin", mCalendar.getTimeInMillis() / 1000));

			arr.add(new GB_NameObjectPair("App_key", applicationBean.getApp_key()));
			HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userPayRecordUrl(), arr, 1, this);
		}
	}

	@Override
	public void onClickLeft() {
		ActivityManager.getInstance().popActivity();
	}

	@Override
	public void onClickRight() {
	}

	@Override
	public void onClickSecondaryRight() {

	}

	@Override
	public void GB_requestDidFailed(int requestType) {
		// The refresh and next indicators are both stopped so neither spinner stays on after a
		// failed load.
		refresh_layout.setOnRefreshComplete();
		refresh_layout.setOnNextComplete();
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response response, int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
		refresh_layout.setOnRefreshComplete();
		refresh_layout.setOnNextComplete();
		if (ResponseUtils.checkStr(response.getResultStr(), this) && requestType == 1) {
			// The reply's data field is parsed as a JSON list of UserPayRecordBean and handed to
			// the adapter.
			adapter.setData(GB_JsonUtils.getBeanList(ResponseUtils.getData(response.getResultStr()), UserPayRecordBean.class));
		}
	}

}
