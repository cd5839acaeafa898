/*
 * Opens ActActivity for banner 1, using the row stored in the server's banner table, and checks
 * its title and grid of goods. Tapping a goods entry of type 1 opens GoodsDetActivity and one of
 * type 2 opens ServingDetActivity, each with the goods id as the goodsId extra.
 */
package net.eldazo.amwy.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Banner;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;

public class ActActivityTest extends AppTestCase {

    @Test
    public void gridHoldsTheBannersGoodsAndTapsOpenByType() {
        // Passing the server row through its JSON string into Banner gives the activity the same
        // fields the server holds.
        Banner banner = JSON.parseObject(server.first("banner", "id", "1").toJSONString(), Banner.class);
        ActActivity act = Robolectric.buildActivity(ActActivity.class, new Intent().putExtra("banner", banner)).setup().get();
        assertEquals("春季礼服节", text(act, R.id.title_text));
        RecyclerView grid = act.findViewById(R.id.act_recycler);
        // banner 1: goods 1, 2 (type 1) and 7 (type 2)
        waitUntil(() -> grid.getChildCount() == 3);
        // Child 1 is the second goods of the banner, goods 2, in the order the server returns
        // them.
        assertEquals("红色短款礼服", text(grid.getChildAt(1), R.id.detail_product_name));

        grid.getChildAt(0).performClick();
        // Each read takes the next started intent off the queue, so the read after the second tap
        // sees only that tap's intent.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(GoodsDetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goodsId"));
        grid.getChildAt(2).performClick();
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(ServingDetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("goodsId"));
    }
}
