package net.eldazo.amwy.ui.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.widget.RecyclerView;

public class CategoryFragmentTest extends AppTestCase {

    /** The server's requests of one action, in order. */
    private List<JSONObject> requests(String action) {
        synchronized (server) {
            return server.requests.stream().filter(r -> action.equals(r.getString("action"))).collect(Collectors.toList());
        }
    }

    @Test
    public void gridShowsTheServersCategoriesAndATapOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_category).performClick();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.ctg_recycler);
        int seeded = server.find("category", "type", 0).size();
        waitUntil(() -> grid.getChildCount() == seeded);
        assertEquals("童装", ((TextView) grid.getChildAt(1).findViewById(R.id.category_name)).getText().toString());

        grid.getChildAt(1).performClick();
        CategoryDetActivity det = startNext(main);
        assertEquals(2, det.ctgId);
        assertEquals("童装", ((TextView) det.findViewById(R.id.title_text)).getText().toString());
        // 列表只请求这个分类的商品
        waitUntil(() -> requests("goodsList").size() == 1);
        assertEquals(2, requests("goodsList").get(0).getIntValue("catId"));

        main.findViewById(R.id.other_image).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
