/*
 * Tests dynamics (posts) under Robolectric. Each test logs an account in and posts through
 * AddDynamicActivity, with generated files handed back as if from the system picker. It checks the
 * result in MyDynamicActivity, in the public list under the Discovery tab, or in the video feed.
 * pick and openSheet drive the add screen's picture grid and its sheet of choices, and list
 * launches MainActivity with a system property set only for that start. row finds a post's row by
 * its text after laying the list out large enough to hold it.
 */
package com.torvedor.meetassemble;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.module.discovery.DiscoveryPageFragment;
import com.app.model.protocol.bean.Dynamic;
import com.module.dynamic.DynamicListAdapter;
import com.module.dynamic.DynamicListFragment;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.xunhuan.activity.AddDynamicActivity;
import com.torvedor.xunhuan.activity.FullScreenPlayActivity;
import com.torvedor.xunhuan.activity.MyDynamicActivity;
import com.torvedor.xunhuan.activity.TikTokActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dynamics: posting with pictures (picked, uploaded to the OSS replacement), the lists, liking, the video feed. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {
    /** The double-tap guard keeps its last tap in a static field, while each test starts the clock again. */
    @Before
    public void forgetLastTap() throws Exception {
        // The field is static, so reflection sets it with a null target; 0 clears the previous
        // test's last tap.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void postWithTwoPicturesShowsInMyDynamics() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13900011001");
        // Sheet item 1 picks photos, here two PNGs; post returns once the add screen finishes.
        Activity add = post(host, "two pictures", 1, file("a.png"), file("b.png"));
        assertTrue(add.isFinishing());

        Activity mine = host.start(new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class));
        host.run(1500);
        // My list holds just this post, and its row's image grid shows both pictures.
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        View row = row(mine.findViewById(R.id.recyclerview), "two pictures");
        assertNotNull(row);
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        // Delete, then confirm in the dialog; the list empties and the empty view appears.
        row.findViewById(R.id.tv_dynamic_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        host.run(1000);
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void anotherUserSeesTheDynamicInTheListAndLikesIt() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13900011002");
        // The first account posts; the second logs in and finds that post in the public list with
        // 0 likes.
        post(host, "like me", 1, file("c.png"));
        StartTest.login(host, "13900011003");
        RecyclerView list = list(host);
        TextView like = row(list, "like me").findViewById(R.id.tv_like);
        assertEquals("0", like.getText().toString());
        // Each tap toggles the like: the first sets the count to 1 and selects the view, the
        // second goes back to 0 and unselected. The row is looked up again after each tap.
        like.performClick();
        host.run(1000);
        like = row(list, "like me").findViewById(R.id.tv_like);
        assertEquals("1", like.getText().toString());
        assertTrue(like.isSelected());
        like.performClick();
        host.run(1000);
        like = row(list, "like me").findViewById(R.id.tv_like);
        assertEquals("0", like.getText().toString());
        assertFalse(like.isSelected());

        // the man's row bound again for a woman's dynamic keeps no male icon
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, "like me"));
        // The age view starts with a left drawable. Setting sex to 2 in the adapter's private list
        // and binding the same holder again must remove it.
        TextView age = holder.itemView.findViewById(R.id.tv_age);
        assertNotNull(age.getCompoundDrawables()[0]);
        Field dynamics = DynamicListAdapter.class.getDeclaredField("dynamics");
        dynamics.setAccessible(true);
        ((List<Dynamic>) dynamics.get(list.getAdapter())).get(holder.getAdapterPosition()).getUser().setSex(2);
        ((DynamicListAdapter) list.getAdapter()).onBindViewHolder(holder, holder.getAdapterPosition());
        assertNull(age.getCompoundDrawables()[0]);
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13900011004");
        Activity add = host.start(new Intent(RuntimeEnvironment.getApplication(), AddDynamicActivity.class));
        ((EditText) add.findViewById(R.id.et_content)).setText("   ");
        add.findViewById(R.id.view_top_right).performClick();
        host.run(500);
        assertEquals(add.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Once a picture is picked, sheet item 2 gives the already-selected toast instead of a
        // picker.
        pick(add, 1, file("d.png"));
        openSheet(add).getChildAt(2).performClick();
        assertEquals(add.getString(R.string.your_alread_select_image), ShadowToast.getTextOfLatestToast());
        // Drains every activity started for result and checks that none is a GET_CONTENT picker.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(add).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        }
    }

    @Test
    public void videoDynamicOpensTheVideoFeedAndFullScreenPlay() throws Exception {
        AppHost host = new AppHost();
        StartTest.login(host, "13900011005");
        // Sheet item 2 picks a video; the .mp4 here is a plain 1024-byte file.
        post(host, "my video", 2, file("v.mp4"));
        Activity mine = host.start(new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class));
        host.run(1500);
        // In my list, tapping the video area opens full-screen play; from another account, the
        // public list opens the video feed instead.
        row(mine.findViewById(R.id.recyclerview), "my video").findViewById(R.id.fl_video).performClick();
        assertFalse(host.runUntil(FullScreenPlayActivity.class, 3000).isFinishing());

        StartTest.login(host, "13900011006");
        row(list(host), "my video").findViewById(R.id.fl_video).performClick();
        TikTokActivity feed = host.runUntil(TikTokActivity.class, 3000);
        host.run(500);
        assertEquals("my video", ((TextView) feed.findViewById(R.id.tv_content)).getText().toString());
        // Liking in the feed shows a count of 1.
        feed.findViewById(R.id.tv_like).performClick();
        host.run(1000);
        assertEquals("1", ((TextView) feed.findViewById(R.id.tv_like)).getText().toString());
    }

    /** Posts through AddDynamicActivity: the text, then the files picked in the sheet's choice (1 photos, 2 video). */
    private static Activity post(AppHost host, String text, int sheetItem, File... files) throws Exception {
        Activity add = host.start(new Intent(RuntimeEnvironment.getApplication(), AddDynamicActivity.class));
        ((EditText) add.findViewById(R.id.et_content)).setText(text);
        pick(add, sheetItem, files);
        add.findViewById(R.id.view_top_right).performClick();
        // Polls up to 50 times at 100 ms each, 5000 ms in all, for the screen to finish after the
        // upload. The screen is returned either way, so callers check isFinishing.
        for (int i = 0; i < 50 && !add.isFinishing(); i++) {
            host.run(100);
        }
        return add;
    }

    /** Chooses the sheet's item; the system picker it starts hands the files back as its result. */
    private static void pick(Activity add, int sheetItem, File... files) {
        openSheet(add).getChildAt(sheetItem).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // Skips other activities started for result until the GET_CONTENT picker; one must exist,
        // or pick becomes null and the loop throws.
        while (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) {
            pick = shadowOf(add).getNextStartedActivityForResult();
        }
        // The files go back as ClipData, the first as its first item and the rest added after it;
        // files must not be empty.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers the result against the picker's intent, then idles the main looper so the
        // screen handles it.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid's add cell and returns the list of the picker sheet. */
    private static RecyclerView openSheet(Activity add) {
        RecyclerView grid = add.findViewById(R.id.recyclerview);
        // The add cell is taken to be the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // Measuring and laying out the sheet at 480 by 800 creates its rows as children for
        // getChildAt.
        sheet.measure(0, 0);
        sheet.layout(0, 0, 480, 800);
        return sheet;
    }

    /** The public dynamics list: Discovery's tab in the review build, which the stand-in's setting turns on for this start. */
    private static RecyclerView list(AppHost host) throws Exception {
        // The property is set only around this launch and is always cleared in finally, so later
        // starts run without it.
        System.setProperty(StandInServer.AUTH_VERSION_PROPERTY, "true");
        try {
            host.launch();
            FragmentActivity main = host.runUntil(MainActivity.class, 10000);
            main.findViewById(R.id.tv_discovery).performClick();
            host.run(1500);
            // The dynamics list is a child fragment of Discovery's page fragment.
            DiscoveryPageFragment discovery = HomeListsTest.find(main.getSupportFragmentManager(), DiscoveryPageFragment.class);
            return HomeListsTest.find(discovery.getChildFragmentManager(), DynamicListFragment.class).getView().findViewById(R.id.recyclerview);
        } finally {
            System.clearProperty(StandInServer.AUTH_VERSION_PROPERTY);
        }
    }

    private static View row(RecyclerView list, String content) {
        // An exact 4000-pixel-high layout creates rows for the posts, since only laid-out children
        // are searched. A second match fails the assertion, and no match returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.equals(text.getText().toString())) {
                assertNull("listed once", found);
                found = list.getChildAt(i);
            }
        }
        return found;
    }

    private static File file(String name) throws Exception {
        // Files go in the app's cache directory: a name ending in .png gets a 40x30 PNG, any other
        // name 1024 zero bytes.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[1024]);
            }
        }
        return f;
    }
}
