/*
 * Tests posting a show: a photo is picked from a fake gallery, uploaded, and the show record
 * stored on the server names that upload. A second test feeds an empty image straight into the
 * post screen and checks that a failed upload closes the progress dialog, shows the server's
 * error, and sends no show. The picker and post screens are linked by hand through Robolectric's
 * result plumbing.
 */
package net.eldazo.amwy.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.photopick.ImageInfo;
import net.eldazo.amwy.ui.photopick.PhotoPickActivity;

public class PostShowActivityTest extends AppTestCase {

    /** The device's gallery: MediaStore's images, one real image file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider instance.
         */
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "width", "height"});
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri))
                cursor.addRow(new Object[]{1L, image.getAbsolutePath(), 1, 1});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedPhotoIsUploadedAndTheShowNamesIt() throws Exception {
        String user = loggedInUser();
        ShowFragment feed = ShowFragmentTest.openFeed();
        feed.getView().findViewById(R.id.other_text).performClick();
        PostShowActivity post = startNext(feed.getActivity());
        GridView grid = (GridView) post.findViewById(R.id.show_images_gridview);
        // At first the grid holds only the add cell.
        waitUntil(() -> grid.getChildCount() == 1);

        // “添加”格打开相册，最多3张
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pickRequest = shadowOf(post).getNextStartedActivityForResult();
        // The default of 0 means the check passes only if the picker is asked for at most 3
        // photos.
        assertEquals(3, pickRequest.intent.getIntExtra(PhotoPickActivity.EXTRA_MAX, 0));
        // 相册里一张真实的图片（1x1 PNG）
        Gallery.image = new File(post.getFilesDir(), "gallery.png");
        Files.write(Gallery.image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // The provider is registered after the file is written, so the picker's query finds a real
        // file.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // The picker is built from the captured request intent, just as the post screen asked for
        // it.
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, pickRequest.intent).setup().get();
        GridView photos = (GridView) pick.findViewById(R.id.photo_pick_grid);
        waitUntil(() -> photos.getChildCount() == 1);
        // Selects the only photo, then confirms through other_text.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        pick.findViewById(R.id.other_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Hands the picker's result intent back to the post screen; the captured request intent
        // lets Robolectric match the request code.
        shadowOf(post).receiveResult(pickRequest.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        // 一张图加“添加”格
        waitUntil(() -> grid.getChildCount() == 2);
        ((EditText) post.findViewById(R.id.show_content_et)).setText("新裙子到了");
        post.findViewById(R.id.other_text).performClick();
        waitUntil(post::isFinishing);

        // Exactly one file reached the server.
        assertEquals(1, server.uploads.size());
        JSONObject show = server.first("show", "userId", user);
        assertEquals("新裙子到了", show.getString("speechContents"));
        // speechImages holds the server-side key of that single upload.
        assertEquals(server.uploads.keySet().iterator().next(), show.getString("speechImages"));
        // videoId 1 is the video the feed was showing.
        assertEquals(1, show.getIntValue("videoId"));
    }

    /** An empty picture: the real decoder (native graphics) cannot read it, so an empty file is uploaded. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedPictureUploadClosesTheDialogAndSaysWhy() throws Exception {
        loggedInUser();
        PostShowActivity post = Robolectric.buildActivity(PostShowActivity.class).setup().get();
        File empty = new File(post.getFilesDir(), "empty.jpg");
        assertTrue(empty.createNewFile());
        // Skips the picker: the result with an empty file is delivered through onActivityResult
        // with request code 1.
        ArrayList<ImageInfo> picked = new ArrayList<>(List.of(new ImageInfo(empty.getAbsolutePath())));
        post.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        ((EditText) post.findViewById(R.id.show_content_et)).setText("新裙子到了");
        post.findViewById(R.id.other_text).performClick();
        // Reads the private progress dialog by reflection, so the test can wait for it to close.
        Dialog posting = field(post, "mDialog");
        waitUntil(() -> !posting.isShowing());
        assertEquals("Error: 没有上传文件", ShadowToast.getTextOfLatestToast());
        // The failed upload means the show itself is never sent.
        assertEquals(0, requests("speechAdd").size());
    }
}
