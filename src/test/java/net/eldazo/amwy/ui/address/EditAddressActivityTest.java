/*
 * Tests the address form: checks run in a fixed order before anything is sent, adding a new
 * address is reached from the list's add button, and editing an existing one fills the form and
 * keeps its area. save taps the title-bar button and returns the latest toast, so each invalid tap
 * reports the first field that fails. After a save succeeds, the edit screen finishes and the list
 * reloads from the server.
 */
package net.eldazo.amwy.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.widget.RecyclerView;

public class EditAddressActivityTest extends AppTestCase {

    /**
     * Sets the text directly, with no key events, which is enough for the form to read it on save.
     */
    private static void type(EditAddressActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps save and returns the toast it shows. */
    private static String save(EditAddressActivity activity) {
        activity.findViewById(R.id.other_text).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anInvalidFormSendsNothing() {
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        assertEquals("新建收货地址", text(edit, R.id.title_text));
        assertEquals("保存", text(edit, R.id.other_text));
        // Each save reports only the first failing check: name, phone, phone format, area, then
        // street address.
        assertEquals("收货人不能为空", save(edit));
        type(edit, R.id.add_addr_name, "张三");
        assertEquals("电话不能为空", save(edit));
        type(edit, R.id.add_addr_phone, "12345");
        // A five-digit number fails the mobile-number format check, not the empty check.
        assertEquals("请输入正确手机号码", save(edit));
        type(edit, R.id.add_addr_phone, "13811112222");
        assertEquals("请选择区域", save(edit));
        edit.findViewById(R.id.add_addr_area).performClick();
        // Confirming the area dialog without changing it keeps its default selection, which the
        // adding test shows is stored as the Qingyang district of Chengdu.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("请输入详细地址", save(edit));
        // Every failure is caught on the device, so the server receives no request.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void addingStoresTheCityAndDistrictAndReloadsTheList() {
        loggedInUser();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Waits for the list's first load, so the index of each later request is predictable.
        waitUntil(() -> server.requests.size() == 1);
        list.findViewById(R.id.add_address_btn).performClick();
        // Takes the edit screen from the intent the add button started.
        EditAddressActivity edit = startNext(list);
        assertEquals("新建收货地址", text(edit, R.id.title_text));

        type(edit, R.id.add_addr_name, "张三");
        type(edit, R.id.add_addr_phone, "13811112222");
        edit.findViewById(R.id.add_addr_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        type(edit, R.id.add_addr_area_name, "人民路1号");
        ((CheckBox) edit.findViewById(R.id.add_addr_checkbox)).setChecked(true);
        save(edit);

        // The screen finishes only after the server has answered the add request.
        waitUntil(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = server.table("address").get(0);
        assertEquals("四川省成都市青羊区", row.getString("area"));
        assertEquals("人民路1号", row.getString("address"));
        assertEquals("张三", row.getString("name"));
        assertEquals(2, row.getIntValue("state"));
        // The list reloads after the save and must now show the single new row.
        AddressActivityTest.open(list, 1);
    }

    @Test
    public void editingUnchangedAreaKeepsIt() {
        String userId = loggedInUser();
        // Address id 7 is stored with state 2, so the form should open with its default box
        // ticked.
        AddressActivityTest.store(server, userId, "7", "张三", "13811112222", "四川省成都市武侯区", "科华路9号", 2);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = AddressActivityTest.open(list, 1);
        AddressActivityTest.row(rows, 0, R.id.edit_tv).performClick();
        // Takes the edit screen from the intent the row's edit button started.
        EditAddressActivity edit = startNext(list);

        assertEquals("编辑收货地址", text(edit, R.id.title_text));
        assertEquals("张三", text(edit, R.id.add_addr_name));
        assertEquals("13811112222", text(edit, R.id.add_addr_phone));
        // The area is shown as one text, exactly as stored, before any picker is opened.
        assertEquals("四川省成都市武侯区", text(edit, R.id.add_addr_area));
        assertEquals("科华路9号", text(edit, R.id.add_addr_area_name));
        assertTrue(((CheckBox) edit.findViewById(R.id.add_addr_checkbox)).isChecked());

        type(edit, R.id.add_addr_name, "王五");
        save(edit);
        waitUntil(edit::isFinishing);
        // Request 0 is the list's first load, so request 1 is the save.
        JSONObject sent = server.requests.get(1);
        assertEquals("addressEdit", sent.getString("action"));
        // addId carries the id of the row being edited, so the server changes that row instead of
        // adding a new one.
        assertEquals("7", sent.getString("addId"));
        JSONObject row = server.table("address").get(0);
        // The area picker was never opened, so the stored area is sent back unchanged.
        assertEquals("四川省成都市武侯区", row.getString("area"));
        assertEquals("王五", row.getString("name"));
        // the list reloads with the new name
        waitUntil(() -> server.requests.size() == 3 && rows.getChildCount() == 1
                && "王五".equals(((TextView) AddressActivityTest.row(rows, 0, R.id.name_tv)).getText().toString()));
    }
}
