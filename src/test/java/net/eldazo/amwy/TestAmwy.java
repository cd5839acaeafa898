package net.eldazo.amwy;

import java.io.IOException;
import java.lang.reflect.Field;

import net.eldazo.ActivityCache;
import net.eldazo.amwy.tool.api.API;
import shopserver.ShopServer;

/**
 * The app as the tests and the start host it: it points the app at the shop server stand-in (started
 * once per sandbox) before API reads the setting, and clears the static API and ActivityCache, which
 * outlive one test's Application.
 */
public class TestAmwy extends Amwy {

    @Override
    public void onCreate() {
        try {
            // Must come before super.onCreate(), so API reads this server's URL when it first
            // reads the amwy.server setting.
            System.setProperty("amwy.server", ShopServer.instance().url());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        clearStatic(API.class, "mAPI");
        clearStatic(ActivityCache.class, "mManager");
        super.onCreate();
    }

    private static void clearStatic(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because the field is static; the app's next start then finds it
            // unset.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
