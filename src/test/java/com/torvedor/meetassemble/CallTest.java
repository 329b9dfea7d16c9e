/*
 * Exercises video calls under Robolectric against the server AppHost runs. The app's user places,
 * receives, matches and sit-chats calls, while the other side acts through plain HTTP form posts
 * that carry its own session id. setUp builds a fresh AppHost, grants camera and microphone,
 * clears singletons that outlive a test, logs a new account in and waits for MainActivity. Each
 * test then taps through the screens and lets host.run advance time so replies and socket pushes
 * are handled. It then checks CallDialogManager, VideoChatManager, the dialogs and toasts shown,
 * and the call's status read back from the server.
 */
package com.torvedor.meetassemble;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.CoreActivity;
import com.app.calldialog.CallDialogManager;
import com.app.dialog.FreeCallDialog;
import com.app.message.MessageManager;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.xagoravideo.VideoChatManager;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.meet.dialog.FlashTalkMatchDialog;
import com.torvedor.xunhuan.activity.AnchorEvaluateActivity;
import com.torvedor.xunhuan.activity.SitChatActivity;
import com.torvedor.xunhuan.activity.UserDetailActivity;
import com.app.dialog.SitchatCallWaringDialog;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls: placed from a user's page, answered and ended by the other side through the stand-in, and the flash-talk match. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * One client serves every request the other side makes; each call runs synchronously.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Counts setUp runs so each test logs in a different account: the number is "1390001" followed
     * by 1000 plus the count, so the first run ends in 11000 and the next in 11001.
     */
    private static int phones = 0;
    private AppHost host;

    /** A request of the other side, as its own phone would send it. */
    static JSONObject post(String path, String sid, String... kv) throws Exception {
        // kv holds alternating names and values, so an odd count throws at kv[i + 1]; an empty kv
        // posts an empty form.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) body.add(kv[i], kv[i + 1]);
        // The session id goes in the query string; with sid null the request carries none, as the
        // login steps need.
        String url = AppHost.server().getBaseUrl() + path + (sid == null ? "" : "?sid=" + sid);
        // The response is closed by try-with-resources once its body is read; a body that is not
        // JSON makes the parse fail.
        try (okhttp3.Response r = HTTP.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return JSONObject.parseObject(r.body().string());
        }
    }

    /** Logs the other side's phone in with its SMS code; returns its session id. */
    static String otherSide(String phone) throws Exception {
        // The code must be requested first: getSmsCode reads the code the server issued for this
        // phone, and login then checks it.
        post("/api/users/send_auth_code", null, "mobile", phone);
        return post("/api/users/login", null, "mobile", phone, "auth_code", AppHost.server().getSmsCode(phone)).getString("sid");
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Camera and microphone are granted up front, so the call screens find both permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // as a logout before this login would: the socket is opened again for the new user
        MessageManager.getInstance().onReset();
        // an earlier test's screens are gone: its sit-chat seat and the tap guard's time (from its clock)
        CallDialogManager.getInstance().setSitChatCallback(null);
        // The field is static, hence the null target given to setLong below.
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // A fresh account per test keeps earlier tests' calls and histories out of this test's
        // server queries.
        StartTest.login(host, "1390001" + (1000 + phones++));
        host.launch();
        // runUntil waits up to 10000 ms of run time and yields null if MainActivity never appears,
        // which fails the setup.
        assertNotNull(host.runUntil(MainActivity.class, 10000));
    }

    /**
     * Opens the detail page of the phone's account, passing its server user id as PARAM_STR, and
     * gives it 1000 ms to load. It then taps the video call button and waits another 1000 ms, so
     * the reply to the call request is handled before the caller asserts.
     */
    private UserDetailActivity clickCall(String phone) throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra(CoreActivity.PARAM_STR, String.valueOf(AppHost.server().getUserId(phone)));
        UserDetailActivity activity = (UserDetailActivity) host.start(page);
        host.run(1000);
        activity.findViewById(R.id.rl_video_call).performClick();
        host.run(1000);
        return activity;
    }

    @Test
    public void callIsPlacedAnsweredAndEnded() throws Exception {
        // The callee logs in first, so it holds a session for answering, closing and reading the
        // call's detail.
        String sid = otherSide("13900020001");
        UserDetailActivity activity = clickCall("13900020001");
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.rl_video_call).getVisibility());
        AgoraDialog call = CallDialogManager.getInstance().getCurrentCall();
        assertNotNull(call);
        assertTrue(CallDialogManager.getInstance().getDialog().isShowing());
        // Reads the call back as the callee: before anyone answers, the server must still hold it
        // as calling.
        JSONObject atServer = post("/api/dialogs/detail", sid, "id", call.getId());
        assertEquals("calling", atServer.getString("status"));

        // The callee's accept reaches the app through the server; 1500 ms lets the app mark the
        // call accepted and join the video channel.
        post("/api/dialogs/response", sid, "id", call.getId(), "response_type", "accept");
        host.run(1500);
        assertTrue(CallDialogManager.getInstance().getCurrentCall().isAccept());
        assertTrue(VideoChatManager.getInstance().isJoined());

        // When the callee closes the call, the app must dismiss the call dialog and leave the
        // video call.
        post("/api/dialogs/close", sid, "id", call.getId());
        host.run(1500);
        assertNull(CallDialogManager.getInstance().getDialog());
        assertFalse(VideoChatManager.getInstance().isInCall());
        assertEquals("close", post("/api/dialogs/detail", sid, "id", call.getId()).getString("status"));

        // the call began (the peer joined the channel), so it ends in this user's evaluation
        AnchorEvaluateActivity evaluate = host.runUntil(AnchorEvaluateActivity.class, 3000);
        assertNotNull(evaluate);
        host.run(800);
        // The evaluation page names the callee of the call that ended and fills in a non-empty
        // duration.
        assertEquals(call.getReceiver().getShowName(), ((TextView) evaluate.findViewById(R.id.tv_nickname)).getText().toString());
        assertFalse(((TextView) evaluate.findViewById(R.id.tv_chat_duration)).getText().toString().isEmpty());
        // Committing the rating shows the server's success toast and finishes the page.
        evaluate.findViewById(R.id.tv_commit).performClick();
        host.run(800);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
    }

    @Test
    public void callWithoutBalanceIsRefusedWithTheServersReason() throws Exception {
        String sid = otherSide("13900020002");
        // Setting the callee's price to 500 is the only difference from a normal call; the app
        // must then refuse the call with the server's message.
        post("/api/users/price", sid, "price", "500");
        clickCall("13900020002");
        // The app keeps no call and shows no dialog, and the toast starts with the server's reason
        // text.
        assertNull(CallDialogManager.getInstance().getCurrentCall());
        assertNull(CallDialogManager.getInstance().getDialog());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("钻石不足"));
        // The caller's own history is empty, so the refused call was never created on the server.
        String mine = RuntimeData.getInstance().getSid();
        assertEquals(0, post("/api/dialogs/histories", mine).getJSONArray("dialogs").size());
    }

    @Test
    public void flashTalkMatchCallsAFreeUserTheStandInHolds() throws Exception {
        // setUp left MainActivity as the last started activity.
        MainActivity main = (MainActivity) host.last();
        // The fragment is added straight over the content view, not reached through a tab.
        com.module.flash.FlashTalkFragment flash = new com.module.flash.FlashTalkFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, flash).commitNow();
        // its view is made again when it comes back from being detached
        main.getSupportFragmentManager().beginTransaction().detach(flash).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(flash).commitNow();
        host.run(1000);
        // Tapping the match area starts a flash-talk call and shows its match dialog.
        flash.getView().findViewById(R.id.quick_mate_container).performClick();
        host.run(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlashTalkMatchDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first entry in the caller's flash-call list at the server must still be calling, to
        // a receiver whose sex is 0.
        JSONObject call = post("/api/dialogs/flashes", RuntimeData.getInstance().getSid()).getJSONArray("dialogs").getJSONObject(0);
        assertEquals("calling", call.getString("status"));
        assertEquals(0, call.getJSONObject("receiver").getIntValue("sex"));

        // Closing the match dialog must cancel the call at the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        host.run(500);
        assertEquals("cancel", post("/api/dialogs/detail", RuntimeData.getInstance().getSid(), "id", call.getString("id")).getString("status"));
        // a new account's first call that nobody answered earns it the server's free call draw
        FreeCallDialog draw = host.runUntilDialog(FreeCallDialog.class, 3000);
        assertEquals("免费通话", ((TextView) draw.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void sitChatCallsAUserWaitingAtTheStandIn() throws Exception {
        String sid = otherSide("13900020003");
        // The callee joins the server's waiting list before the sit-chat screen loads, so the
        // screen has someone to call.
        post("/api/wait_dialogs/create", sid);
        SitChatActivity sit = (SitChatActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), SitChatActivity.class));
        host.run(1000);
        // Starts sitting and then starts a call; a warning dialog must be confirmed before the
        // call is placed.
        sit.findViewById(R.id.tv_start_sit_chat).performClick();
        host.run(1500);
        sit.findViewById(R.id.view_start_call).performClick();
        host.run(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SitchatCallWaringDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        host.run(1500);
        // The callee's first history entry is the call just made, sent by the app's user and still
        // calling.
        JSONObject call = post("/api/dialogs/histories", sid).getJSONArray("dialogs").getJSONObject(0);
        assertEquals(RuntimeData.getInstance().getUserId(), call.getJSONObject("sender").getString("id"));
        assertEquals("calling", post("/api/dialogs/detail", sid, "id", call.getString("id")).getString("status"));
    }

    @Test
    public void incomingCallIsAnsweredOnTheCallScreen() throws Exception {
        String sid = otherSide("13900020004");
        // a call asked for while no screen is in front starts nothing and holds up no later call
        AppCompatActivity shown = RuntimeData.getInstance().getCurrentActivity();
        RuntimeData.getInstance().setCurrentActivity(null);
        // requestCall runs while no activity is current; the checks below show that it neither
        // becomes the current call nor blocks the incoming one.
        CallDialogManager.getInstance().requestCall("" + AppHost.server().getUserId("13900020004"), "", "");
        RuntimeData.getInstance().setCurrentActivity(shown);
        // The other side now calls the app's user, and the call pushed to the app must become the
        // current call.
        JSONObject call = post("/api/dialogs/call", sid, "receiver_id", RuntimeData.getInstance().getUserId(), "type", "video");
        host.run(1500);
        assertEquals(call.getString("id"), CallDialogManager.getInstance().getCurrentCall().getId());
        // Answering on the call dialog marks the call accepted at the server and joins the
        // channel.
        CallDialogManager.getInstance().getDialog().findViewById(R.id.svga_answer).performClick();
        host.run(1500);
        assertEquals("accept", post("/api/dialogs/detail", sid, "id", call.getString("id")).getString("status"));
        assertTrue(VideoChatManager.getInstance().isJoined());
        // the camera turned off in the call (the call has no background picture)
        CallDialogManager.getInstance().getDialog().findViewById(R.id.iv_mute).performClick();
        assertTrue(CallDialogManager.getInstance().getDialog().findViewById(R.id.iv_mute).isSelected());
        host.run(900);
        // Hanging up closes the call at the server, and the evaluation page follows.
        CallDialogManager.getInstance().getDialog().findViewById(R.id.iv_hang_up).performClick();
        host.run(1500);
        assertEquals("close", post("/api/dialogs/detail", sid, "id", call.getString("id")).getString("status"));

        // a rating the server refuses (this call was rated already) keeps the evaluation open
        AnchorEvaluateActivity evaluate = host.runUntil(AnchorEvaluateActivity.class, 3000);
        host.run(800);
        // Rates the call directly through the API first, so the app's own commit below is refused.
        post("/api/dialogs/comment", RuntimeData.getInstance().getSid(), "id", call.getString("id"), "star", "5");
        evaluate.findViewById(R.id.tv_commit).performClick();
        host.run(800);
        assertEquals("已经评价过了", ShadowToast.getTextOfLatestToast());
        assertFalse(evaluate.isFinishing());
    }
}
