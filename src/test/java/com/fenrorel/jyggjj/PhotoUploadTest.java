/*
 * Drives a page's photo link end to end: a WebviewActivity loads a page, the test hands it a
 * takePhoto.do link, picks the second item of the dialog that appears, and checks that a camera
 * capture was started for a result. It then writes a small JPEG where the activity asked the
 * camera to save, returns RESULT_OK and waits for the upload's toast. The query of the link
 * decides what the server records and whether the page closes afterwards.
 */
package com.fenrorel.jyggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.fenrorel.jyggjj.activity.WebviewActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest extends ServerTestBase {

	/** opens a page, follows its takePhoto.do link, takes a photo with the camera and returns it */
	private WebviewActivity uploadFrom(String link) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
		intent.putExtra("title", "上传照片");
		intent.putExtra("url", "https://portal.example/cmsly/moveApp/photoPage.do");
		WebviewActivity a = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The output Uri that the activity put in the capture intent names the file it will read
		// back, so the fake photo has to be written exactly there.
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(8, 8, 32, 24);
		ImageIO.write(image, "jpg", photo);
		// No data intent is passed back, so the upload can only come from the file named in
		// EXTRA_OUTPUT.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		return a;
	}

	@Test
	public void photoGoesUpAndPageRefreshes() throws Exception {
		WebviewActivity a = uploadFrom("https://portal.example/cmsly/moveApp/takePhoto.do?businessId=7&kind=idcard");
		awaitToast("上传成功");
		assertFalse(a.isFinishing());
		assertEquals("7", server.lastUpload().get("businessId"));
		assertEquals("idcard", server.lastUpload().get("kind"));
	}

	@Test
	public void returnBackInAnswerClosesPages() throws Exception {
		// A back=2 parameter makes the activity finish after the upload and hand back backNo 2 in
		// its result.
		WebviewActivity a = uploadFrom("https://portal.example/cmsly/moveApp/takePhoto.do?businessId=8&back=2");
		awaitToast("上传成功");
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("backNo", 0));
	}
}
