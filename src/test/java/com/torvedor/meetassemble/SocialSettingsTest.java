/*
 * Covers the person tab's follow, fans and visitor lists, the privacy switch, the teenager lock
 * with its password, app links opened through the controller registry, and the feedback form.
 * Tests sign in with StartTest.login on an AppHost and call controllers directly where that is
 * simpler than the screens, then check what the screens show after a launch. openFromPersonTab
 * relaunches to MainActivity and taps a row on the person tab, and enterCode types one digit into
 * each box of a code view. Every wait is a host.run or a bounded poll until a callback or screen
 * arrives.
 */
package com.torvedor.meetassemble;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.AppServices;
import com.app.message.MessageManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.app.webwidget.WebWidget;
import com.base.teenagers.status.TeenagersStatusDialog;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.meet.activity.WebActivity;
import com.torvedor.xunhuan.activity.FansActivity;
import com.torvedor.xunhuan.activity.FeedBackActivity;
import com.torvedor.xunhuan.activity.FollowActivity;
import com.torvedor.xunhuan.activity.MySettingActivity;
import com.torvedor.xunhuan.activity.PrivacySettingActivity;
import com.torvedor.xunhuan.activity.TeenagersActivity;
import com.torvedor.xunhuan.activity.TeenagersPasswordActivity;
import com.torvedor.xunhuan.activity.TeenagersStatusActivity;
import com.torvedor.xunhuan.activity.VisitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow and fans lists, the teenagers lock, the router's app links and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class SocialSettingsTest {

    @Test
    public void followingAndVisitingSomeoneListsThemUnderFollowAndMeUnderTheirFansAndVisitors() throws Exception {
        AppHost host = new AppHost();
        // 13900001302 is created first so that it has an id; 13900001301 signs in last and is the
        // account that visits and follows.
        StartTest.login(host, "13900001302");
        StartTest.login(host, "13900001301");
        final AtomicReference<User> seen = new AtomicReference<>();
        // This profile load is the visit that later shows in the other account's visitor list.
        AppServices.getUserController().loadUser("" + AppHost.server().getUserId("13900001302"), "",
                new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User user) {
                        seen.set(user);
                    }
                });
        final AtomicReference<GeneralResultP> done = new AtomicReference<>();
        AppServices.getUserController().followUser("" + AppHost.server().getUserId("13900001302"),
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP p) {
                        done.set(p);
                    }
                });
        // Polls up to 100 times 50 ms until both the load and the follow have answered; an error
        // of 0 means the follow succeeded.
        for (int i = 0; i < 100 && (done.get() == null || seen.get() == null); i++) {
            host.run(50);
        }
        assertEquals(0, done.get().getError());
        FollowActivity follow = openFromPersonTab(host, R.id.follow_container, FollowActivity.class);
        // A new account's default nickname is the fixed prefix followed by its server id.
        assertEquals("用户" + AppHost.server().getUserId("13900001302"), firstText(follow, R.id.tv_nickname));

        // Signing in as the followed account switches the current user before the relaunch.
        StartTest.login(host, "13900001302");
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        main.findViewById(R.id.tv_follow).performClick();
        host.run(1000);
        // The fans label ends with (1): exactly one follower.
        assertTrue(((TextView) main.findViewById(R.id.tv_fans)).getText().toString().endsWith("(1)"));
        main.findViewById(R.id.rl_fans).performClick();
        FansActivity fans = host.runUntil(FansActivity.class, 3000);
        host.run(1000);
        assertEquals(1, ((RecyclerView) fans.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fans.findViewById(R.id.rl_content).getVisibility());
        // recreated (say on rotation), the screen keeps its one restored list
        FansActivity again = Robolectric.buildActivity(FansActivity.class).setup().recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        VisitorActivity visitors = openFromPersonTab(host, R.id.visitors_container, VisitorActivity.class);
        assertEquals(1, ((RecyclerView) visitors.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The visitor row shows when the visit happened.
        assertEquals(View.VISIBLE, firstView(visitors, R.id.tv_time).getVisibility());
    }

    @Test
    public void privacySwitchFromSettingsIsKeptByTheServer() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13900001305");
        MySettingActivity settings = openFromPersonTab(host, R.id.iv_setting, MySettingActivity.class);
        settings.findViewById(R.id.rl_privacy_setting).performClick();
        PrivacySettingActivity privacy = host.runUntil(PrivacySettingActivity.class, 3000);
        // isHidden_cp starts false; one tap on the switch, with 1000 ms for the server to answer,
        // turns it true on the current user.
        assertFalse(AppServices.getUserController().getCurrentUser().isHidden_cp());
        privacy.findViewById(R.id.sb_hide_cp).performClick();
        host.run(1000);
        assertTrue(AppServices.getUserController().getCurrentUser().isHidden_cp());
    }

    @Test
    public void teenagersModeLocksMainAndOpensOnlyWithTheRightPassword() throws Exception {
        AppHost host = new AppHost();
        MessageManager.getInstance().onReset(); // an earlier test's socket, closed as the login screen's logout does
        StartTest.login(host, "13900001303");
        // The teenager password is stored in SPManager under the user id followed by a fixed
        // suffix; an empty value means the lock is off.
        String key = AppServices.getUserController().getCurrentUser().getId() + "teenages_pwd_key";
        // a new account completes its profile: the server tells it of the teenager mode, here at its next start
        AtomicReference<User> done = new AtomicReference<>();
        AppServices.getUserController().registerUserExtended("1", "少年", "", "", "", "", "", "", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                done.set(obj);
            }
        });
        // Waits up to 100 times 50 ms for registration to answer before relaunching.
        for (int i = 0; i < 100 && done.get() == null; i++) {
            host.run(50);
        }
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        host.runUntilDialog(TeenagersStatusDialog.class, 5000).findViewById(R.id.tv_i_know).performClick();
        // the settings row the server's config shows
        host.tapPersonMenu(main, "设置");
        host.runUntil(MySettingActivity.class, 3000).findViewById(R.id.ll_teenager).performClick();
        TeenagersStatusActivity status = host.runUntil(TeenagersStatusActivity.class, 3000);
        status.findViewById(R.id.tv_teenagers_status_switch).performClick();
        // The password is typed twice, the second time on whichever password screen is last, as
        // entry and then confirmation.
        enterCode(host, host.runUntil(TeenagersPasswordActivity.class, 3000), "1234");
        enterCode(host, (TeenagersPasswordActivity) host.last(), "1234");
        assertNotNull(host.runUntil(TeenagersStatusActivity.class, 3000));
        assertTrue(SPManager.getInstance().getString(key).length() > 0);

        // With a password stored, a fresh launch shows TeenagersActivity in place of the main
        // screen.
        host.launch();
        TeenagersActivity lock = host.runUntil(TeenagersActivity.class, 10000);
        assertNotNull(lock);
        lock.findViewById(R.id.tv_logout_teenagers).performClick();
        host.runUntil(TeenagersStatusActivity.class, 3000).findViewById(R.id.tv_teenagers_status_switch).performClick();
        TeenagersPasswordActivity pwd = host.runUntil(TeenagersPasswordActivity.class, 3000);
        // A wrong password shows a toast and leaves the stored value in place; the right one
        // clears it, closes the screen and returns to main.
        enterCode(host, pwd, "9999");
        assertEquals("密码错误请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(SPManager.getInstance().getString(key).length() > 0);
        enterCode(host, pwd, "1234");
        assertEquals("", SPManager.getInstance().getString(key));
        assertTrue(pwd.isFinishing());
        assertNotNull(host.runUntil(MainActivity.class, 3000));
    }

    @Test
    public void appLinksOpenTheirScreensAndFeedbackNeedsText() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13900001304");
        host.launch();
        assertNotNull(host.runUntil(MainActivity.class, 10000));
        AppServices.getControllerRegistry().openUrl("app://users/setting");
        assertNotNull(host.runUntil(MySettingActivity.class, 3000));
        // A plain path opens in WebActivity against the server's base URL; startsWith allows for a
        // query the app appends.
        AppServices.getControllerRegistry().openUrl("/m/products/vip");
        WebActivity web = host.runUntil(WebActivity.class, 3000);
        WebWidget page = web.findViewById(R.id.widget_web);
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith(AppHost.server().getBaseUrl() + "/m/products/vip"));
        AppServices.getControllerRegistry().openUrl("app://advises");
        FeedBackActivity feedback = host.runUntil(FeedBackActivity.class, 3000);
        assertNotNull(((RecyclerView) feedback.findViewById(R.id.recyclerview_image)).getAdapter());

        // Submitting with no text is refused with a toast read at once; with text, the submit
        // request gets 1000 ms and finishes the screen.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals(feedback.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The list is slow");
        feedback.findViewById(R.id.tv_submit).performClick();
        host.run(1000);
        assertTrue(feedback.isFinishing());
    }

    /**
     * Relaunches each time, so it works after any other screen; each 1000 ms wait lets the tab or
     * the new screen load its data.
     */
    private static <T extends Activity> T openFromPersonTab(AppHost host, int id, Class<T> cls) throws Exception {
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        main.findViewById(R.id.tv_person).performClick();
        host.run(1000);
        main.findViewById(id).performClick();
        T screen = host.runUntil(cls, 3000);
        host.run(1000);
        return screen;
    }

    /**
     * Sets one character into each child of the box container in order, so it needs at least
     * code.length() children; 300 ms then lets the screen act on the full code.
     */
    private static void enterCode(AppHost host, Activity screen, String code) throws Exception {
        ViewGroup boxes = screen.findViewById(R.id.verificationcodeview);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        host.run(300);
    }

    /**
     * Returns a view from the first laid-out row of the screen's recyclerview; getChildAt(0) is
     * null when the list has no rows.
     */
    private static View firstView(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.getChildAt(0).findViewById(id);
    }

    private static String firstText(Activity activity, int id) {
        return ((TextView) firstView(activity, id)).getText().toString();
    }
}
