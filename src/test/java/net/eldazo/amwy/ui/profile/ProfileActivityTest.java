/*
 * Tests profile editing. ProfileActivity, reached from the my page, shows name, sex and birthday
 * and saves changes made through EditNameActivity, EditSexActivity and a date picker. It also
 * uploads and saves an avatar picked from the gallery. A failed upload must close the dialog and
 * show the reason. pickFromGallery, also used by AuthenticationActivityTest, plays the gallery's
 * part for any row that opens CameraDialog.
 */
package net.eldazo.amwy.ui.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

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
import java.nio.file.Files;
import java.time.LocalDate;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.main.MainActivity;

public class ProfileActivityTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps a row that opens CameraDialog, picks "gallery" and answers with the image, as the gallery would. */
    static void pickFromGallery(Activity activity, int row, Uri image) {
        activity.findViewById(row).performClick();
        Dialog camera = ShadowDialog.getLatestDialog();
        camera.findViewById(R.id.galley).performClick();
        // The dialog must already be closed when the gallery is chosen, before the pick result
        // arrives.
        assertFalse(camera.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image comes back as the data Uri of the result Intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void nameSexAndBirthdayAreSavedAndShown() {
        JSONObject user = server.first("user", "userID", loggedInUser());
        // Going through the my page, rather than building ProfileActivity alone, lets the test
        // also check the main screen's name.
        MainActivity main = MyFragmentTest.openMyPage();
        main.findViewById(R.id.manage_account).performClick();
        ProfileActivity profile = startNext(main);
        waitUntil(() -> "小明".equals(text(profile, R.id.profile_name_text)));
        // Sex and birthday are checked together as one string.
        assertEquals("男 2000-01-01", text(profile, R.id.profile_sex_text) + " " + text(profile, R.id.profile_birth_text));

        profile.findViewById(R.id.profile_username).performClick();
        EditNameActivity name = startNext(profile);
        TextView field = (TextView) name.findViewById(R.id.update_name);
        // A name of only spaces counts as empty and is refused with a toast.
        field.setText("  ");
        name.findViewById(R.id.other_text).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are trimmed, so the saved and shown name has none.
        field.setText(" 小红 ");
        name.findViewById(R.id.other_text).performClick();
        // Both the profile screen and the main screen's my page must show the new name.
        waitUntil(() -> "小红".equals(text(profile, R.id.profile_name_text)) && "小红".equals(text(main, R.id.user_name)));
        assertEquals("小红", user.getString("nickName"));

        profile.findViewById(R.id.profile_sex).performClick();
        EditSexActivity sex = startNext(profile);
        assertEquals("修改性别", text(sex, R.id.title_text));
        sex.findViewById(R.id.update_choose_girl).performClick();
        sex.findViewById(R.id.other_text).performClick();
        waitUntil(() -> "女".equals(text(profile, R.id.profile_sex_text)));
        // Choosing the girl option saves sex 2 and shows the matching label.
        assertEquals(2, user.getIntValue("sex"));

        // The birthday is shown and saved in year-month-day form, zero-padded.
        pickDate(profile.findViewById(R.id.profile_birth), LocalDate.of(1995, 6, 7));
        waitUntil(() -> "1995-06-07".equals(text(profile, R.id.profile_birth_text)));
        assertEquals("1995-06-07", user.getString("birthday"));
    }

    @Test
    public void galleryImageIsUploadedAndBecomesTheAvatar() throws IOException {
        JSONObject user = server.first("user", "userID", loggedInUser());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        File image = folder.newFile("avatar.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        pickFromGallery(profile, R.id.profile_avatar, Uri.fromFile(image));
        // The wait ends once the avatar path saved on the user row names an uploaded file.
        waitUntil(() -> server.uploads.containsKey(user.getString("avatar")));
        assertTrue(user.getString("avatar").startsWith("/Uploads/avatar/"));
        assertArrayEquals(new byte[]{1, 2, 3}, server.uploads.get(user.getString("avatar")));
    }

    @Test
    public void aFailedAvatarUploadClosesTheDialogAndSaysWhy() throws IOException {
        loggedInUser();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The file is created empty, and the upload is expected to fail with the message checked
        // below.
        pickFromGallery(profile, R.id.profile_avatar, Uri.fromFile(folder.newFile("empty.jpg")));
        Dialog uploading = field(profile, "mDialog");
        // The dialog shows while the upload runs and must close on failure too.
        assertTrue(uploading.isShowing());
        waitUntil(() -> !uploading.isShowing());
        assertEquals("Error: 没有上传文件", ShadowToast.getTextOfLatestToast());
    }
}
