/*
 * Launches the app and checks that the home tab's goods list holds ten rows whose titles all come
 * from the test state's goods, then that the first title reaches the screen.
 */
package com.jason.nationalpurchase;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jason.nationalpurchase.model.MainModel;
import com.jason.nationalpurchase.ui.main.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends ShopTestCase {
    @Test
    public void launcherShowsTheStandInsGoodsOnTheHomeTab() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        RecyclerView goods = main.findViewById(R.id.recyclerView);
        waitFor("home goods", () -> rows(goods) > 1);
        List<String> shown = new ArrayList<>(), held = new ArrayList<>();
        // getData holds only data rows, so a header row never enters shown; each row is cast to
        // the goods list bean to read its title.
        for (Object o : ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData()) shown.add(((MainModel.MainGoods.ListBean) o).getTitle());
        for (State.Goods g : state.goods) held.add(g.title);
        assertEquals(10, shown.size());
        assertTrue(held.containsAll(shown));
        goods.scrollToPosition(1);
        waitFor("the first goods row on screen", () -> texts(goods).contains(shown.get(0)));
    }
}
