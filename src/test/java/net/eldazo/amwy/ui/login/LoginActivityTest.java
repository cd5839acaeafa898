/*
 * Tests the login screen. A matching user stores its id in preferences, shows a toast, starts the
 * main screen and finishes. A wrong password shows the server's message and stays. Blank fields
 * are refused locally without any request, and a stored user id goes straight to main on open.
 * logIn is public so other tests can fill and submit the form.
 */
package net.eldazo.amwy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.util.PreferenceUtil;
import shopserver.Catalogue;

public class LoginActivityTest extends AppTestCase {

    /**
     * Set by open, so each test and logIn share the same screen.
     */
    private LoginActivity login;

    private LoginActivity open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    public static void logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_psd)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    private void addUser() {
        // Seeds the only user that these tests log in as.
        server.table("user").add(Catalogue.row("userID", "7", "username", "13900000001", "password", "pw123"));
    }

    @Test
    public void goodLoginStoresUserAndOpensMain() {
        addUser();
        open();
        logIn(login, "13900000001", "pw123");
        // The started activity comes only after the login reply, so this waits for it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals("7", PreferenceUtil.getString("user_id", null));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        addUser();
        open();
        logIn(login, "13900000001", "wrong");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A refused login leaves no user id stored.
        assertNull(PreferenceUtil.getString("user_id", null));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        open();
        // A password of only spaces counts as empty.
        logIn(login, "13900000001", "  ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "", "pw123");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        // the next full login is the first request the server sees
        logIn(login, "13900000001", "pw123");
        // The two refused attempts sent nothing, so the first request the server sees is this
        // login.
        waitUntil(() -> server.requests.size() == 1);
        JSONObject req = server.requests.get(0);
        assertEquals("login", req.getString("action"));
        assertEquals("13900000001", req.getString("username"));
    }

    @Test
    public void aStoredUserGoesStraightToMain() {
        // With user_id already stored, opening alone starts main without any login.
        PreferenceUtil.commitString("user_id", "7");
        open();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
