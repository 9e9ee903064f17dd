/*
 * Turns camera preview frames into a room lookup. onResume opens the camera and makes this
 * activity the preview callback, and each frame is decoded as a QR code. Decoded text is posted as
 * Alias, with the logged-in user's phone number, to the room-by-alias URL. The callback is cleared
 * while that request runs. Success opens the room and finishes the activity. A failed or rejected
 * response re-arms the callback so scanning continues. onPause releases the camera and nulls the
 * field, which the failure path checks before re-arming.
 */
package tv.buka.app.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

import tv.buka.app.R;
import tv.buka.app.entity.MainSearchBean;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

/**
 * 扫码：相机预览的每一帧按二维码解析，内容为房间别名，查询后进入房间
 */
public class CaptureActivity extends BaseActivity implements NavListener, Camera.PreviewCallback, GB_OnNetWorkListener {

	private Camera camera;
	private SurfaceView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		NavUtils.setTitle(getString(R.string.a_capture_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		preview = (SurfaceView) findViewById(R.id.capture_preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(preview.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		String alias;
		try {
			// The first width*height bytes of the frame are read as luminance (the Y plane of the
			// preview buffer), using the whole frame as the crop with no mirroring; a frame
			// without a readable code throws ReaderException.
			alias = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			// 未识别到二维码，继续扫描
			return;
		}
		// Detaching here means one decoded code triggers one lookup instead of one per following
		// frame.
		cam.setPreviewCallback(null);
		// Without a network nothing is sent and the callback stays detached, so scanning stops
		// until the next onPause and onResume re-register it.
		if (GB_NetWorkUtils.checkNetWork()) {
			List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
			arr.add(new GB_NameObjectPair("Username", DaoManager.getInstance().userLoginInfo().getPhone_num()));
			arr.add(new GB_NameObjectPair("Alias", alias));
			HttpUtils.startPostAsyncRequest(UrlManager.getInstance().roomInfoByAliasUrl(), arr, 1, this);
		}
	}

	@Override
	public void GB_requestDidSuccess(GB_Response response, int requestCode) {
		if (ResponseUtils.checkStr(response.getResultStr(), this)) {
			MainSearchBean bean = GB_JsonUtils.getBean(ResponseUtils.getData(response.getResultStr()), MainSearchBean.class);
			ControllerManagaer.getInstance().startRoomPlay(bean.getRoom_id(), bean.getApp_key(), bean.getType(), this);
			finish();
		} else {
			// A response that ResponseUtils.checkStr rejects is handled like a failed request, so
			// scanning resumes.
			GB_requestDidFailed(requestCode);
		}
	}

	@Override
	public void GB_requestDidFailed(int requestCode) {
		// 查询失败，继续扫描
		if (camera != null) {
			// camera is null after onPause, so a response arriving then does not touch a released
			// camera.
			camera.setPreviewCallback(this);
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
}
