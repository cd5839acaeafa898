/*
 * Covers the two uses of RegisterActivity opened from LoginActivity: registering a new phone
 * number, and setting a new password for an existing one. Both ask the server for an SMS code,
 * read the code the server stored, and confirm it with a password. Registering logs the user in
 * and opens MainActivity; a reset leaves the login to the login screen.
 */
package net.eldazo.amwy.ui.register;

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
import net.eldazo.amwy.ui.login.LoginActivity;
import net.eldazo.amwy.ui.login.LoginActivityTest;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.util.PreferenceUtil;
import shopserver.Catalogue;

public class RegisterActivityTest extends AppTestCase {

    /**
     * The phone number, used as the username in every request.
     */
    private static final String PHONE = "13912345678";

    /**
     * The login screen is kept so the register test can check that it closes too, and the reset
     * test can log in on it.
     */
    private LoginActivity login;
    private RegisterActivity reg;

    /** Login, then its register (other_text) or forgotten-password (forget_psd) link. */
    private void openFromLogin(int link) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        reg = startNext(login);
    }

    private void type(int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    /** Asks for a code and returns the one the server stored for the phone. */
    private String getCode() {
        type(R.id.reg_phone, PHONE);
        reg.findViewById(R.id.reg_get_code).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's sms table row for the phone.
        return server.first("sms", "username", PHONE).getString("code");
    }

    private void confirm(String code, String password) {
        type(R.id.reg_code, code);
        type(R.id.reg_psd, password);
        reg.findViewById(R.id.reg_sure).performClick();
    }

    @Test
    public void registerCreatesTheUserAndOpensMain() {
        openFromLogin(R.id.other_text);
        assertEquals("注册", text(reg, R.id.title_text));
        String code = getCode();
        // Request 0 is the code request; request 1 below is the registration attempt.
        assertEquals("setSMS", server.requests.get(0).getString("action"));
        // 60 s countdown on the button
        assertFalse(reg.findViewById(R.id.reg_get_code).isEnabled());
        // While disabled, the button shows a countdown label.
        assertTrue(text(reg, R.id.reg_get_code).startsWith("重新获取("));

        // The wrong code only has to differ from the real one, so 111111 replaces 000000 when the
        // server happened to issue 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        confirm(wrong, "newpw1");
        waitUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("reg", server.requests.get(1).getString("action"));
        // A refused code must create no user.
        assertNull(server.first("user", "username", PHONE));

        confirm(code, "newpw1");
        waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        JSONObject user = server.first("user", "username", PHONE);
        assertEquals("newpw1", user.getString("password"));
        // The new user's id is saved under user_id, the same key the reset test reads to see a
        // login.
        assertEquals(user.getString("userID"), PreferenceUtil.getString("user_id", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // Both screens close, so the login screen is not left behind MainActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetFromLoginSetsAPasswordThatLogsIn() {
        // An existing user with id 7 and an old password.
        server.table("user").add(Catalogue.row("userID", "7", "username", PHONE, "password", "old123"));
        openFromLogin(R.id.forget_psd);
        assertEquals("设置密码", text(reg, R.id.title_text));
        String code = getCode();
        confirm(code, "new456");
        waitUntil(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // not signed in: the server finds the user by name alone
        assertEquals("setUserSMS", server.requests.get(0).getString("action"));
        assertEquals("pwdEdit", server.requests.get(1).getString("action"));
        assertFalse(server.requests.get(0).containsKey("userId"));
        assertFalse(server.requests.get(1).containsKey("userId"));

        // Logging in with the new password stores user id 7, which proves the reset changed the
        // existing row.
        LoginActivityTest.logIn(login, PHONE, "new456");
        waitUntil(() -> "7".equals(PreferenceUtil.getString("user_id", null)));
    }
}
