/*
 * Opens the category tab of MainActivity and checks that its grid shows every server category of
 * type 0. Tapping a category opens CategoryDetActivity with that category's id and name, and its
 * first goodsList request asks only for that category. The cart icon on the main screen opens
 * CartActivity.
 */
package net.eldazo.amwy.ui.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.widget.RecyclerView;

public class CategoryFragmentTest extends AppTestCase {

    @Test
    public void gridShowsTheServersCategoriesAndATapOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The category grid is only filled after its tab is chosen.
        main.findViewById(R.id.radio_category).performClick();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.ctg_recycler);
        // The expected row count comes from the server's type-0 categories, so the test needs no
        // change when categories are added.
        int seeded = server.find("category", "type", 0).size();
        waitUntil(() -> grid.getChildCount() == seeded);
        assertEquals("童装", text(grid.getChildAt(1), R.id.category_name));

        grid.getChildAt(1).performClick();
        // Takes the detail screen from the intent the tap started.
        CategoryDetActivity det = startNext(main);
        // Child 1 is the category with id 2.
        assertEquals(2, det.ctgId);
        assertEquals("童装", text(det, R.id.title_text));
        // 列表只请求这个分类的商品
        waitUntil(() -> requests("goodsList").size() == 1);
        // The first goodsList request sends catId 2, the id of the tapped category.
        assertEquals(2, requests("goodsList").get(0).getIntValue("catId"));

        // other_image on the main screen is the cart button.
        main.findViewById(R.id.other_image).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
