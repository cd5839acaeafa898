/*
 * Tests the custom-request form reached from the custom screen. It waits for the type-2 category
 * tags, fills the fields and checks the client-side rules in order. A past date is refused when
 * picked, a short phone is refused on submit, and the refused date leaves the field empty. A valid
 * submit then sends exactly one needAdd request, and the stored row is compared field by field.
 * The second test removes all type-2 categories so no tag can be chosen, and expects the submit to
 * ask for one and send nothing.
 */
package net.eldazo.amwy.ui.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class AddCustomActivityTest extends AppTestCase {

    /** Waits for the two tags (categoryList type 2), then fills the form with the given phone. */
    private static ViewGroup fill(Activity add, String phone) {
        ViewGroup tags = (ViewGroup) add.findViewById(R.id.custom_tag_layout);
        waitUntil(() -> tags.getChildCount() == 2);
        // The ids and values are paired by index, so both arrays must keep the same order and
        // length.
        int[] ids = {R.id.name_et, R.id.phone_et, R.id.address_et, R.id.attr_note_et, R.id.people_count_et, R.id.money_et};
        String[] values = {"张三", phone, "成都市武侯区", "要白色", "3", "500"};
        for (int i = 0; i < ids.length; i++)
            ((TextView) add.findViewById(ids[i])).setText(values[i]);
        return tags;
    }

    private static void submit(Activity add) {
        add.findViewById(R.id.commit_custom_tv).performClick();
    }

    @Test
    public void submitStoresTheChosenTagAndFieldsAndBadInputSendsNothing() {
        String userId = loggedInUser();
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
        custom.findViewById(R.id.other_text).performClick();
        AddCustomActivity add = startNext(custom);
        // The phone has ten digits, one short, so the first submit fails the phone check.
        ViewGroup tags = fill(add, "1391234567");
        assertEquals("婚庆", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        // Yesterday is refused at once with a toast, so the date field stays empty and fails the
        // empty-date check later.
        pickDate(add.findViewById(R.id.date_tv), LocalDate.now().minusDays(1));
        assertEquals("预约时间不能早于今天！", ShadowToast.getTextOfLatestToast());
        submit(add);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        // Refilling replaces all six fields, now with an eleven-digit phone, so the next submit
        // passes the phone check and stops at the missing date.
        fill(add, "13912345678");
        submit(add);
        assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());

        // 今天可以预约；只有这一次提交到达服务器
        String start = LocalDate.now().toString();
        pickDate(add.findViewById(R.id.date_tv), LocalDate.parse(start));
        submit(add);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only one needAdd request: the refused submits never reached the server.
        assertEquals(1, requests("needAdd").size());
        JSONObject need = server.table("need").get(0);
        // catID 4 is expected for the second tag, the one clicked, and state 2 for a new request;
        // joining the ten fields compares them in one assertion.
        assertEquals(String.join("|", userId, "4", "张三", "13912345678", "成都市武侯区", "要白色", start, "3", "500", "2"),
                String.join("|", need.getString("userID"), need.getString("catID"), need.getString("name"),
                        need.getString("mobile"), need.getString("address"), need.getString("remark"),
                        need.getString("start"), need.getString("people"), need.getString("estimate"), need.getString("state")));
    }

    @Test
    public void submitWithNoTagsLoadedAsksForOne() {
        // With every type-2 category removed, the tag layout stays empty.
        server.table("category").removeIf(c -> c.getIntValue("type") == 2);
        AddCustomActivity add = Robolectric.buildActivity(AddCustomActivity.class).setup().get();
        // Waiting for a toast after setup lets the empty tag load finish before the form is
        // filled.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        ((TextView) add.findViewById(R.id.name_et)).setText("张三");
        ((TextView) add.findViewById(R.id.phone_et)).setText("13912345678");
        ((TextView) add.findViewById(R.id.address_et)).setText("成都市武侯区");
        pickDate(add.findViewById(R.id.date_tv), LocalDate.now());
        submit(add);
        assertEquals("请选择一种需求", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("needAdd").size());
    }
}
