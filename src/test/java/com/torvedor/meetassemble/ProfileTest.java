/*
 * Exercises one's own profile screens and another user's page under Robolectric. Each test signs
 * accounts in with StartTest.login on one AppHost, opens screens directly with intents built by
 * screen(), and advances the looper with host.run so server replies land before the assertions.
 * Signing a second account in on the same host makes it the current user, which is how a test acts
 * on one account as another. Results from pickers and sub-screens are handed back by hand with
 * shadowOf(...).receiveResult, because Robolectric starts no real activity for a
 * started-for-result intent. profile() reads a user back from the server and picture() writes a
 * small PNG file for the pick flows.
 */
package com.torvedor.meetassemble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.controller.AppServices;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.torvedor.xunhuan.activity.EditInfoActivity;
import com.torvedor.xunhuan.activity.MyAlbumActivity;
import com.torvedor.xunhuan.activity.NickNameActivity;
import com.torvedor.xunhuan.activity.ReportActivity;
import com.torvedor.xunhuan.activity.UserDetailActivity;
import com.torvedor.xunhuan.activity.UserEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One's own profile and another user's page, driven through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Opens another user's page as the router does, follows, and sees it followed again on a new visit. */
    @Test
    public void openUserAndFollow() throws Exception {
        AppHost host = new AppHost();
        // The first login only creates the account whose id is taken; the second login makes a
        // different account the viewer.
        StartTest.login(host, "13900000811");
        String other = "" + AppHost.server().getUserId("13900000811");
        StartTest.login(host, "13900000812");
        UserDetailActivity detail = openDetail(host, other);
        TextView follow = detail.findViewById(R.id.tv_follow_state);
        assertEquals(detail.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        // 600 ms lets the follow request answer before the label is read again.
        host.run(600);
        assertEquals(detail.getString(R.string.already_follow), follow.getText().toString());
        // Finishing and reopening the page loads its state again from the server, so
        // already_follow here shows the follow was stored there, not only in the view.
        detail.finish();
        detail = openDetail(host, other);
        assertEquals(detail.getString(R.string.already_follow),
                ((TextView) detail.findViewById(R.id.tv_follow_state)).getText().toString());
    }

    /** Reports a user from the page's menu: refused without a screenshot, then sent with one; the page then shows the user blocked. */
    @Test
    public void reportUser() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13900000815");
        String other = "" + AppHost.server().getUserId("13900000815");
        StartTest.login(host, "13900000816");
        UserDetailActivity detail = openDetail(host, other);
        detail.findViewById(R.id.iv_more).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // The dialog's list is measured and laid out by hand so that it has child views; without
        // this getChildAt returns null. Item 1 is taken as the report entry.
        menu.measure(480, 800);
        menu.layout(0, 0, 480, 800);
        menu.getChildAt(1).performClick();
        ReportActivity report = host.runUntil(ReportActivity.class, 3000);
        report.findViewById(R.id.tv_report).performClick();
        // The toast is read with no looper run: the missing screenshot is refused before any
        // request.
        assertEquals(report.getString(R.string.please_select_report_image), ShadowToast.getTextOfLatestToast());
        RecyclerView images = report.findViewById(R.id.recyclerview);
        images.getChildAt(0).performClick();
        // The picker started for a result is answered with picture()'s file as its data URI, the
        // way a gallery returns a choice.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        report.findViewById(R.id.tv_report).performClick();
        host.run(1500);
        assertTrue(report.isFinishing());
        // ReportActivity's result is passed back to the detail page by hand; after that, tapping
        // the follow control shows the blocked toast in place of following.
        shadowOf(detail).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        host.run(600);
        detail.findViewById(R.id.tv_follow_state).performClick();
        assertEquals(detail.getString(R.string.had_black_he), ShadowToast.getTextOfLatestToast());
    }

    /** After an answered call the caller's evaluation screen closes the call, lists the options and sends the one picked. */
    @Test
    public void evaluateCall() throws Exception {
        AppHost host = new AppHost();
        User callee = StartTest.login(host, "13900000817");
        // Each login overwrites the sid in RuntimeData, so both sids are kept for switching
        // identity below.
        String calleeSid = RuntimeData.getInstance().getSid();
        StartTest.login(host, "13900000818");
        String callerSid = RuntimeData.getInstance().getSid();
        final AtomicReference<AgoraDialog> call = new AtomicReference<>();
        // The caller asks the server for a video call to the callee; the AgoraDialog in the reply
        // is kept for its id.
        AppServices.getFlashService().requestAgoraDialogByRoom(callee.getId(), "", "video", new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog obj) {
                call.set(obj);
            }
        });
        host.run(500);
        // With the callee's sid, the accept request goes out as the callee; the caller's sid is
        // put back before the evaluation screen opens.
        RuntimeData.getInstance().setSid(calleeSid);
        AppServices.getFlashService().requestAgoraDialogWithType(call.get().getId(), "accept", null);
        host.run(500);
        RuntimeData.getInstance().setSid(callerSid);
        // The call's id is the screen's String parameter, which it uses to load and close that
        // call.
        UserEvaluateActivity evaluate = (UserEvaluateActivity) host.start(screen(UserEvaluateActivity.class, call.get().getId()));
        host.run(800);
        assertEquals(callee.getShowName(), ((TextView) evaluate.findViewById(R.id.tv_nickname)).getText().toString());
        RecyclerView options = evaluate.findViewById(R.id.recyclerview);
        options.measure(480, 800);
        options.layout(0, 0, 480, 800);
        // Options are laid out by hand, as for the report menu; child 0 is the first option, and
        // sending it finishes the screen with the server's toast.
        options.getChildAt(0).performClick();
        host.run(800);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
    }

    /** The nickname editor refuses an empty name, the edit screen an empty signature; then both are saved and read back. */
    @Test
    public void changeNickname() throws Exception {
        AppHost host = new AppHost();
        User me = StartTest.login(host, "13900000813");
        EditInfoActivity edit = (EditInfoActivity) host.start(screen(EditInfoActivity.class, null));
        edit.findViewById(R.id.rl_nickname).performClick();
        NickNameActivity nick = host.runUntil(NickNameActivity.class, 3000);
        EditText input = nick.findViewById(R.id.et_nickname);
        // Whitespace alone is refused like an empty name, and the screen stays open.
        input.setText("  ");
        nick.findViewById(R.id.tv_save).performClick();
        assertEquals(nick.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());
        assertTrue(!nick.isFinishing());
        input.setText("Rowan");
        nick.findViewById(R.id.tv_save).performClick();
        assertTrue(nick.isFinishing());
        // NickNameActivity's result is handed to EditInfoActivity by hand, which then shows the
        // new name at once.
        shadowOf(edit).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("Rowan", ((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString());
        host.run(600);
        // Saving with an empty signature is refused with a toast before anything is sent.
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_monologue)).setText("Hello there");
        host.run(600);
        edit.findViewById(R.id.tv_save).performClick();
        host.run(800);
        // Read back from the server through loadUser, not from the views, so these assertions show
        // the save reached the server.
        User saved = profile(host, me.getId());
        assertEquals("Rowan", saved.getNickname());
        assertEquals("Hello there", saved.getMonologue());
    }

    /** Adds a picture through the source dialog and the OSS upload, sees it on the user page, then deletes it. */
    @Test
    public void addAndDeleteAlbumPicture() throws Exception {
        AppHost host = new AppHost();
        User me = StartTest.login(host, "13900000814");
        MyAlbumActivity album = (MyAlbumActivity) host.start(screen(MyAlbumActivity.class, null));
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        host.run(300);
        // Before adding, the grid holds one item, the tile whose click opens the source dialog; a
        // picked picture makes it 2.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        assertEquals(2, grid.getAdapter().getItemCount());
        album.findViewById(R.id.tv_save).performClick();
        // The upload and save take up to 1500 ms before the success toast is read.
        host.run(1500);
        assertEquals(album.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());

        UserDetailActivity detail = openDetail(host, me.getId());
        // The pager label 1/1 and the visible banner show the one uploaded picture on the user
        // page.
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vp_banner).getVisibility());

        host.run(100);
        // The album screen is still live; child 0 of the grid is now the uploaded picture, and its
        // delete icon leaves only the add tile.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        host.run(600);
        assertEquals(1, grid.getAdapter().getItemCount());
        detail = openDetail(host, me.getId());
        // With no pictures left, the reopened page keeps its banner INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.vp_banner).getVisibility());
    }

    /**
     * Starts the page for that user id and gives it 600 ms to load from the server.
     */
    static UserDetailActivity openDetail(AppHost host, String userId) throws Exception {
        UserDetailActivity detail = (UserDetailActivity) host.start(screen(UserDetailActivity.class, userId));
        host.run(600);
        return detail;
    }

    /** The intent the router's goTo builds: the screen with its String parameter. */
    static Intent screen(Class<? extends Activity> cls, String param) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(CoreActivity.PARAM_STR, param);
    }

    /**
     * Loads a user through the controller and polls up to 60 times 50 ms, 3 seconds in all; it
     * returns null if no answer came, which makes the caller's assertions fail.
     */
    static User profile(AppHost host, String userId) throws Exception {
        final AtomicReference<User> user = new AtomicReference<>();
        AppServices.getUserController().loadUser(userId, "", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                user.set(obj);
            }
        });
        for (int i = 0; i < 60 && user.get() == null; i++) {
            host.run(50);
        }
        return user.get();
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as PNG into the app's cache directory, overwriting pick.png on
     * each call, and returns that file for picker results.
     */
    static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
