/*
 * Drives phone sign-in and account changes through the app's own screens under Robolectric. Each
 * test builds an AppHost that launches or starts activities and pumps the main looper with run or
 * runUntil until an expected screen, dialog or toast appears. The shared server from
 * AppHost.server() issues SMS codes and maps phone numbers to user ids, so the tests read codes
 * and ids from it and never hard-code them. Every test uses its own phone number, which keeps each
 * account's server state apart from the others.
 */
package com.torvedor.meetassemble;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.controller.AppServices;
import com.app.dialog.LogOffDialog;
import com.app.model.RuntimeData;
import com.app.webwidget.WebWidget;
import com.base.teenagers.status.TeenagersStatusDialog;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.meet.activity.WebActivity;
import com.torvedor.xunhuan.activity.BindPhoneActivity;
import com.torvedor.xunhuan.activity.LoginActivity;
import com.torvedor.xunhuan.activity.MySettingActivity;
import com.torvedor.xunhuan.activity.PerfectInformationActivity;
import com.torvedor.xunhuan.activity.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in through the screens, against the stand-in server: code, login, complete profile, main. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void newUserLogsInCompletesProfileAndReachesMain() throws Exception {
        StandInServer server = AppHost.server();
        RuntimeData.getInstance().setLoginStatus(false); // a device nobody has signed in on
        AppHost host = new AppHost();
        // Login status was cleared just before launch, so start-up should end on LoginActivity;
        // runUntil waits up to 10000 ms for it.
        host.launch();
        LoginActivity login = host.runUntil(LoginActivity.class, 10000);
        assertNotNull(login);
        // The agreement links are checked while LoginActivity is still the top screen, because
        // each link opens a web screen on top of it.
        agreementLinksOpenTheirPages(host, login.findViewById(R.id.tv_register_agreement));
        // the WeChat stand-in is no installed WeChat app: nobody is signed in
        login.findViewById(R.id.ll_weixin_login).performClick();
        // The toast is read right after the click with no looper run, so this refusal happens
        // synchronously, and login status must still be false.
        assertEquals(login.getString(R.string.wechat_no_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(RuntimeData.getInstance().getLoginStatus());
        login.findViewById(R.id.ll_phone_login).performClick();
        PhoneLoginActivity phoneLogin = host.runUntil(PhoneLoginActivity.class, 5000);
        assertNotNull(phoneLogin);

        // This number belongs to this test only, so its account starts out unknown to the server.
        String phone = "13911110001";
        sendCode(host, phoneLogin, phone);
        // The code is read back from the server for this number, so the test does not depend on
        // how the server generates it.
        text(phoneLogin, R.id.et_verification_code, server.getSmsCode(phone));
        phoneLogin.findViewById(R.id.tv_phone_number_login).performClick();
        PerfectInformationActivity profile = host.runUntil(PerfectInformationActivity.class, 5000);
        assertNotNull(profile);
        // Login status is already true on the profile screen: the code login creates and signs in
        // the account before any profile data is filled in.
        assertTrue(RuntimeData.getInstance().getLoginStatus());

        // With an empty nickname, submit stays on this screen and shows a toast; the flow
        // continues only after a nickname is set.
        text(profile, R.id.et_nickname, "");
        profile.findViewById(R.id.tv_submit).performClick();
        assertEquals(profile.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());
        text(profile, R.id.et_nickname, "晴天");
        // Choosing rb_woman is what makes getSex() return 0 below.
        profile.findViewById(R.id.rb_woman).performClick();
        profile.findViewById(R.id.tv_submit).performClick();
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        assertNotNull(main);
        assertEquals(0, AppServices.getUserController().getCurrentUser().getSex());
        assertEquals("晴天", AppServices.getUserController().getCurrentUser().getNickname());

        // the main screen connects the message channel: the new account's notice, then a message, arrive in this run
        host.runUntilDialog(TeenagersStatusDialog.class, 5000).findViewById(R.id.tv_i_know).performClick();
        // Another account sends one message to the new account's server id; the loop then polls up
        // to 100 times 50 ms, 5 seconds in all, until the unread badge is visible, and it must
        // read 1.
        new ChatTest.Peer("13911110006").say(server.getUserId(phone), "你好");
        TextView unread = main.findViewById(R.id.tv_un_read);
        for (int i = 0; i < 100 && unread.getVisibility() != View.VISIBLE; i++) {
            host.run(50);
        }
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        StandInServer server = AppHost.server();
        AppHost host = new AppHost();
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class));
        // With both fields empty, both login and send-code stop at the phone check first.
        page.findViewById(R.id.tv_phone_number_login).performClick();
        assertEquals(page.getString(R.string.phone_number_not_null), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_send_verification_code).performClick();
        assertEquals(page.getString(R.string.phone_number_not_null), ShadowToast.getTextOfLatestToast());

        String phone = "13911110002";
        text(page, R.id.et_phone, phone);
        page.findViewById(R.id.tv_phone_number_login).performClick();
        // With a phone but no code, login stops at the code check; the toast is read without
        // running the looper, so this refusal is synchronous too.
        assertEquals(page.getString(R.string.verification_code_not_null), ShadowToast.getTextOfLatestToast());

        sendCode(host, page, phone);
        String code = server.getSmsCode(phone);
        // Picks a code that surely differs from the issued one: 111111 if the server issued
        // 000000, otherwise 000000.
        text(page, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.tv_phone_number_login).performClick();
        host.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A user id of 0 means no account exists for this number, so the wrong code created
        // nothing, and PhoneLoginActivity is still the last screen.
        assertEquals(0, server.getUserId(phone));
        assertTrue(host.last() instanceof PhoneLoginActivity);
        // This screen's agreement text sits in tv_agreement, not tv_register_agreement, but must
        // open the same two pages.
        agreementLinksOpenTheirPages(host, page.findViewById(R.id.tv_agreement));
    }

    @Test
    public void logOffEndsTheAccountAndOpensLogin() throws Exception {
        String phone = "13911110003";
        // StartTest.login on a throwaway host creates and signs in the account, so the fresh
        // host's launch goes straight to MainActivity.
        StartTest.login(new AppHost(), phone);
        AppHost host = new AppHost();
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        assertNotNull(main);
        // settings' delete-account row opens the server's page, whose link the router opens as LogOffDialog
        host.tapPersonMenu(main, "设置");
        host.runUntil(MySettingActivity.class, 3000).findViewById(R.id.rl_log_off).performClick();
        WebView web = ((WebWidget) host.runUntil(WebActivity.class, 3000).findViewById(R.id.widget_web)).getWebView();
        String html;
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            html = page.body().string();
        }
        Matcher link = Pattern.compile("href=\"(app://[^\"]+)\"").matcher(html);
        assertTrue(link.find());
        // Passing that link to the page's WebViewClient stands for a tap on it, which the app
        // routes to LogOffDialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        LogOffDialog dialog = host.runUntilDialog(LogOffDialog.class, 3000);
        // the account's own id confirms
        ((EditText) dialog.findViewById(R.id.et_content)).setText(String.valueOf(AppHost.server().getUserId(phone)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // After confirming, the app is back on LoginActivity signed out, and the server has no id
        // for the phone any more (0).
        assertNotNull(host.runUntil(LoginActivity.class, 5000));
        assertFalse(RuntimeData.getInstance().getLoginStatus());
        assertEquals(0, AppHost.server().getUserId(phone));
    }

    @Test
    public void bindPhoneMovesTheAccountToTheNewNumber() throws Exception {
        StartTest.login(new AppHost(), "13911110004");
        // The id is read before binding, so the test can show that the same account now answers to
        // the new number.
        int id = AppHost.server().getUserId("13911110004");
        AppHost host = new AppHost();
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
        String phone = "13911110005";
        sendCode(host, page, phone);
        text(page, R.id.et_verification_code, AppHost.server().getSmsCode(phone));
        page.findViewById(R.id.tv_bind).performClick();
        // One second lets the bind request answer before the server, the current user and the
        // screen's finishing state are checked.
        host.run(1000);
        assertEquals(id, AppHost.server().getUserId(phone));
        assertEquals(phone, AppServices.getUserController().getCurrentUser().getMobile());
        assertTrue(page.isFinishing());
    }

    /** The first 《》 of the agreement text opens the user agreement, the last the privacy policy, both for the product code. */
    static void agreementLinksOpenTheirPages(AppHost host, TextView agreement) throws Exception {
        String text = agreement.getText().toString();
        // indexOf finds the first 《 and lastIndexOf the last; with only one 《 both calls would tap
        // the same link and the second assertion would fail.
        assertEquals(AppHost.server().getBaseUrl() + "/m/product_channels/agree/meet", open(host, agreement, text.indexOf("《")));
        assertEquals(AppHost.server().getBaseUrl() + "/m/product_channels/privacy/meet", open(host, agreement, text.lastIndexOf("《")));
    }

    /** Taps the one link at the index and returns the address of the web page it opens, without its query (the session id). */
    static String open(AppHost host, TextView text, int at) throws Exception {
        // getSpans over the one character at `at` must find exactly one ClickableSpan, so the
        // index has to fall inside a link.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        // The count of reached screens before the click lets the loop wait, up to 100 times 50 ms,
        // for a new one; host.last() is then read as the web screen.
        int reached = host.reached().size();
        links[0].onClick(text);
        for (int i = 0; i < 100 && host.reached().size() == reached; i++) {
            host.run(50);
        }
        WebWidget page = host.last().findViewById(R.id.widget_web);
        // split keeps the text before the first '?', so a URL of the form page?sid=x gives page.
        return shadowOf(page.getWebView()).getLastLoadedUrl().split("\\?")[0];
    }

    /**
     * Types the phone, then taps send and waits for the server's toast.
     */
    static void sendCode(AppHost host, Activity page, String phone) throws Exception {
        text(page, R.id.et_phone, phone);
        // Toasts are reset first so the loop waits for the toast from this send and not an earlier
        // one; after 100 times 50 ms it returns even if none was shown.
        ShadowToast.reset();
        page.findViewById(R.id.tv_send_verification_code).performClick();
        // the server's answer is shown when it arrives
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            host.run(50);
        }
    }

    static void text(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
