/*
 * Exercises identity-card upload on AuthenticationActivity. Each card side is picked from the
 * gallery or captured with the camera, then uploaded while a progress dialog shows. Submit refuses
 * until both sides are present, then stores both upload paths on the user row. The gallery path
 * goes through ProfileActivityTest.pickFromGallery; the camera path answers the capture intent
 * directly.
 */
package net.eldazo.amwy.ui.profile;

import static net.eldazo.amwy.ui.profile.ProfileActivityTest.pickFromGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class AuthenticationActivityTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bothSidesAreUploadedAndSaved() throws IOException {
        JSONObject user = server.first("user", "userID", loggedInUser());
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        auth.findViewById(R.id.other_text).performClick();
        // Submitting with no image at all names the front side first.
        assertEquals("请选择身份证正面图片！", ShadowToast.getTextOfLatestToast());

        // 正面：相册（Robolectric 的媒体库）给出 content:// 地址
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "front.jpg");
        Uri front = auth.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = auth.getContentResolver().openOutputStream(front)) {
            out.write(new byte[]{1});
        }
        pickFromGallery(auth, R.id.card_positive, front);
        // The dialog reference is taken right after the front pick, and the back pick's wait
        // reuses the same reference.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !uploading.isShowing());
        // 反面：file:// 地址
        File back = folder.newFile("back.jpg");
        Files.write(back.toPath(), new byte[]{2});
        pickFromGallery(auth, R.id.card_back, Uri.fromFile(back));
        waitUntil(() -> !uploading.isShowing());

        auth.findViewById(R.id.other_text).performClick();
        // The wait rereads the back path on the user row until the submit has filled it in.
        waitUntil(() -> !user.getString("idVerso").isEmpty());
        assertTrue(user.getString("idFront").startsWith("/Uploads/idCard/"));
        // The two sides hold different bytes, so each stored path is shown to point at its own
        // side's file.
        assertArrayEquals(new byte[]{1}, server.uploads.get(user.getString("idFront")));
        assertArrayEquals(new byte[]{2}, server.uploads.get(user.getString("idVerso")));
    }

    @Test
    public void aCancelledCaptureOfTheBackUploadsNothing() throws IOException {
        loggedInUser();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // field reads the private tempFile by name, the file that a camera capture is read from.
        File photo = field(auth, "tempFile");
        // Files.write fails on a missing directory, so the parent is created first.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1});
        Dialog uploading = field(auth, "mProgressDialog");
        for (int side : new int[]{R.id.card_positive, R.id.card_back}) {
            auth.findViewById(side).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
            ShadowActivity.IntentForResult capture = shadowOf(auth).getNextStartedActivityForResult();
            boolean front = side == R.id.card_positive;
            // Only the front capture succeeds; the back capture is cancelled and returns no data.
            shadowOf(auth).receiveResult(capture.intent, front ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            waitUntil(() -> !uploading.isShowing());
        }
        // 只有正面上传了，反面仍要选择
        assertEquals(1, server.uploads.size());
        auth.findViewById(R.id.other_text).performClick();
        assertEquals("请选择身份证反面图片！", ShadowToast.getTextOfLatestToast());
    }
}
