/*
 * Drives the app against StandInServer through AppHost and checks that gifts and purchases change
 * diamond balances as expected. giftPanel logs in two users and opens the gift panel on the
 * receiver's profile. The tests then send a gift, try one priced beyond the balance, buy store
 * items into the backpack, and go through the payment channels of a recharge order. Each test
 * checks the balance the server stores, which starts at 100 for a new account.
 */
package com.torvedor.meetassemble;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvedor.meet.activity.MainActivity;
import com.torvedor.meet.activity.WebActivity;
import com.app.activity.CoreActivity;
import com.app.controller.AppServices;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.User;
import com.app.widget.views.GiftView;
import com.torvedor.xunhuan.activity.GiftStoreActivity;
import com.torvedor.xunhuan.activity.MyBackpackActivity;
import com.torvedor.xunhuan.activity.MyGiftActivity;
import com.torvedor.xunhuan.activity.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts and paying against the stand-in server: send, too few diamonds, gift store, recharge orders. */
@RunWith(RobolectricTestRunner.class)
public class GiftPayTest {

    /** Logs in a receiver and then the sender, starts the app and opens the gift panel on the receiver's profile. */
    private static GiftView giftPanel(AppHost host, String sender, String receiver) throws Exception {
        // The receiver logs in first, only to get its user id. The sender logs in last, so it is
        // the current user when the app launches.
        User to = StartTest.login(host, receiver);
        StartTest.login(host, sender);
        host.launch();
        host.run(1500);
        // Opening the profile by app URL reaches it without navigating through the main screen.
        AppServices.getControllerRegistry().openUrl("app://users/profile?user_id=" + to.getId());
        Activity profile = host.runUntil(UserDetailActivity.class, 5000);
        profile.findViewById(R.id.iv_send_gift).performClick();
        host.run(1500);
        // The panel is read from the profile's layout after the send-gift button has opened it.
        return profile.findViewById(R.id.gift_view);
    }

    @Test
    public void sendingAGiftOnAProfileSpendsDiamonds() throws Exception {
        AppHost host = new AppHost();
        GiftView panel = giftPanel(host, "13912000001", "13912000002");
        panel.findViewById(R.id.tv_give).performClick();
        host.run(1500);
        StandInServer server = AppHost.server();
        // the first gift of the gifts tab costs 1 diamond; new accounts hold 100
        assertEquals(99, server.getDiamonds(server.getUserId("13912000001")));
        // The client's copy of the balance must match the server's after the send.
        assertEquals(99, Integer.parseInt(AppServices.getUserController().getCurrentUser().getDiamond()));
        // my gifts lists the gift sent
        AppServices.getControllerRegistry().openGiftPage();
        RecyclerView sent = host.runUntil(MyGiftActivity.class, 3000).findViewById(R.id.recyclerview);
        // The extra second lets the list's request answer before the item count is read.
        host.run(1000);
        assertEquals(1, sent.getAdapter().getItemCount());
        // and the sender's own page counts it
        AppServices.getControllerRegistry().openUrl("app://users/profile?user_id=" + server.getUserId("13912000001"));
        Activity mine = host.runUntil(UserDetailActivity.class, 3000);
        host.run(1000);
        // The count field is compared with the send_gift string formatted with 1, the text the app
        // shows for one sent gift.
        assertEquals(mine.getString(R.string.send_gift, "1"), ((TextView) mine.findViewById(R.id.tv_receive_gift)).getText().toString());
    }

    @Test
    public void tooFewDiamondsOpensRecharge() throws Exception {
        AppHost host = new AppHost();
        GiftView panel = giftPanel(host, "13912000003", "13912000004");
        // The ViewPager's first page holds the gift grid. Child 6 is the gift priced above the 100
        // diamonds a new account has.
        ViewGroup grid = (ViewGroup) ((ViewPager) panel.findViewById(R.id.viewpager)).getChildAt(0);
        grid.getChildAt(6).performClick(); // the castle, 1314 diamonds
        panel.findViewById(R.id.tv_give).performClick();
        // Sending a gift the balance cannot cover opens the recharge page in a WebActivity instead
        // of spending.
        WebActivity recharge = host.runUntil(WebActivity.class, 3000);
        assertNotNull(recharge);
        assertTrue(((WebForm) recharge.getIntent().getSerializableExtra(CoreActivity.PARAM)).getUrl().contains("/m/products/diamond"));
        StandInServer server = AppHost.server();
        // The balance stays at 100, so no diamonds were taken for the failed send.
        assertEquals(100, server.getDiamonds(server.getUserId("13912000003")));
    }

    @Test
    public void giftStoreBuysIntoTheBackpack() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13912000005");
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        // the store and the backpack open from the person tab's menu
        host.tapPersonMenu(main, "礼物商城");
        RecyclerView store = host.runUntil(GiftStoreActivity.class, 3000).findViewById(R.id.recyclerview);
        store.getChildAt(0).performClick(); // 喇叭, 20 diamonds
        host.run(1000);
        // The purchase dialog is the latest one shown after the first store item is tapped. The
        // quantity is typed into its number field before buying.
        Dialog purchase = ShadowDialog.getLatestDialog();
        ((EditText) purchase.findViewById(R.id.et_num)).setText("2");
        purchase.findViewById(R.id.tv_purchase).performClick();
        host.run(1000);
        StandInServer server = AppHost.server();
        // Two items at 20 diamonds each: 100 - 40 = 60.
        assertEquals(60, server.getDiamonds(server.getUserId("13912000005")));
        AppHost.tap(main.getWindow().getDecorView(), "我的背包");
        RecyclerView bag = host.runUntil(MyBackpackActivity.class, 3000).findViewById(R.id.recyclerview);
        host.run(1000);
        // Two of the same item make one backpack row.
        assertEquals(1, bag.getAdapter().getItemCount());
    }

    @Test
    public void anOrderThroughEachPayChannelEndsUnpaid() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13912000006");
        host.launch();
        host.run(1500);
        // Holds the latest toast of each of the three rounds for the checks after the loop.
        String[] said = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i == 2) { // WeChat on the phone: the order goes to the WeChat SDK stand-in
                PackageInfo weixin = new PackageInfo();
                weixin.packageName = "com.tencent.mm";
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
            }
            // Resetting the toasts each round makes the latest toast belong to this round's order
            // only.
            ShadowToast.reset();
            AppServices.getControllerRegistry().openUrl("app://products/diamond?fee_fr=test");
            host.run(1500);
            // The recharge link opens a dialog listing the pay channels; row 0 is the first
            // channel and row 1 the second.
            RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(com.torvedor.meet.R.id.rv_payment_channel);
            channels.getChildAt(i == 0 ? 0 : 1).performClick(); // Alipay, then WeChat without and with the app
            // Two seconds let the order request and the channel's answer come back before the
            // toast is read.
            host.run(2000);
            said[i] = ShadowToast.getTextOfLatestToast();
        }
        // Without its app, the second channel gives a not-installed toast. With the package
        // installed in round three, the order goes on through that channel and ends cancelled,
        // like the first.
        assertEquals("Payment cancelled", said[0]);
        assertEquals("WeChat is not installed on this phone", said[1]);
        assertEquals("Payment cancelled", said[2]);
        StandInServer server = AppHost.server();
        // No channel completes a payment, so the balance is still the starting 100.
        assertEquals(100, server.getDiamonds(server.getUserId("13912000006")));
    }
}
