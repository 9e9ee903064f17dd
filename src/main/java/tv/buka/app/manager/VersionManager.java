/*
 * Checks for an app update from a version response string cached with setVersionData.
 * checkLocalVersion does nothing while that string is blank. Otherwise it closes the progress
 * dialog, parses the common data part into a VersionBean, and hands its download address, codes
 * and texts plus the local version code to GB_NetWorkUtils.checkUpdate. The cached string is
 * cleared whatever checkUpdate returns, so each stored response is checked once.
 */
package tv.buka.app.manager;

import android.app.Activity;

import com.geekbean.android.listeners.GB_OnDownLoadListener;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import tv.buka.app.entity.VersionBean;
import tv.buka.app.utils.ResponseUtils;

/**
 *  Version 版本管理
 * */
public class VersionManager {
	
	private static VersionManager instance;
	private String versionData ;
	
	public static VersionManager getInstance() {
		if (instance == null) {
			synchronized (VersionManager.class) {
				if (instance == null) {
					instance = new VersionManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 检查 Apk 版本更新
	 * */
	public void checkLocalVersion(final Activity activity) {
		if (!GB_StringUtils.isBlank(versionData)) {
			GB_ProgressUtils.getIntance().dismissProgressDialog();
			VersionBean data = GB_JsonUtils.getBean(
					ResponseUtils.getCommonData(versionData),
					VersionBean.class);
			if (GB_NetWorkUtils.checkUpdate(
					data.getProduct_version_download_url(),
					DaoManager.getInstance().getVersionCode(activity),
					data.getProduct_version_min_code(),
					data.getProduct_version_code(),
					data.getProduct_version_title(),
					data.getProduct_version_content(), 0, true, true,
					new GB_OnDownLoadListener() {
						@Override
						public void GB_downLoadDidFinished(byte[] fileData,
								String fileName, Long fileSize) {
							// Only a non-empty download is passed to GB_ToolUtils.runApk. The
							// failure, cancel and progress callbacks do nothing.
							if (fileData.length > 0) {
								GB_ToolUtils.runApk(fileName, false, activity);
							}
						}

						@Override
						public void GB_downLoadDidFailed(int errorCode, Long taskId) {
						}

						@Override
						public void GB_downLoadDidCanceled(int errorCode, Long taskId) {
						}

						@Override
						public void GB_fileSizeChanged(int downloadedSize, int totalSize,
								int progress) {
						}
					}, activity)) {
				versionData = null;
			} else {
				versionData = null;
			}
		}
	}

	public String getVersionData() {
		return versionData;
	}
	public void setVersionData(String versionData) {
		this.versionData = versionData;
	}

}
