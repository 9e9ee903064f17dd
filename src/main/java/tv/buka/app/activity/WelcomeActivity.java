/*
 * Splash screen that shows the installed version name, may check the server for an app update,
 * then routes to the login or main screen once at least three seconds have passed. onCreate stamps
 * time_start and, when the network check passes, posts the update query. Every outcome that does
 * not start an update ends in main(): a blank or unparsable reply, a failed request, no network,
 * or no update needed. main() schedules a message on _handler, delayed by whatever remains of the
 * three seconds. The handler then picks the next screen from DaoManager's login state and finishes
 * this activity.
 */
package tv.buka.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.geekbean.android.GB_GeekBeanStatic;
import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnDownLoadListener;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tv.buka.app.R;
import tv.buka.app.entity.VersionBean;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.manager.VersionManager;
import tv.buka.app.utils.ResponseUtils;

/**
 * 启动画面
 */
public class WelcomeActivity extends Activity
{

	/**
	 * 处理函数
	 */
	private Handler _handler = new Handler()
	{
		// Runs when main()'s delayed message arrives, whatever its what value. A user whom
		// DaoManager does not report as logged in goes to the login screen and others go to the
		// main screen; both branches finish the splash.
		@Override
		public void handleMessage(Message msg)
		{
			if (!DaoManager.getInstance().userIsLogin())
			{
				ControllerManagaer.getInstance().startUserLogin(
						WelcomeActivity.this);
				finish();
			}
			else
			{
				ControllerManagaer.getInstance().startMain(WelcomeActivity.this);
				finish();
			}
		}
	};

	/**
	 * 开始时间
	 */
	private long time_start;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		GB_GeekBeanStatic.welcomeToGeekBean(getPackageName(), this);

		// 设置界面
		setContentView(R.layout.activity_welcome);

		// 启动时间
		time_start = System.currentTimeMillis();

		// 版本名称
		TextView version = (TextView) findViewById(R.id.version);
		version.setText(DaoManager.getInstance().getVersionName(this));

		// 网络
		if (GB_NetWorkUtils.checkNetWork())
		{
			// The common parameter list is extended with product_id 1 and posted to the update URL
			// with request code 1.
			List<NameValuePair> arr = UrlManager.getInstance().getNormalArr();
			arr.add(new BasicNameValuePair("product_id", "1"));

			GB_NetWorkUtils.startPostAsyncRequest(UrlManager.getInstance()
					.updateUrl(), arr, 1, new GB_OnNetWorkListener()
			{

				@Override
				public void GB_requestDidSuccess(GB_Response response,
						int requestCode)
				{
					// 取消进度框
					GB_ProgressUtils.getIntance().dismissProgressDialog();

					// 判断返回数据
					if (GB_StringUtils.isBlank(response.getResultStr()))
					{
						// An empty reply is treated like "no update" and goes straight to the
						// delayed routing.
						main();
					}
					else
					{
						if (ResponseUtils.isSuccessCommonStr(
								response.getResultStr()))
						{
							// The data part of the common envelope is mapped to VersionBean.
							// checkUpdate below compares its minimum and latest version codes with
							// the installed code from DaoManager.
							VersionBean bean = GB_JsonUtils
									.getBean(
											ResponseUtils
													.getCommonData(response
															.getResultStr()),
											VersionBean.class);

							// 检测
							if (GB_ToolUtils.isBlank(bean))
							{
								// A reply that does not yield a VersionBean also falls through to
								// normal routing.
								main();
								return;
							}
							else
							{
								// 判断是否需要更新
								// 检测升级
								if (GB_NetWorkUtils.checkUpdate(
										bean.getProduct_version_download_url(),
										DaoManager.getInstance().getVersionCode(
												WelcomeActivity.this),
										bean.getProduct_version_min_code(),
										bean.getProduct_version_code(),
										bean.getProduct_version_title(),
										bean.getProduct_version_content(), 0,
										true, false,
										new GB_OnDownLoadListener()
										{

											@Override
											public void GB_fileSizeChanged(
													int downloadedSize,
													int totalSize, int progress)
											{

											}

											@Override
											public void GB_downLoadDidFinished(
													byte[] data, String fileName,
													Long fileSize)
											{
												// Only a non-empty download is passed to runApk with
												// its file name. The failure and cancel callbacks
												// are empty, so after an update starts the splash is
												// not routed anywhere by this code.
												if (data.length > 0)
												{
													GB_ToolUtils.runApk(fileName,
															false,
															WelcomeActivity.this);
												}
											}

											@Override
											public void GB_downLoadDidFailed(
													int errorCode, Long taskId)
											{


											}

											@Override
											public void GB_downLoadDidCanceled(
													int errorCode, Long taskId)
											{

											}
										}, WelcomeActivity.this))
									return;
								else
									VersionManager.getInstance().setVersionData(
											response.getResultStr());
							}
						}
						// Reached when checkUpdate returned false, after the raw reply is stored
						// in VersionManager, or when the envelope was not a success. When
						// checkUpdate returned true, the early return skips this call.
						main();
					}
				}

				@Override
				public void GB_requestDidFailed(int requestCode)
				{
					// A failed request still routes onward after the minimum splash time.
					main();
				}
			});
		}
		else
		{
			main();
		}
	}

	/**
	 * Makes the splash last at least 3000 ms from time_start. A reply after 1200 ms waits 1800 ms
	 * more; one after 3500 ms gives -500, which is clamped to 0 so the message is sent at once.
	 */
	private void main()
	{
		// 启动画面至少显示3秒
		long time = 3000L
				- (System.currentTimeMillis() - time_start);
		if (time < 0)
			time = 0L;
		_handler.sendEmptyMessageDelayed(1, time);
	}
}
