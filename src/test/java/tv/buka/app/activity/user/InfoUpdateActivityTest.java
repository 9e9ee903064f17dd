/*
 * Tests editing the profile from the user centre. A blank nickname is refused. Choosing an image
 * opens a dialog with two sources: a cancelled result from the first does not lead to a crop,
 * while an album pick is followed by a crop request on the picked file. After saving, the screen
 * returns RESULT_OK, the stored login has the new real name, and the user centre, once it gets
 * that result, shows the new nickname and a scaled avatar.
 */
package tv.buka.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.buka.app.activity.user.LoginActivityTest.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;
import tv.buka.app.activity.UserActivity;
import tv.buka.app.manager.DaoManager;

@RunWith(RobolectricTestRunner.class)
public class InfoUpdateActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = serve(ACC);
	}

	@After
	public void tearDown() {
		close(server);
	}

	private static File png(String path, int size) throws Exception {
		// Writes a solid square PNG of `size` pixels to `path`, standing in for camera, album and
		// crop output.
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new File(path);
	}

	@Test
	public void albumAvatarIsCroppedUploadedAndShown() throws Exception {
		UserActivity user = user();
		click(user, R.id.user_layout);
		InfoUpdateActivity info = next(user);
		// A nickname of only a space counts as blank.
		type(info, R.id.nickname, " ");
		click(info, R.id.btn_right_layout);
		assertEquals("请输入昵称", toast());
		type(info, R.id.nickname, "大明");
		type(info, R.id.realname, "王大明");
		click(info, R.id.icon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(info).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		// After a cancelled result from the first source, the next intent the screen started has
		// no action, meaning no crop request was made.
		assertNull(shadowOf(info).peekNextStartedActivityForResult().intent.getAction()); // no crop
		click(info, R.id.icon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = png(info.getCacheDir() + "/photo.png", 300);
		// Returning the picked file's uri must trigger a crop request whose data is that same uri.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		// The cropped image is written where the crop intent's "output" extra points, as a real
		// crop activity would.
		png(((Uri) crop.intent.getParcelableExtra("output")).getPath(), 150);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop", "done"));
		click(info, R.id.btn_right_layout);
		assertTrue(Host.waitFor(info::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals("王大明", DaoManager.getInstance().userLoginInfo().getUser_realname());
		// The user centre gets RESULT_OK for the edit screen it started, which makes it reload the
		// profile.
		shadowOf(user).receiveResult(shadowOf(user).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("大明", ((TextView) user.findViewById(R.id.nickname)).getText().toString());
		ImageView avatar = user.findViewById(R.id.avatar);
		// The 150-pixel crop is expected to be shown as a 120-pixel-wide bitmap, loaded
		// asynchronously.
		assertTrue(Host.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 120));
	}
}
