/*
 * Edits the logged-in user's avatar, nickname, real name and ID card number, and posts them to the
 * server. Tapping the avatar offers the camera or the album; either source goes through the system
 * crop activity. The crop output file is read back, shrunk to at most 120 pixels on its longer
 * side and held in iconBitmap. Saving with a pending bitmap first writes it to disk on a worker
 * thread and uploads it as request type 1. The returned path goes into iconUrl, the bitmap is
 * cleared and onClickRight runs again to post the profile fields as request type 2.
 */
package tv.buka.app.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.geekbean.android.generics.GB_File;
import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.options.GB_ImageCacheType;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_BitmapUtils;
import com.geekbean.android.utils.GB_FileUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.buka.app.R;
import tv.buka.app.activity.BaseActivity;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.options.Key;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

public class InfoUpdateActivity extends BaseActivity implements NavListener, GB_OnNetWorkListener, View.OnClickListener {
	/**
	 * Full-size camera photo; it is passed as EXTRA_OUTPUT and then handed to the cropper as its
	 * input.
	 */
	final String sdcardTempFilePath = GB_FileUtils.getGeekBeanTempPath() + "/tmp_mnying.png";//相机拍取的未压缩默认文件
	/**
	 * Crop output file; onActivityResult reads it back, and onClickRight later overwrites it with
	 * the scaled bitmap for upload.
	 */
	final String sdcardResultFilePath = GB_FileUtils.getGeekBeanTempPath() + "/tmp_result_mnying.png";//处理后的文件

	/**
	 * Non-null only while a newly cropped picture waits to be uploaded; onClickRight uses it to
	 * choose between uploading and posting the profile.
	 */
	private Bitmap iconBitmap;
	private EditText realname, nickname, idcard;
	private ImageView icon;

