package com.evvalio.unlock.server;

import static com.evvalio.unlock.server.AppUnderTest.bindNewUser;
import static com.evvalio.unlock.server.AppUnderTest.until;
import static com.evvalio.unlock.server.AppUnderTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.activity.dailyShop.Daily_Shop_Activity;
import com.evvalio.unlock.ui.activity.dailyShop.Dailyshop_duihuan_huafei_activity;
import com.evvalio.unlock.ui.activity.dailyShop.Dailyshop_order_info_activity;
import com.evvalio.unlock.ui.activity.userInfo.Income_statement_activity;
import com.evvalio.unlock.utils.CtrAsyncHttpResponseResult;
import com.evvalio.unlock.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Coins and the shop against the server stand-in: balance, goods, buying and the order list. */
@RunWith(RobolectricTestRunner.class)
public class CoinsShopJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppUnderTest.start();
    }

    @Test
    public void incomeStatementShowsTheBalanceAndItsGains() throws Exception {
        bindNewUser("13800000011", "secret");
        Activity activity = Robolectric.buildActivity(Income_statement_activity.class).setup().get();
        ListView list = activity.findViewById(R.id.income_list);
        until("the income list", () -> list.getAdapter() != null);
        assertEquals("0.50元", ((TextView) activity.findViewById(R.id.income_user_balance)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("绑定手机", ((TextView) row.findViewById(R.id.income_item_from)).getText().toString());
    }

    @Test
    public void goodsListShowsTheServersStockAndOpensTheExchange() throws Exception {
        bindNewUser("13800000012", "secret");
        Activity shop = Robolectric.buildActivity(Daily_Shop_Activity.class).setup().get();
        ListView list = ((Daily_Shop_Activity) shop).getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.dailyshop_list);
        until("the goods", () -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5角话费体验", ((TextView) row.findViewById(R.id.dailyshop_list_name)).getText().toString());
        assertEquals("0.50元", ((TextView) row.findViewById(R.id.dailyshop_list_price)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.dailyshop_list_kucun)).getText().toString().contains("100"));

        row.findViewById(R.id.dailyshop_list_duihuan).performClick();
        Intent exchange = Shadows.shadowOf(shop).getNextStartedActivity();
        assertEquals(Dailyshop_duihuan_huafei_activity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("600", exchange.getStringExtra("id"));
    }

    @Test
    public void buyingRefusesEmptyStockAndShortBalanceThenOrdersOnceAndListsTheOrder() throws Exception {
        bindNewUser("13800000013", "secret");
        buy("612", R.string.shop_duihuan_typeString_qq, "12345678");
        until("the stock refusal", () -> withText(ShadowDialog.getLatestDialog(), app.getString(R.string.order_fail_dialog_toast)) != null);

        buy("601", R.string.shop_duihuan_typeString_huafei, "13800000013");
        until("the balance refusal", () -> ShadowToast.showedToast(CtrAsyncHttpResponseResult.RESULT_STRING_GAINS_NOT_ENOUGH));

        Activity screen = buy("600", R.string.shop_duihuan_typeString_huafei, "13800000013");
        until("the order", () -> UserUtil.getAvailCoinFromLocal() == 0);
        Dialog done = ShadowDialog.getLatestDialog();

        // The screen lets one order through a minute (on the wall clock); its guard is wound back.
        Field guard = Dailyshop_duihuan_huafei_activity.class.getDeclaredField("Clicktime");
        guard.setAccessible(true);
        guard.setLong(screen, 0);
        screen.findViewById(R.id.shop_duihuan_button).performClick();
        until("the repeat refusal", () -> ShadowToast.showedToast(app.getString(R.string.order_yitijiao)));
        assertEquals(0, UserUtil.getAvailCoinFromLocal());

        withText(done, app.getString(R.string.order_success_dialog_rightbut)).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        Activity orders = Robolectric.buildActivity(Dailyshop_order_info_activity.class, next).setup().get();
        ListView list = orders.findViewById(R.id.dailyshop_list);
        until("the order list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5角话费体验", ((TextView) row.findViewById(R.id.dailyshop_list_name)).getText().toString());
    }

    /** Opens the exchange screen as the goods list does and submits the number typed. */
    private Activity buy(String id, int type, String number) {
        Intent intent = new Intent(app, Dailyshop_duihuan_huafei_activity.class).putExtra("id", id)
                .putExtra("type", app.getString(type)).putExtra("pricesString", "0.50").putExtra("nameString", id);
        Activity activity = Robolectric.buildActivity(Dailyshop_duihuan_huafei_activity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.shop_duihuan_edt)).setText(number);
        activity.findViewById(R.id.shop_duihuan_button).performClick();
        return activity;
    }
}
