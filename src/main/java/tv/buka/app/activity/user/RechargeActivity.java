/*
 * Lets the user enter a top-up amount, creates an order for it on the server, then hands that
 * order to the Alipay payment helper. Tapping the right navigation button checks the amount and
 * posts it with the login token as request type 1. GB_requestDidSuccess parses the returned order
 * and starts payment with it. When the payment listener calls back, the screen sets RESULT_OK and
 * pops itself from the activity stack.
 */
package tv.buka.app.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.alipay.sdk.pay.demo.PayListener;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.PayUtils;
import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;

import java.util.List;

import tv.buka.app.R;
import tv.buka.app.activity.BaseActivity;
import tv.buka.app.entity.UserOrderBean;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

/**
 * 我的充值
 *
 */
public class RechargeActivity extends BaseActivity implements NavListener, GB_OnNetWorkListener{
	
	//自定义成员
	private EditText money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
	}
	
	/**初始化页面*/
	private void initFrame(){
		setContentView(R.layout.activity_user_recharge);
		//初始化导航
		NavUtils.setTitle(getString(R.string.a_user_recharge_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_recharge_pay_text), -1, this, this);
		//初始化控件
		money = (EditText)findViewById(R.id.money);
	}

	@Override
	public void onClickLeft() {
		ActivityManager.getInstance().popActivity();
	}

	@Override
	public void onClickRight() {
		// Every dot is stripped before the isNumeric test, so a decimal amount such as "12.5" is
		// tested as "125".
		if (GB_StringUtils.isBlank(money.getText().toString()) || !GB_StringUtils.isNumeric(money.getText().toString().replace(".", ""))) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.alert_money_error));
		}else {
			// With no network nothing more happens here and no progress dialog is shown.
			if (GB_NetWorkUtils.checkNetWork()) {
				GB_ProgressUtils.getIntance().showProgressDialog(null,getString(R.string.progress_exe_ing),this);
				//参数名：Money
				//说明：用户充值金额
				List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
				// The amount is sent as a float parsed from the text, not as the raw string.
				arr.add(new GB_NameObjectPair("Money", Float.parseFloat(money.getText().toString())));
				arr.add(new GB_NameObjectPair("User_token", DaoManager.getInstance().userLoginToken()));
				HttpUtils.startPostAsyncRequest(UrlManager.getInstance().orderCreateUrl(),arr,1,this);
			}
		}
	}

	@Override
	public void onClickSecondaryRight() {
		
	}

	@Override
	public void GB_requestDidFailed(int requestType) {
		// A failure only dismisses the dialog, so the screen stays open for another try.
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response resp, int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
		// Only when checkStr accepts the response is its data parsed into an order. The order's
		// own money and out_trade_no, not the typed text, then go to the payment call, with the
		// same label as subject and body.
		if(ResponseUtils.checkStr(resp.getResultStr(), this)){
			//获取订单信息
			UserOrderBean bean = GB_JsonUtils.getBean(ResponseUtils.getData(resp.getResultStr()), UserOrderBean.class);
			//调起支付宝
			PayUtils.pay("充值", "充值", bean.getMoney().toString(), bean.getOut_trade_no(), UrlManager.getInstance().alipayNotifyUrl(), new PayListener() {
				@Override
				public void onResult(PayResult pay) {
					// The result is set before the activity is popped, so it is in place when the
					// screen finishes.
					setResult(Activity.RESULT_OK);
					ActivityManager.getInstance().popActivity();
				}
			}, this);
		}
	}
}
