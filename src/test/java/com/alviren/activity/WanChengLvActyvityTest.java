package com.alviren.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WanChengLvActyvityTest {

    @Test
    public void listsEachDayOfTheArrayChengJiPassesOn() {
        // jsonshuzu carries a JSON array in which each object becomes one row with riqi, danshu
        // and wanchenglv.
        Intent intent = new Intent().putExtra("jsonshuzu",
                "[{\"riqi\":\"2024-05-01\",\"danshu\":\"12\",\"wanchenglv\":\"91%\"},{\"riqi\":\"2024-05-02\",\"danshu\":\"8\",\"wanchenglv\":\"75%\"}]");
        WanChengLvActyvity activity = Robolectric.buildActivity(WanChengLvActyvity.class, intent).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        assertEquals(2, listView.getAdapter().getCount());
        // Position 1 is the second object; a null convertView makes the adapter build a fresh row.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("2024-05-02", ((TextView) row.findViewById(R.id.riqi_tx)).getText().toString());
        assertEquals("8", ((TextView) row.findViewById(R.id.danshu_tx)).getText().toString());
        assertEquals("75%", ((TextView) row.findViewById(R.id.wanchenglv_tx)).getText().toString());
    }
}
