/*
 * Robolectric test of QR scanning against a local BackendServer that knows one room, r1. It opens
 * the scanner from MainActivity's left button and reads the private camera field by reflection. It
 * then feeds built preview frames: a blank frame is ignored, and an unknown alias brings a toast
 * that the room does not exist and leaves the scanner open. Alias r1 opens RoomPlayActivity with
 * app key k1 and room r1, and the scanner finishes.
 */
package tv.buka.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import host.BackendServer;
import tv.buka.app.Host;
import tv.buka.app.R;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private BackendServer server;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		// Clears the app and SDK singletons so state from an earlier test cannot leak in.
		Host.reset();
		// Registers one camera so Camera.open in onResume finds a device.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		server = BackendServer.start(null);
		main = MainActivityTest.start(server, ",rooms:[{Room_id:'r1',Name:'扫码房',App_key:'k1',Creator:'138',Type:'0',Create_time:1}]");
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		server.stop();
	}

	/**
	 * The buffer has the NV21 size, width*height luminance bytes plus half as many chroma bytes;
	 * e.g. a 320x240 preview would give 115200 bytes with a 240x240 code at the left edge.
	 */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		byte[] b = new byte[size.width * size.height * 3 / 2];
		// With null text there is no code and the whole luminance plane stays white.
		BitMatrix q = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// i % width is the column and i / width the row; dark modules become 0, everything else,
		// including columns past the code's height, becomes 255.
		for (int i = 0; i < size.width * size.height; i++) b[i] = (byte) (q != null && i % size.width < size.height && q.get(i % size.width, i / size.width) ? 0 : 255);
		return b;
	}

	@Test
	public void scansQrCodeOfAliasAndOpensTheRoom() throws Exception {
		main.get().findViewById(R.id.btn_left_layout).performClick();
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, MainActivityTest.next(main.get())).setup().get();
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera cam = (Camera) f.get(c);
		Camera.Size size = cam.getParameters().getPreviewSize();
		// A frame with no code must be ignored, leaving the callback attached.
		shadowOf(cam).invokePreviewCallback(frame(null, size));
		shadowOf(cam).invokePreviewCallback(frame("zz", size));
		// "zz" matches no room, so the lookup fails and the toast text is what is awaited.
		assertTrue(Host.waitFor(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast())));
		// Runs any queued main-thread work so that a start or finish caused by the failed lookup
		// would already be visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(c).getNextStartedActivity());
		assertFalse(c.isFinishing());
		// The failure re-attached the preview callback, so this third frame is still decoded and
		// looked up.
		shadowOf(cam).invokePreviewCallback(frame("r1", size));
		assertEquals("RoomPlayActivity k1 r1", MainActivityTest.opened(c));
		assertTrue(c.isFinishing());
	}
}
