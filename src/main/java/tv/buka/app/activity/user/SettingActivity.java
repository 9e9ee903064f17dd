/*
 * Settings screen with three rows: change password and feedback open other screens, and the update
 * row runs a version check. Tapping update checks the network, shows a progress dialog, posts the
 * common parameters plus a product id to the update URL, and on reply hides the dialog and parses
 * a VersionBean. That bean and the locally stored version code go to GB_NetWorkUtils.checkUpdate,
 * whose download listener starts the downloaded package. A true result caches the raw reply in
 * VersionManager, and a false one shows a latest-version message.
 */
package tv.buka.app.activity.user;

import android.os.Bundle;
import android.view.View;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnDownLoadListener;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tv.buka.app.R;
import tv.buka.app.activity.BaseActivity;
import tv.buka.app.entity.VersionBean;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.manager.VersionManager;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

public class SettingActivity extends BaseActivity implements NavListener, View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame();
    }

    /**
     * 初始化UI
     */
    private void initFrame() {

        //1.设置标题
        setContentView(R.layout.activity_user_setting);
        NavUtils.setTitle(getString(R.string.a_user_setting_title), -1,
                getResources().getColor(R.color.app_red_main_color), this);
        // Title and back button are wired through NavUtils with this activity as the NavListener,
        // so a tap on the back arrow arrives in onClickLeft.
        NavUtils.setLeftBtn(R.drawable.icon_back, SettingActivity.this, this);

        // These lookups depend on setContentView above, because before it there is no layout to
        // search. All three rows report to onClick in this class.
        findViewById(R.id.password_layout).setOnClickListener(this);
        findViewById(R.id.feedback_layout).setOnClickListener(this);
        findViewById(R.id.update_layout).setOnClickListener(this);

    }

    @Override
    public void onClickLeft() {
        // Back pops the current activity off the app's ActivityManager stack.
        ActivityManager.getInstance().popActivity();
    }

    /**
     * initFrame sets no right buttons, so both right-button callbacks do nothing.
     */
    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickSecondaryRight() {

    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.password_layout) {
            ControllerManagaer.getInstance().startUserPassword(this);
        }

        if (v.getId() == R.id.feedback_layout) {
            ControllerManagaer.getInstance().startUserFeedback(this);
        }

        if (v.getId() == R.id.update_layout) {

            // Returning before the dialog is shown means there is nothing to dismiss when no
            // network is found.
            if (!GB_NetWorkUtils.checkNetWork()) {
                return;
            }

            //1.开启菊花
            GB_ProgressUtils.getIntance().showProgressDialog(null, getString(R.string.progress_version_ing), this);

            //2.组合参数
            List<NameValuePair> arr = UrlManager.getInstance().getNormalArr();

            // The product id is always "1" and is added to the shared parameter list from
            // getNormalArr. The request code 1 passed below is not read by either callback.
            arr.add(new BasicNameValuePair("product_id", "1"));

            //3.请求
            GB_NetWorkUtils.startPostAsyncRequest(UrlManager.getInstance().updateUrl(), arr, 1, new GB_OnNetWorkListener() {

                @Override
                public void GB_requestDidSuccess(GB_Response response, int requestCode) {
                    // The dialog is closed first, so it goes away on every reply. A blank or
                    // unsuccessful reply ends here with no message.
                    GB_ProgressUtils.getIntance().dismissProgressDialog();
                    if (!GB_StringUtils.isBlank(response.getResultStr()) && ResponseUtils.isSuccessCommonStr(response.getResultStr())) {

                        VersionBean data = GB_JsonUtils.getBean(ResponseUtils.getCommonData(response.getResultStr()), VersionBean.class);

                        //需要更新
                        if (!GB_ToolUtils.isBlank(data)) {
                            // checkUpdate is given the download URL, the installed version code,
                            // the minimum and latest codes, and the title and text to show. Its
                            // boolean result picks the branch below.
                            if (GB_NetWorkUtils.checkUpdate(data.getProduct_version_download_url()
                                    , DaoManager.getInstance().getVersionCode(SettingActivity.this)
                                    , data.getProduct_version_min_code()
                                    , data.getProduct_version_code()
                                    , data.getProduct_version_title()
                                    , data.getProduct_version_content(), 0, true, true, new GB_OnDownLoadListener() {

                                @Override
                                public void GB_fileSizeChanged(int fileSize, int downLoadedSize, int percentDownloaded) {

                                }

                                @Override
                                public void GB_downLoadDidFinished(byte[] fileData, String downLoadPath, Long downLoadId) {
                                    // Only a non-empty download is handed to runApk. Empty data
                                    // and the failed or canceled callbacks leave the screen as is.
                                    if (fileData.length > 0) {
                                        GB_ToolUtils.runApk(downLoadPath, false, SettingActivity.this);
                                    }
                                }

                                @Override
                                public void GB_downLoadDidFailed(int errorCode, Long downLoadId) {

                                }

                                @Override
                                public void GB_downLoadDidCanceled(int errorCode, Long downLoadId) {

                                }

                            }, SettingActivity.this)) {
                                // The whole raw reply, not only the parsed bean, is kept in
                                // VersionManager.
                                VersionManager.getInstance().setVersionData(response.getResultStr());
                            } else {
                                // A false result from checkUpdate shows a message that the current
                                // version is the latest.
                                GB_AlertUtils.alertMsgInContext(SettingActivity.this.getString(R.string.alert_version_last));
                            }
                        }

                    }
                }

                @Override
                public void GB_requestDidFailed(int errorCode) {
                    // On failure only the dialog is closed, and no alert is shown.
                    GB_ProgressUtils.getIntance().dismissProgressDialog();
                }

            });
        }
    }

}
