/*
 * Tests one-to-one chat under Robolectric. The app's user runs in an AppHost, while Peer accounts
 * log in over HTTP and send messages, typing status, red packets and calls to the server, whose
 * pushes reach the app through the message socket. start resets the message manager's socket and
 * the tap guard's static time, logs in and waits for MainActivity. openChat and send then drive
 * P2PChatActivity, and shown, texts and find read the screens. The assertions compare the app's
 * local stores (ChatMsgDM, ChatListDM), its views and its toasts with what the server returns to
 * the peer.
 */
package com.torvedor.meetassemble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.activity.CoreActivity;
import com.app.dialog.RedPacketDialog;
import com.app.dialog.SystemGuideDialog;
import com.app.message.AbstractMessageManager;
import com.app.message.MessageManager;
import com.app.message.WsClient;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.base.chat.ChatBaseWidget;
import com.luck.picture.lib.tools.DoubleUtils;
import com.base.chat.ChatPresenter;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.xunhuan.activity.CallRecordActivity;
import com.torvedor.xunhuan.activity.MissedCallActivity;
import com.torvedor.xunhuan.activity.P2PChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One-to-one chat between the app's user and a second user driven over the stand-in's HTTP API. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * One client serves every peer's requests; each call runs synchronously.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** The other phone: logged in with its SMS code, it calls the stand-in directly. */
    static final class Peer {
        /**
         * Session id the server issued at login; every request this peer makes carries it.
         */
        final String sid;
        /**
         * The phone's server user id, used as receiver_id and to open this peer's chat.
         */
        final int id;

        /**
         * Requests a code before logging in, since getSmsCode reads the code the server issued for
         * this phone.
         */
        Peer(String phone) throws Exception {
            post("/api/users/send_auth_code", null, "mobile", phone);
            sid = post("/api/users/login", null, "mobile", phone, "auth_code", AppHost.server().getSmsCode(phone)).getString("sid");
            id = AppHost.server().getUserId(phone);
        }

        JSONObject call(String path, String... params) throws Exception {
            return post(path, sid, params);
        }

        /**
         * Wraps the text as the JSON content {"content": text} with type text/normal. The text is
         * pasted in as is, so it must need no JSON escaping.
         */
        JSONObject say(int to, String text) throws Exception {
            return call("/api/chats/create", "receiver_id", "" + to, "content_type", "text/normal", "content", "{\"content\":\"" + text + "\"}");
        }

        /**
         * The peer's history from seq 0, taken from the reply's chats array; tests read its
         * entries in order for read_status and content.
         */
        JSONArray history() throws Exception {
            return call("/api/chats/batch_histories", "seq", "0").getJSONArray("chats");
        }
    }

    /**
     * Form post as in the call tests: kv holds alternating name and value pairs, sid goes in the
     * query string when present, and the body is parsed as JSON before the response is closed.
     */
    static JSONObject post(String path, String sid, String... kv) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) body.add(kv[i], kv[i + 1]);
        String url = AppHost.server().getBaseUrl() + path + (sid == null ? "" : "?sid=" + sid);
        try (Response r = HTTP.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** Logs the app in as phone and starts it to the main screen (which opens the WebSocket). */
    static MainActivity start(AppHost host, String phone) throws Exception {
        // the message manager is a singleton that outlives a test's app: close the last test's socket as a logout does
        MessageManager.getInstance().onReset();
        // so does the double-tap guard's last tap, taken on the last test's clock
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // Each test passes its own phone number, so accounts and stored messages do not mix
        // between tests.
        StartTest.login(host, phone);
        host.launch();
        // Waits up to 10000 ms for MainActivity, then runs 1000 ms more so the work its start
        // queued gets run.
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        host.run(1000);
        return main;
    }

    static Activity openChat(AppHost host, int userId) throws Exception {
        // P2PChatActivity takes the peer's user id as a string in PARAM_STR; 1500 ms lets it load
        // and report the shown messages read.
        Intent intent = new Intent(host.last(), P2PChatActivity.class).putExtra(CoreActivity.PARAM_STR, "" + userId);
        Activity chat = host.start(intent);
        host.run(1500);
        return chat;
    }

    static void send(AppHost host, Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.view_send).performClick();
        host.run(1500);
    }

    static int shown(Activity activity) {
        // Rows shown equals the adapter's item count, or 0 while the list has no adapter.
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The texts of the shown views of the id under root, in layout order. */
    static void texts(View root, int id, List<String> into) {
        // A view that is not VISIBLE skips its whole subtree. A matching view must be a TextView,
        // or the cast throws.
        if (root.getVisibility() != View.VISIBLE) return;
        if (root.getId() == id) into.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            // Depth-first over the children in index order gives the layout order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), id, into);
        }
    }

    /** The shown view of the id with the text under root, or null. */
    static View find(View root, int id, String text) {
        // Unlike texts, this skips no hidden views. The first match in depth-first order wins, and
        // a view with the id that is not a TextView throws on the cast.
        if (root.getId() == id && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void messagesGoBothWaysThroughTheStandInAndBothStores() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host, "13900009101");
        int me = AppHost.server().getUserId("13900009101");
        Peer peer = new Peer("13900009102");

        // The peer's message arrives over the socket: one row is stored locally and the main
        // screen's unread badge reads 1.
        peer.say(me, "hello");
        host.run(1500);
        List<ChatMsgDM> stored = ChatMsgDM.dbOperator().findAll(null);
        assertEquals(1, stored.size());
        assertEquals("hello", stored.get(0).getTextContent());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_un_read)).getText().toString());

        Activity chat = openChat(host, peer.id);
        // The opened chat shows that one stored message.
        assertEquals(1, shown(chat));
        // the chat input is one view of the screen: asking for its root adds no second input
        ViewGroup input = chat.findViewById(R.id.chat_input);
        int parts = input.getChildCount();
        // getRootView must reach the window's decor view and leave the input's child count
        // unchanged.
        assertEquals(chat.getWindow().getDecorView(), input.getRootView());
        assertEquals(parts, input.getChildCount());
        // the peer's one message is reported read as the chat opens
        assertEquals(1, peer.history().getJSONObject(0).getIntValue("read_status"));
        // Sending adds a second row, the server's history then holds both messages, and the local
        // reply is stored as SEND_SUCCESS with its JSON-wrapped text.
        send(host, chat, "hi back");
        assertEquals(2, shown(chat));

        JSONArray history = peer.history();
        assertEquals(2, history.size());
        assertEquals(1, history.getJSONObject(0).getIntValue("read_status"));
        assertEquals("{\"content\":\"hi back\"}", history.getJSONObject(1).getString("content"));
        stored = ChatMsgDM.dbOperator().findAll(null);
        assertEquals(2, stored.size());
        assertEquals(ChatMsgDM.ChatStatus.SEND_SUCCESS, stored.get(1).getStatus());
        assertEquals("hi back", stored.get(1).getTextContent());
    }

    @Test
    public void recallTurnsTheSentMessageIntoATipOnBothSides() throws Exception {
        AppHost host = new AppHost();
        start(host, "13900009501");
        Peer peer = new Peer("13900009502");
        Activity chat = openChat(host, peer.id);
        // This is the account's only message, and it is the one recalled below.
        send(host, chat, "oops");
        // the account's first message earns the server's chat reward notice
        assertEquals("聊天奖励", ((TextView) host.runUntilDialog(SystemGuideDialog.class, 3000).findViewById(R.id.tv_title)).getText().toString());
        // The presenter comes from the chat widget; recallMessage is given the last message in its
        // list, the one just sent.
        ChatPresenter presenter = (ChatPresenter) ((ChatBaseWidget) chat.findViewById(R.id.widget_chat)).getPresenter();
        presenter.recallMessage(presenter.getMessages().get(presenter.getMessages().size() - 1));
        host.run(1500);

        // After the recall, the server holds a tip in its place, and the local store keeps a
        // single row turned into a text tip.
        assertEquals("text/tip", peer.history().getJSONObject(0).getString("content_type"));
        List<ChatMsgDM> stored = ChatMsgDM.dbOperator().findAll(null);
        assertEquals(1, stored.size());
        assertEquals(ChatMsgDM.ChatType.TYPE_TEXT_TIP, stored.get(0).getType());
        assertEquals("您撤回了一条消息", stored.get(0).getTextContent());
    }

    @Test
    public void aRedPacketFromThePeerOpensThroughItsDialog() throws Exception {
        AppHost host = new AppHost();
        start(host, "13900009601");
        int me = AppHost.server().getUserId("13900009601");
        Peer peer = new Peer("13900009602");
        // A red packet with amount 10, sent straight through the API with red_packet/chat as its
        // content type.
        peer.call("/api/chats/create", "receiver_id", "" + me, "content_type", "red_packet/chat", "content", "{\"amount\":10}");
        host.run(1000);
        Activity chat = openChat(host, peer.id);
        ChatPresenter presenter = (ChatPresenter) ((ChatBaseWidget) chat.findViewById(R.id.widget_chat)).getPresenter();
        // Index 0 is the packet, the only message in this chat.
        presenter.openRedPacket(0);
        host.run(1000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RedPacketDialog);
        dialog.findViewById(R.id.iv_open).performClick();
        host.run(1000);
        // The server's diamond count for the receiver and a stored packet status of 3 both follow
        // from opening the packet.
        assertEquals(110, AppHost.server().getDiamonds(me));
        assertEquals(3, ChatMsgDM.dbOperator().findAll(null).get(0).getRedPacket().getStatus());
    }

    @Test
    public void thePeersTypingShowsInTheChatTitleUntilItStops() throws Exception {
        AppHost host = new AppHost();
        start(host, "13900009701");
        int me = AppHost.server().getUserId("13900009701");
        Peer peer = new Peer("13900009702");
        Activity chat = openChat(host, peer.id);
        // The title starts as the peer's name, kept here to check that it comes back.
        TextView title = chat.findViewById(R.id.txt_top_center);
        String name = title.getText().toString();

        // what the peer's ChatPresenter.sendInputStarted("text") / sendInputStopped("text") post
        peer.call("/api/chats/input_status", "receiver_id", "" + me, "status", "1", "type", "text");
        // Each status push gets 1000 ms to reach the title before the title is read.
        host.run(1000);
        assertEquals("对方正在输入...", title.getText().toString());
        peer.call("/api/chats/input_status", "receiver_id", "" + me, "status", "0", "type", "text");
        host.run(1000);
        assertEquals(name, title.getText().toString());
    }

    @Test
    public void chatListPutsNewestFirstAndCountsUnread() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host, "13900009201");
        int me = AppHost.server().getUserId("13900009201");
        Peer first = new Peer("13900009202");
        Peer second = new Peer("13900009203");

        // Two messages from the first peer, then after 1000 ms one from the second, so the second
        // peer's conversation is the newer.
        first.say(me, "one");
        first.say(me, "two");
        host.run(1000);
        second.say(me, "three");
        host.run(1500);

        List<ChatListDM> list = ChatListDM.cache();
        assertEquals(2, list.size());
        // The cache lists the newer conversation first: one unread for the second peer and two for
        // the first, so the badge shows 3.
        assertEquals(1, list.get(0).getUnReadCount());
        assertEquals(2, list.get(1).getUnReadCount());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_un_read)).getText().toString());
        // Opening the mailbox tab and collecting the visible nicknames checks the same order on
        // screen.
        main.findViewById(R.id.tv_mailbox).performClick();
        host.run(1500);
        List<String> rows = new ArrayList<>();
        texts(main.getWindow().getDecorView(), R.id.tv_nickname, rows);
        assertEquals(Arrays.asList("用户" + second.id, "用户" + first.id), rows);
        // the main screen still counts what arrives while the chat list shows
        first.say(me, "four");
        host.run(1500);
        assertEquals("4", ((TextView) main.findViewById(R.id.tv_un_read)).getText().toString());

        // a long press deletes the conversation here and on the stand-in
        View row = find(main.getWindow().getDecorView(), R.id.tv_nickname, "用户" + second.id);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        // Confirms the delete dialog; the list cache and the server's batch then hold only the
        // first peer's conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        host.run(1000);
        assertEquals(1, ChatListDM.cache().size());
        JSONArray batch = post("/api/chats/batch", RuntimeData.getInstance().getSid()).getJSONArray("batch_messages");
        assertEquals(1, batch.size());
        assertEquals("" + first.id, batch.getJSONObject(0).getString("user_id"));
        // coming back to the mailbox tab only shows it
        main.findViewById(R.id.tv_home).performClick();
        main.findViewById(R.id.tv_mailbox).performClick();
        host.run(500);
        // After switching tabs back, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openChat(host, first.id);
        // Opening the chat clears the unread count of the list entry whose id is the peer id with
        // a leading minus.
        assertEquals(0, ChatListDM.findChatListById("-" + first.id).getUnReadCount());
    }

    @Test
    public void emptyTextIsNotSentAndARefusedSendFails() throws Exception {
        AppHost host = new AppHost();
        start(host, "13900009301");
        int me = AppHost.server().getUserId("13900009301");
        Peer peer = new Peer("13900009302");
        peer.say(me, "hi");
        host.run(1000);
        Activity chat = openChat(host, peer.id);

        // Whitespace-only text is not sent: the peer's history still holds only its own message.
        send(host, chat, "   ");
        assertEquals(1, peer.history().size());

        // After the peer blacklists the app's user, the server refuses the next send. The history
        // gains nothing, the app shows the server's toast, and the last stored row is marked
        // SEND_FAIL.
        peer.call("/api/friends/black", "user_id", "" + me);
        send(host, chat, "are you there");
        assertEquals(1, peer.history().size());
        assertEquals("对方已将你拉黑", ShadowToast.getTextOfLatestToast());
        List<ChatMsgDM> stored = ChatMsgDM.dbOperator().findAll(null);
        assertEquals(ChatMsgDM.ChatStatus.SEND_FAIL, stored.get(stored.size() - 1).getStatus());
    }

    @Test
    public void callRecordsAndMissedCallsListTheStandInsCalls() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host, "13900009401");
        int me = AppHost.server().getUserId("13900009401");
        Peer peer = new Peer("13900009402");
        // The peer calls and closes the call at once, which leaves the app's user one call record
        // and one missed call.
        JSONObject call = peer.call("/api/dialogs/call", "receiver_id", "" + me, "type", "video");
        peer.call("/api/dialogs/close", "id", call.getString("id"));

        // both lists open from the person tab's menu
        host.tapPersonMenu(main, "通话记录");
        Activity records = host.runUntil(CallRecordActivity.class, 3000);
        host.run(1500);
        assertEquals(1, shown(records));
        // AppHost.tap finds the entry by its text under the main screen's decor view.
        AppHost.tap(main.getWindow().getDecorView(), "未接来电");
        Activity missed = host.runUntil(MissedCallActivity.class, 3000);
        host.run(1500);
        assertEquals(1, shown(missed));
    }

    @Test
    public void theMessageSocketClosedAtLogoutStaysClosed() throws Exception {
        AppHost host = new AppHost();
        start(host, "13900009801");
        // The socket is a private field of AbstractMessageManager, read from the singleton through
        // reflection.
        Field client = AbstractMessageManager.class.getDeclaredField("socket");
        client.setAccessible(true);
        WsClient socket = (WsClient) client.get(MessageManager.getInstance());
        assertTrue(socket.isRunning());
        // After onReset and 1500 ms of run time, that same client object must have stopped
        // running.
        MessageManager.getInstance().onReset();
        host.run(1500);
        assertFalse(socket.isRunning());
    }
}
