package net.eldazo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.popup.StringTypeAdapter;
import net.eldazo.widget.RecyclerView;

public class BaseAdapterTest extends AppTestCase {

    @Test
    public void rowClickReachesTheListenerWithItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StringTypeAdapter adapter = new StringTypeAdapter(activity, "租赁", "服务", "全部");
        final List<Integer> clicked = new ArrayList<>();
        adapter.setItemClickListener(new RecyclerView.ItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        waitUntil(() -> list.getChildCount() == 3);

        View row = list.getChildAt(2);
        assertEquals("全部", text(row, R.id.textView1));
        assertTrue(row.performClick());
        assertEquals(List.of(2), clicked);
    }
}
