/*
 * Tests the service detail screen for goods 7. After its name and service area load, buy without a
 * date or with a past date only shows a toast and starts nothing. With a date five days ahead it
 * starts the quick order marked as a service, carrying the start date and the goods.
 */
package net.eldazo.amwy.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.ui.order.QuickOrderCommitActivity;

public class ServingDetActivityTest extends AppTestCase {

    @Test
    public void aDateThenBuyOpensTheQuickOrderAsAService() {
        ServingDetActivity det = Robolectric.buildActivity(ServingDetActivity.class,
                new Intent().putExtra("goodsId", "7")).setup().get();
        waitUntil(() -> "婚纱摄影服务".equals(text(det, R.id.goods_name)));
        assertEquals("成都市区", text(det, R.id.goods_service_area));

        det.findViewById(R.id.buy_right_now).performClick();
        assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
        pickDate(det.findViewById(R.id.start_time_tv), LocalDate.now().minusDays(1));
        det.findViewById(R.id.buy_right_now).performClick();
        assertEquals("预约时间不能早于今天！", ShadowToast.getTextOfLatestToast());
        // Null shows that neither refused click started an activity.
        assertNull(shadowOf(det).getNextStartedActivity());

        String day = LocalDate.now().plusDays(5).toString();
        pickDate(det.findViewById(R.id.start_time_tv), LocalDate.parse(day));
        det.findViewById(R.id.buy_right_now).performClick();
        Intent next = shadowOf(det).getNextStartedActivity();
        // isService is read with a default of false, so true here must come from the extra.
        assertEquals(List.of(QuickOrderCommitActivity.class.getName(), "7", true, day, "7"),
                List.of(next.getComponent().getClassName(), next.getStringExtra("goodsId"), next.getBooleanExtra("isService", false),
                        next.getStringExtra("startTime"), ((Product) next.getParcelableExtra("goods")).id));
    }
}
