package net.eldazo.amwy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.eldazo.amwy.tool.api.API;
import net.eldazo.util.PreferenceUtil;
import shopserver.Catalogue;
import shopserver.ShopServer;

/**
 * Base of the app's tests: a fresh shop server state per test, and a bounded wait for the replies
 * that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ShopServer server;

    @Before
    public void resetServer() throws IOException {
        // Reset before every test, so no test sees another test's rows or recorded requests.
        server = ShopServer.instance();
        server.reset();
    }

    /**
     * Lets the requests still on their way, and those that their answers send, finish within this
     * test: an answer posted after it would land in the next test's application.
     */
    @After
    public void finishRequests() throws Exception {
        // Null means no API object exists yet, so there is no queue to drain.
        Object api = field(API.class, "mAPI", null);
        if (api == null)
            return;
        // Reaches API.mQueue, then RequestQueue.mExecutor, by name. Renaming either field makes
        // every test fail here.
        ExecutorService worker = field(field(api, "mQueue"), "mExecutor");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            // The worker is a single thread, so once this empty task finishes, every earlier
            // request has run and posted its answer.
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
            // Done only when no answer is waiting. Otherwise idle() delivers the answers, which
            // may queue new requests, and the loop repeats.
            if (main.isIdle())
                return;
            main.idle();
        }
    }

    /** The value of a field that the class declares, private ones too (owner null for a static one). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Class<?> clazz, String name, Object owner) {
        try {
            // getDeclaredField finds only fields declared by that exact class, not inherited ones.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field or an access failure becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** The value of a field that the owner's own class declares, private ones too. */
    public static <T> T field(Object owner, String name) {
        // Uses the runtime class, so fields declared by a superclass are not found.
        return field(owner.getClass(), name, owner);
    }

    /** Takes the device off the network, as the app's NetUtil sees it. */
    public static void cutNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, NetUtil.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline. Each round idles the looper first, so answers posted by the
        // worker are delivered before the check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The requests of this action that the server got, in order. */
    protected List<JSONObject> requests(String action) {
        // Copied under the server's lock, so callers can read the returned list without holding
        // it.
        synchronized (server) {
            return server.requests.stream().filter(r -> action.equals(r.getString("action"))).collect(Collectors.toList());
        }
    }

    /** The last request that the server got. */
    protected JSONObject lastRequest() {
        synchronized (server) {
            // Throws IndexOutOfBoundsException if no request has arrived yet.
            return server.requests.get(server.requests.size() - 1);
        }
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id inside the view (a row, a dialog's content...). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fragment that a FragmentPagerAdapter shows as this item of the container (found by its tag). */
    public static Fragment pagerPage(FragmentActivity activity, int containerId, long item) {
        // The tag is "android:switcher:" + containerId + ":" + item. Item is the adapter's item
        // id, which defaults to the position. Null if that page has not been created yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + containerId + ":" + item);
    }

    /** Taps the date field and sets the date in the picker that it opens. */
    public static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 2000-01-01 becomes (2000, 0, 1).
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // 按钮的点击经由主线程消息送达
    }

    /** A user registered on the server and logged in on the app (pref user_id); returns the userID. */
    protected String loggedInUser() {
        String id = String.valueOf(server.nextId());
        // The username is an 11-digit number starting with 1, so it passes StringUtil.isUsername.
        server.table("user").add(Catalogue.row("userID", id, "username", "13800000000", "password", "secret",
                "nickName", "小明", "avatar", "/Uploads/avatar/1.jpg", "sex", 1, "birthday", "2000-01-01", "idFront", "", "idVerso", ""));
        // The app treats this pref as the login. No login request is sent to the server.
        PreferenceUtil.commitString("user_id", id);
        return id;
    }

    /** Starts the screen that the given one asked to open, as Android would; fails when it opened none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        try {
            // Unchecked cast: a wrong T fails only when the caller assigns the result.
            Class<T> clazz = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(clazz, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
