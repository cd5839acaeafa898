/*
 * Robolectric tests of the search screen: hot keys filling a flow view, a blank query that only
 * closes the screen, and typed keys that are written to a shared-preferences file and later
 * cleared from it. Each test builds SearchActivity, clicks views by id, and takes the result
 * screen with startNext, reading its goods grid through results. Lists fill after server replies
 * arrive, so checks poll with waitUntil.
 */
package net.eldazo.amwy.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class SearchActivityTest extends AppTestCase {

    /**
     * Casts to TextView, so passing any other kind of view throws ClassCastException.
     */
    private static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    /** The goods names that a result screen shows once its grid holds n rows. */
    private static List<String> results(SResultActivity result, int n) {
        GridView grid = result.findViewById(R.id.goods_grid);
        // Only the first n children are read, in grid order, so callers compare both the names and
        // their order.
        waitUntil(() -> grid.getChildCount() == n);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++)
            names.add(text(grid.getChildAt(i).findViewById(R.id.name)));
        return names;
    }

    /**
     * Returns an empty string when the file is missing or unreadable, so the contains checks in
     * waitUntil stay false and keep polling instead of throwing.
     */
    private static String prefsOnDisk(File file) {
        try {
            return file.exists() ? Files.readString(file.toPath()) : "";
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void hotKeysShowAndATapShowsItsMatches() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = search.findViewById(R.id.search_hot_flow);
        // Three hot keys are expected; index 1 is the second one, whose text is then checked and
        // tapped.
        waitUntil(() -> hot.getChildCount() == 3);
        assertEquals("童装", text(hot.getChildAt(1)));

        hot.getChildAt(1).performClick();
        // built before the looper idles, so the fragment registers before the reply
        SResultActivity result = startNext(search);
        assertEquals("童装", text(result.findViewById(R.id.title_text)));
        assertEquals(List.of("蓝色童装套装", "格子童装衬衫"), results(result, 2));
    }

    @Test
    public void blankKeyOnlyCancels() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_content)).setText("  ");
        // A key of only spaces leaves the button reading as cancel, so the screen treats the key
        // as blank after trimming.
        assertEquals("取消", text(search.findViewById(R.id.search_cancel)));
        search.findViewById(R.id.search_cancel).performClick();
        assertTrue(search.isFinishing());
        // No request with action "search" was recorded, so cancelling never queried the server.
        assertTrue(requests("search").isEmpty());
    }

    @Test
    public void searchedKeysReachThePrefsFileAndClearEmptiesIt() {
        File file = null;
        // Each key gets its own new search screen, so the second screen starts with the history
        // the first one saved.
        for (String key : new String[]{"礼服", "童装"}) {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            file = new File(search.getDataDir(), "shared_prefs/search_his.xml");
            ((EditText) search.findViewById(R.id.search_content)).setText(key);
            search.findViewById(R.id.search_cancel).performClick();
            SResultActivity result = startNext(search);
            // Only the first key's grid is checked; the second pass exists to add a second key to
            // the history.
            if (key.equals("礼服"))
                assertEquals(List.of("白色长款礼服", "红色短款礼服", "黑色西装礼服"), results(result, 3));
        }
        // the second screen read the first key back and added its own
        File prefs = file;
        waitUntil(() -> prefsOnDisk(prefs).contains("礼服") && prefsOnDisk(prefs).contains("童装"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup history = search.findViewById(R.id.search_his_recycler);
        // A new screen lists both stored keys as two rows.
        waitUntil(() -> history.getChildCount() == 2);
        search.findViewById(R.id.search_clear_his).performClick();
        waitUntil(() -> history.getChildCount() == 0);
        // After clearing, the file still holds a search_key entry but neither key, so clearing
        // rewrites the entry rather than deleting the file.
        waitUntil(() -> prefsOnDisk(prefs).contains("search_key") && !prefsOnDisk(prefs).contains("礼服")
                && !prefsOnDisk(prefs).contains("童装"));
    }
}
