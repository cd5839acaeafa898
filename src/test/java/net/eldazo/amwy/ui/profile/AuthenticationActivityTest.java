package net.eldazo.amwy.ui.profile;

import static net.eldazo.amwy.ui.profile.ProfileActivityTest.pickFromGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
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
        assertEquals("请选择身份证正面图片！", ShadowToast.getTextOfLatestToast());

        // 正面：相册（Robolectric 的媒体库）给出 content:// 地址
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "front.jpg");
        Uri front = auth.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = auth.getContentResolver().openOutputStream(front)) {
            out.write(new byte[]{1});
        }
        pickFromGallery(auth, R.id.card_positive, front);
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !uploading.isShowing());
        // 反面：file:// 地址
        File back = folder.newFile("back.jpg");
        Files.write(back.toPath(), new byte[]{2});
        pickFromGallery(auth, R.id.card_back, Uri.fromFile(back));
        waitUntil(() -> !uploading.isShowing());

        auth.findViewById(R.id.other_text).performClick();
        waitUntil(() -> !user.getString("idVerso").isEmpty());
        assertTrue(user.getString("idFront").startsWith("/Uploads/idCard/"));
        assertArrayEquals(new byte[]{1}, server.uploads.get(user.getString("idFront")));
        assertArrayEquals(new byte[]{2}, server.uploads.get(user.getString("idVerso")));
    }
}
