package net.eldazo.amwy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.eldazo.amwy.tool.api.API;
import net.eldazo.connect.RequestQueue;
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
        server = ShopServer.instance();
        server.reset();
    }

    /**
     * Lets the requests still on their way, and those that their answers send, finish within this
     * test: an answer posted after it would land in the next test's application.
     */
    @After
    public void finishRequests() throws Exception {
        Object api = field(API.class, "mAPI", null);
        if (api == null)
            return;
        ExecutorService worker = (ExecutorService) field(RequestQueue.class, "mExecutor", field(API.class, "mQueue", api));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
            if (main.isIdle())
                return;
            main.idle();
        }
    }

    private static Object field(Class<?> clazz, String name, Object owner) throws ReflectiveOperationException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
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

    /** A user registered on the server and logged in on the app (pref user_id); returns the userID. */
    protected String loggedInUser() {
        String id = String.valueOf(server.nextId());
        server.table("user").add(Catalogue.row("userID", id, "username", "13800000000", "password", "secret",
                "nickName", "小明", "avatar", "/Uploads/avatar/1.jpg", "sex", 1, "birthday", "2000-01-01", "idFront", "", "idVerso", ""));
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
            Class<T> clazz = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(clazz, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
