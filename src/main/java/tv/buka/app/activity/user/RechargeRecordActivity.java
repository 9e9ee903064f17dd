/*
 * Shows a paged list of the user's recharge records, with pull-to-refresh and pull-for-next.
 * onCreate builds the view and loads the first page at once. refreshData sends request type 1,
 * whose response replaces the adapter's data, and nextData sends type 2, whose response is
 * appended. Paging is keyed on the time of the last loaded record, sent as TimeMax, and PageMax
 * from DaoManager bounds each page. Both callbacks end the refresh and next animations, so the
 * layout is released whether the request succeeds or fails.
 */
package tv.buka.app.activity.user;

import android.os.Bundle;
import android.widget.ListView;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.listeners.GB_OnNextListener;
import com.geekbean.android.listeners.GB_OnRefreshListener;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_ToolUtils;
import com.geekbean.android.widgets.GB_PullRefreshPullNextLinearLayout;

import java.util.List;

import tv.buka.app.R;
import tv.buka.app.activity.BaseActivity;
import tv.buka.app.adapter.user.RechargeRecordAdapter;
import tv.buka.app.entity.UserRechargeRecordBean;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

/**
 * 充值记录
 *
 */
public class RechargeRecordActivity extends BaseActivity implements NavListener, GB_OnNetWorkListener{

	//自定义成员
	private RechargeRecordAdapter adapter;
	//自定义控件
	private GB_PullRefreshPullNextLinearLayout refresh_layout;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
		// initFrame must run first, because the response to this load goes into the adapter
		// created there.
		refreshData();
	}
	
	/**初始化页面*/
	private void initFrame(){
		setContentView(R.layout.activity_user_recharge_record);
		//初始化导航
		NavUtils.setTitle(getString(R.string.a_user_recharge_record_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		//初始化控件
		refresh_layout = (GB_PullRefreshPullNextLinearLayout)findViewById(R.id.refresh_layout);
		listView = (ListView)findViewById(R.id.listview);
		//刷新部分
		refresh_layout.setOnRefreshListener(new GB_OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down reloads from the start, and the type 1 response then replaces any
				// pages appended before.
				refreshData();
			}
		});
		refresh_layout.setOnNextListener(new GB_OnNextListener() {
			@Override
			public void onNext() {
				// Pulling up asks for the page after the last record shown.
				nextData();
			}
		});
		// The adapter starts empty, and nextData reads its list to find the last record.
		adapter = new RechargeRecordAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**刷新数据
	 * 
	 * 参数名：PageMax
	 * 说明：返回结果的最大数量。
	 */
	private void refreshData(){
		if (GB_NetWorkUtils.checkNetWork()) {
			GB_ProgressUtils.getIntance().showProgressDialog(null,getString(R.string.progress_load_ing),this);
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("User_token", DaoManager.getInstance().userLoginToken()));
			// No TimeMax is sent here, which is what sets this first-page load apart from
			// nextData.
			arr.add(new GB_NameObjectPair("PageMax", DaoManager.getInstance().getPageMax()));
			HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userRechargeRecordUrl(),arr,1,this);
		}
	}
	
	/**翻页执行事件
	 * 
	 * 参数名：TimeMax （可选）
	 * 说明：当前列表最后一条记录的时间。
	 * 参数名：PageMax
	 * 说明：返回结果的最大数量。
	 */
	private void nextData(){
		if (GB_NetWorkUtils.checkNetWork()) {
			GB_ProgressUtils.getIntance().showProgressDialog(null,getString(R.string.progress_load_ing),this);
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("PageMax", DaoManager.getInstance().getPageMax()));
			// When the list is empty, TimeMax is left out. The request then matches a refresh,
			// except that its type 2 response is appended rather than set.
			if (GB_ToolUtils.isNotBlank(adapter.getmDataList())) {
				// TimeMax comes from the last element. For example, with 20 records loaded, the
				// record at index 19 supplies it.
				arr.add(new GB_NameObjectPair("TimeMax", adapter.getmDataList().get(adapter.getmDataList().size() - 1).getTime()));
			}
			arr.add(new GB_NameObjectPair("User_token", DaoManager.getInstance().userLoginToken()));
			// Type 2 tells GB_requestDidSuccess to append the results rather than replace the
			// list.
			HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userRechargeRecordUrl(),arr,2,this);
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
		// Both completions are called because the callback can't tell which gesture started the
		// request.
		refresh_layout.setOnRefreshComplete();
		refresh_layout.setOnNextComplete();
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response resp, int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
		refresh_layout.setOnRefreshComplete();
		refresh_layout.setOnNextComplete();
		if (ResponseUtils.checkStr(resp.getResultStr(), this)) {
			// Request types other than 1 and 2 are ignored, even when checkStr accepts the
			// response.
			if (requestType == 1 || requestType == 2) {
				if (requestType == 1) {
					adapter.setData(GB_JsonUtils.getBeanList(ResponseUtils.getData(resp.getResultStr()), UserRechargeRecordBean.class));
				}else{
					adapter.addData(GB_JsonUtils.getBeanList(ResponseUtils.getData(resp.getResultStr()), UserRechargeRecordBean.class));
				}
			}
		}
	}
}
