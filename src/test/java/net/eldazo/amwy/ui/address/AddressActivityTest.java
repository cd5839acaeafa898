/*
 * Tests the address list screen against two addresses stored for the logged-in user. It covers how
 * rows are drawn, how the default is ticked, returning a picked address, deleting a row, moving
 * the default and reloading into an empty list. A state of 2 marks the default address and 1 marks
 * any other, as the checkbox assertions show. The store, open and row helpers are also used by
 * EditAddressActivityTest.
 */
package net.eldazo.amwy.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Address;
import net.eldazo.widget.RecyclerView;
import shopserver.Catalogue;
import shopserver.ShopServer;

public class AddressActivityTest extends AppTestCase {

    /**
     * Holds the id of the logged-in user from the setup method, so the stored rows belong to the
     * user the screen loads.
     */
    private String userId;

    /**
     * The rows are stored before any activity is built, so the first load already returns both
     * addresses.
     */
    @Before
    public void twoAddresses() {
        userId = loggedInUser();
        store(server, userId, "1", "张三", "13811112222", "四川省成都市青羊区", "人民路1号", 2);
        store(server, userId, "2", "李四", "13933334444", "四川省成都市武侯区", "科华路9号", 1);
    }

    /** An address of the user stored on the server. */
    public static void store(ShopServer server, String userId, String id, String name, String mobile, String area,
                             String address, int state) {
        // Catalogue.row takes the arguments as alternating key and value pairs; state is kept as
        // an int, and the tests later read it with getIntValue.
        server.table("address").add(Catalogue.row("id", id, "userId", userId, "name", name, "mobile", mobile,
                "area", area, "address", address, "state", state));
    }

    /** Opens the list and waits for its rows. */
    static RecyclerView open(Activity activity, int rows) {
        // This is the app's own RecyclerView widget, so the cast is to
        // net.eldazo.widget.RecyclerView.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.address_recycler);
        // Rows are added after an asynchronous load, so the method polls until the child count is
        // exactly the expected number.
        waitUntil(() -> list.getChildCount() == rows);
        return list;
    }

    static View row(RecyclerView list, int i, int id) {
        // Looks up a view by id inside the i-th laid-out child, which works only while every row
        // is on screen.
        return list.getChildAt(i).findViewById(id);
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i, id)).getText().toString();
    }

    private static boolean checked(RecyclerView list, int i) {
        return ((CheckBox) row(list, i, R.id.checkbox)).isChecked();
    }

    @Test
    public void listShowsEachAddressAndChecksTheDefault() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        assertEquals("收货地址", text(activity, R.id.title_text));
        assertEquals("张三", text(list, 0, R.id.name_tv));
        assertEquals("13811112222", text(list, 0, R.id.phone_tv));
        // The address line is the area followed directly by the street, with no separator.
        assertEquals("四川省成都市青羊区人民路1号", text(list, 0, R.id.address_tv));
        assertEquals("李四", text(list, 1, R.id.name_tv));
        assertEquals("四川省成都市武侯区科华路9号", text(list, 1, R.id.address_tv));
        // The first stored address has state 2, so its box is ticked; the second has state 1, so
        // its box is not.
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));
    }

    @Test
    public void tappingARowReturnsThatAddress() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Child 1 is the second stored address, id 2, so the returned extra should hold exactly
        // that address.
        open(activity, 2).getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the caller gets it through a parcel, as across processes
        Parcel parcel = Parcel.obtain();
        // Writing the result to a parcel and reading it back checks that Address survives
        // marshalling, not just an in-memory hand-off.
        shadowOf(activity).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras read back from a parcel need a class loader that can find Address before
        // getParcelableExtra can rebuild it.
        result.setExtrasClassLoader(Address.class.getClassLoader());
        Address address = result.getParcelableExtra("address");
        assertEquals("2", address.id);
        assertEquals("李四", address.name);
        assertEquals("13933334444", address.mobile);
        assertEquals("四川省成都市武侯区", address.area);
        assertEquals("科华路9号", address.address);
        // The state of 1 comes back as well, so the caller can tell this address is not the
        // default.
        assertEquals(1, address.state);
    }

    @Test
    public void deleteRemovesTheRowOnServerAndScreen() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        // Deletes the first row, id 1, so only id 2 should remain on the server and on screen.
        row(list, 0, R.id.delete_tv).performClick();

        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server table changes when the delete request is handled, which the waitUntil above
        // has already waited for.
        assertEquals(1, server.table("address").size());
        assertEquals("2", server.table("address").get(0).getString("id"));
        assertEquals("李四", text(list, 0, R.id.name_tv));
    }

    @Test
    public void checkingARowMakesItTheOnlyDefault() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        // Ticks the second row's box, which should make address id 2 the default and clear the
        // first one.
        row(list, 1, R.id.checkbox).performClick();

        // The server applies the change asynchronously; afterwards table index 1 (id 2) has state
        // 2 and index 0 (id 1) has state 1.
        waitUntil(() -> server.table("address").get(1).getIntValue("state") == 2);
        assertEquals(1, server.table("address").get(0).getIntValue("state"));
        // The ticks are redrawn after the reply arrives, so the test waits before checking them.
        waitUntil(() -> !checked(list, 0));
        assertTrue(checked(list, 1));
    }

    @Test
    public void aRefreshThatComesBackEmptyClearsTheRows() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        server.table("address").clear();   // both deleted elsewhere
        activity.sendBroadcast(new Intent("Notify_Address_List"));   // as a save sends it
        // Two addressList requests are the first load and the reload the broadcast starts; the
        // empty reply must remove both rows, not leave stale ones.
        waitUntil(() -> requests("addressList").size() == 2 && list.getChildCount() == 0);
    }
}