	/**
	 * Server-side avatar path sent as User_avatar; it starts as the stored avatar, is cleared when
	 * a new picture is cropped and is set from the upload reply.
	 */
	private String iconUrl;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera is told to write to sdcardTempFilePath and may return a null intent, so this
		// check comes before the null check below. A cancelled camera leaves no photo to crop.
		if (requestCode == Key.REQUEST_TAKE_PHOTO_CODE && resultCode == RESULT_OK) {// 拍照获取图片
			startPhotoZoom(Uri.fromFile(new File(sdcardTempFilePath)), 120);
		}
		//空判断
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Album picks are cropped at 150 pixels and camera shots at 120; both come back under the
		// same crop request code.
		if (requestCode == Key.REQUEST_GALLERY_CODE) {//读取相册缩放图片 
			startPhotoZoom(data.getData(), 150);
		}
		// The cropper writes to sdcardResultFilePath, so the picture is read from that file; the
		// extras bundle only signals that cropping finished.
		if (requestCode == Key.REQUEST_CUT_CODE) {// 处理结果
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Bitmap bitmap = GB_FileUtils.getBitmapFromPath(sdcardResultFilePath);
				if (bitmap != null) {
					// The factor stays 0 when the longer side is already 120 or less, which skips
					// scaling. Example: 150x100 gives 120/150 = 0.8, while 100x100 keeps i at 0
					// and the bitmap is used as is.
					float i = 0;
					int scale = 120;
					if (bitmap.getWidth() > bitmap.getHeight()) {
						if (bitmap.getWidth() > scale) {
							i = (float) scale / bitmap.getWidth();
						}
					} else {
						if (bitmap.getHeight() > scale) {
							i = (float) scale / bitmap.getHeight();
						}
					}
					if (i != 0) {
						bitmap = GB_BitmapUtils.getScaleBitmap(bitmap, i);
					}
					icon.setImageBitmap(bitmap);
					iconBitmap = bitmap;
					// Dropping the old path keeps the previous avatar from being sent once the new
					// one is uploaded.
					iconUrl = null;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParameter();
		initFrame();
	}

	private void initParameter() {
		// Seeded from the stored avatar so that a save without a new picture resends the current
		// one.
		iconUrl = DaoManager.getInstance().userLoginInfo().getUser_avatar();
	}

	private void initFrame() {
		setContentView(R.layout.activity_user_info_update);
		NavUtils.setTitle(getString(R.string.a_user_info_update_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_info_update_done_text), -1, this, this);

		icon = (ImageView) findViewById(R.id.icon);
		realname = (EditText) findViewById(R.id.realname);
		nickname = (EditText) findViewById(R.id.nickname);
		idcard = (EditText) findViewById(R.id.idcard);

		idcard.setText(DaoManager.getInstance().userLoginInfo().getUser_idcard());
		nickname.setText(DaoManager.getInstance().userLoginInfo().getUser_nickname());
		realname.setText(DaoManager.getInstance().userLoginInfo().getUser_realname());
		//图片
		if (GB_StringUtils.isBlank(DaoManager.getInstance().userLoginInfo().getUser_avatar())) {
			icon.setImageResource(R.drawable.bg_default_avatar);
		} else {
			GB_NetWorkUtils.loadImage(UrlManager.getInstance().imageUrl(DaoManager.getInstance().userLoginInfo().getUser_avatar()),
					icon, GB_ImageCacheType.GB_ImageCacheTypeAll);
		}

		icon.setOnClickListener(this);
	}

	@Override
	public void onClickLeft() {
		ActivityManager.getInstance().popActivity();
	}

	@Override
	public void onClickRight() {
		// Hides the keyboard from every field before an alert or the progress dialog appears.
		GB_ToolUtils.resignFirstResponder(this, nickname);
		GB_ToolUtils.resignFirstResponder(this, realname);
		GB_ToolUtils.resignFirstResponder(this, idcard);
		// Only the nickname is required; the real name and ID card may be sent empty.
		if (GB_StringUtils.isBlank(nickname.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.alert_nickname_null));
		} else if (GB_NetWorkUtils.checkNetWork()) {
			if (GB_ToolUtils.isNotBlank(iconBitmap)) {
				GB_ProgressUtils.getIntance().showProgressDialog(null, getString(R.string.progress_load_ing), this);
				//定义handler：
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Map<String, GB_File> imageParams = new HashMap<String, GB_File>();
						imageParams.put("file", new GB_File((File) msg.obj));
						List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
						// The flag marks this upload as an avatar; request type 1 routes the reply
						// to the avatar branch of GB_requestDidSuccess.
						arr.add(new GB_NameObjectPair("flag", "avatar"));
						HttpUtils.startMultipartPostAsyncRequest(UrlManager.getInstance().uploadImageUrl(), "UTF-8", arr, imageParams, "image/png", 1, InfoUpdateActivity.this);
					}
				};
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Writing the PNG happens off the UI thread. The old file is removed
						// first, and the same File object goes to the handler once the write
						// returns.
						File f = new File(sdcardResultFilePath);
						if (f.exists()) {
							f.delete();
						}
						GB_FileUtils.writeBitmapToPath(iconBitmap, sdcardResultFilePath);
						Message msg = new Message();
						msg.obj = f;
						handler.sendMessage(msg);
					}
				}).start();

			} else {
				GB_ProgressUtils.getIntance().showProgressDialog(null, getString(R.string.progress_edit_ing), this);
				List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
				arr.add(new GB_NameObjectPair("User_token", DaoManager.getInstance().userLoginToken()));
				arr.add(new GB_NameObjectPair("User_id", DaoManager.getInstance().userLoginInfo().getUser_id()));
				arr.add(new GB_NameObjectPair("User_realname", realname.getText().toString()));
				arr.add(new GB_NameObjectPair("User_nickname", nickname.getText().toString()));
				arr.add(new GB_NameObjectPair("User_idcard", idcard.getText().toString()));
				arr.add(new GB_NameObjectPair("Phone_num", DaoManager.getInstance().userLoginInfo().getPhone_num()));
				// Left out when blank, so the server then receives no avatar field.
				if (GB_StringUtils.isNotBlank(iconUrl)) {
					arr.add(new GB_NameObjectPair("User_avatar", iconUrl));
				}
				HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userUpdateUrl(), arr, 2, this);
			}
		}
	}

	@Override
	public void onClickSecondaryRight() {

	}

	@Override
	public void GB_requestDidFailed(int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response response, int requestType) {
		if (requestType == 1) {
			if (ResponseUtils.checkCommonStr(response.getResultStr(), this)) {
				// The returned path replaces iconUrl and the bitmap is cleared, so the second
				// onClickRight call takes the profile-update branch instead of uploading again.
				// The progress dialog stays open across both requests.
				iconUrl = ResponseUtils.getCommonData(response.getResultStr());
				iconBitmap = null;
				onClickRight();
			} else {
				GB_ProgressUtils.getIntance().dismissProgressDialog();
			}
		}
		if (requestType == 2) {
			// Request type 2: the reply's data becomes the cached user info before the screen
			// closes, so the caller sees RESULT_OK with fresh data.
			if (ResponseUtils.checkStr(response.getResultStr(), this)) {
				GB_ProgressUtils.getIntance().dismissProgressDialog();
				DaoManager.getInstance().setUserInfo(ResponseUtils.getData(response.getResultStr()));
				setResult(RESULT_OK);
				ActivityManager.getInstance().popActivity();
			} else {
				GB_ProgressUtils.getIntance().dismissProgressDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.icon) {
			String[] arrayDianPing = { getString(R.string.a_user_info_update_icon_dialog_camera),
					getString(R.string.a_user_info_update_icon_dialog_album) };
			Dialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.a_user_info_update_icon_dialog_title))
					.setItems(arrayDianPing, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is the camera item and 1 is the album item, matching the
							// order of arrayDianPing.
							if (which == 0) {
								//获取相机图片
								Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sdcardTempFilePath)));
								startActivityForResult(cameraintent, Key.REQUEST_TAKE_PHOTO_CODE);
							} else if (which == 1) {
								//获取相册图片
								Intent intent = new Intent(Intent.ACTION_PICK, null);
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(intent, Key.REQUEST_GALLERY_CODE);
							}
						}
					}).setNegativeButton(getString(R.string.a_user_info_update_icon_dialog_cancel), null).create();
			alertDialog.show();
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Passing -1 leaves out the square aspect and the fixed output size, giving a free-form
		// crop; both callers here pass a fixed size.
		if (size != -1) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
		}
		//输出文件
		intent.putExtra("output", Uri.fromFile(new File(sdcardResultFilePath)));
		startActivityForResult(intent, Key.REQUEST_CUT_CODE);
	}
}
