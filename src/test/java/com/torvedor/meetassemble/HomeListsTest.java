/*
 * Drives the app's main screen in Robolectric against the AppHost server and checks the people
 * lists it shows. Each test builds a fresh AppHost, logs in a phone number with openMain and then
 * acts on views. The find and users helpers locate a fragment in the nested fragment managers and
 * read its presenter's users by reflection. The pull and layout helpers fake a finger drag and a
 * fixed-size layout so that paging, refresh and taps behave as on a device.
 */
package com.torvedor.meetassemble;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.controller.AppServices;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.presenter.UserListPresenter;
import com.app.dialog.FreeCallDialog;
import com.base.home.HomeCategoryFragment;
import com.module.home.HomeGridFragment;
import com.module.nearby.NearbyFragment;
import com.module.newperson.NewPersonFragment;
import com.module.ranking.RankingFragment;
import com.module.recommend.GridRecommendFragment;
import com.module.recommend.ListRecommendFragment;
import com.module.recommend.VideoRecommendFragment;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.xunhuan.activity.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen's lists of people against the stand-in server: pages, refresh, empty answers, a tap on a person. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /** Over a page (20) of people: the stand-in's six plus extra phone accounts, then the main user logged in. */
    private static MainActivity openMain(AppHost host, String phone, int extra) throws Exception {
        // Each extra account's number is the loop index padded to four digits after a fixed prefix
        // (i = 7 ends in 0007), so the numbers never repeat within one call.
        for (int i = 0; i < extra; i++) {
            StartTest.login(host, String.format("1380000%04d", i));
        }
        StartTest.login(host, phone);
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        // Gives the first list loads time to answer before the caller reads any presenter.
        host.run(1500);
        return main;
    }

    @Test
    public void recommendListPagesAndTapOpensDetail() throws Exception {
        AppHost host = new AppHost();
        // Twenty extra accounts plus the server's own users make more than one page, so a second
        // page exists to load.
        MainActivity main = openMain(host, "13900000701", 20);
        ListRecommendFragment fragment = find(main.getSupportFragmentManager(), ListRecommendFragment.class);
        // The same list reference is read again after each pull, so the assertions expect the
        // presenter to change this list in place rather than replace it.
        List<User> users = users(fragment);
        assertEquals(20, users.size());
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        assertEquals(21, list.getAdapter().getItemCount()); // banner header + a row each

        // pulling up at the end asks for page 2
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Lets the scroll settle so the pull below starts with the list at its end.
        host.run(200);
        pull(fragment.getView().findViewById(R.id.prl), -400);
        host.run(1000);
        Set<String> ids = new HashSet<>();
        for (User u : users) ids.add(u.getId());
        assertTrue(users.size() > 20);
        // Equal sizes mean the set dropped nothing, so page 2 repeated no id from page 1.
        assertEquals(users.size(), ids.size());
        // The logged-in user never lists themself.
        assertFalse(ids.contains(String.valueOf(AppHost.server().getUserId("13900000701"))));

        // pulling down refreshes to page 1 again
        list.scrollToPosition(0);
        host.run(200);
        pull(fragment.getView().findViewById(R.id.prl), 400);
        host.run(1000);
        // A refresh brings the list back to exactly one page.
        assertEquals(20, users.size());

        // Measuring and laying out creates the row holders, so the lookup below finds position 1.
        layout(list);
        // Position 1 is the first person row because position 0 is the banner header, so it
        // matches users.get(0) checked below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        UserDetailActivity detail = host.runUntil(UserDetailActivity.class, 5000);
        assertNotNull(detail);
        assertTrue(String.valueOf(detail.getIntent().getExtras()).contains(users.get(0).getId()));
    }

    @Test
    public void homeTabsAndNearbyShowTheStandInsPeople() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openMain(host, "13900000702", 0);
        int recommended = users(find(main.getSupportFragmentManager(), ListRecommendFragment.class)).size();
        assertTrue(recommended >= 6);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Tab 0 is already shown, so the loop starts at 1. Selecting each tab creates its
        // fragment, which the checks after the loop then find.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            host.run(800);
            if (i == 1) { // private video: the video anchors only
                List<User> video = users(find(main.getSupportFragmentManager(), VideoRecommendFragment.class));
                // Fewer than recommended, because the video tab filters to anchors only.
                assertTrue(video.size() >= 3 && video.size() < recommended);
                for (User u : video) assertTrue(u.isAnchor());
            }
        }
        // new people, and the server's categories (recommend, newest, hot, near) as extra tabs
        assertEquals(recommended, users(find(main.getSupportFragmentManager(), NewPersonFragment.class)).size());
        int categories = 0;
        // The first fragment of the activity's manager holds the home tabs; its children are
        // scanned for the category pages.
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeCategoryFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                // Category lists show no header, so their row count equals the person count.
                assertEquals(recommended, list.getAdapter().getItemCount());
                categories++;
            }
        }
        assertEquals(4, categories);

        main.findViewById(R.id.tv_near_date).performClick();
        host.run(2000);
        NearbyFragment nearby = find(main.getSupportFragmentManager(), NearbyFragment.class);
        assertEquals(recommended, users(nearby).size());
    }

    @Test
    public void searchAnswersMatchesOrNothing() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openMain(host, "13900000703", 0);
        main.findViewById(R.id.iv_search).performClick();
        host.run(500);
        HomeGridFragment search = find(main.getSupportFragmentManager(), HomeGridFragment.class);
        EditText key = search.getDialog().findViewById(R.id.et_key);
        RecyclerView list = search.getDialog().findViewById(R.id.recyclerview);

        key.setText("小雪");
        // Calling onEditorAction with the search action fires the field's editor listener, just as
        // the keyboard's search key does.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(800);
        assertEquals(1, users(search).size());
        assertEquals("小雪", users(search).get(0).getNickname());

        key.setText("没有这个人");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(800);
        assertEquals(0, users(search).size());
        // With no matches the list area stays visible instead of being hidden.
        assertEquals(View.VISIBLE, search.getDialog().findViewById(R.id.prl).getVisibility());
    }

    @Test
    public void rankingIsEmptyWithoutGiftsThenListsTheReceivers() throws Exception {
        AppHost host = new AppHost();
        // Four extra accounts make sure there are at least four people to receive gifts.
        MainActivity main = openMain(host, "13900000704", 4);
        // the server's config turns Discovery's ranking tab on
        main.findViewById(R.id.tv_discovery).performClick();
        host.run(800);
        AppHost.tap(main.getWindow().getDecorView(), main.getString(R.string.ranking_list));
        host.run(800);
        RankingFragment ranking = find(main.getSupportFragmentManager(), RankingFragment.class);
        View top = ranking.getView().findViewById(R.id.rl_top_rank);
        // Before any gift the medal area above the list is hidden.
        assertEquals(View.GONE, top.getVisibility());

        List<User> shown = users(find(main.getSupportFragmentManager(), ListRecommendFragment.class));
        User to = shown.get(0);
        // The anonymous callback can only set a holder it captures, so the result goes through an
        // AtomicReference.
        AtomicReference<Gift> sent = new AtomicReference<>();
        AppServices.getPaymentService().sendGiftToUser(to.getId(), "", "3", 2, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift obj) {
                sent.set(obj);
            }
        });
        host.run(500);
        // Gift sending must succeed, or the ranking checks below would test nothing.
        assertTrue(sent.get().isErrorNone());
        // three smaller gifts to others: the fourth receiver is a row of the list below the medals
        for (int i = 1; i <= 3; i++) {
            // A null callback is passed, so these results are only seen through the ranking.
            AppServices.getPaymentService().sendGiftToUser(shown.get(i).getId(), "", "1", 1, null);
        }
        host.run(500);

        // Switching to the charm list reloads the ranking with the gifts just sent.
        ranking.getView().findViewById(R.id.tv_charm_list).performClick();
        host.run(800);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(to.getNickname(), ((TextView) ranking.getView().findViewById(R.id.tv_gold_medal_nickname)).getText().toString());
        List<String> levels = new ArrayList<>();
        ChatTest.texts(ranking.getView().findViewById(R.id.recyclerview), R.id.tv_level, levels);
        // The collected texts are the failure message; the first row's level must read like Lv.12.
        assertTrue(levels.toString(), !levels.isEmpty() && levels.get(0).matches("Lv\\.\\d+"));
        ranking.getView().findViewById(R.id.iv_gold_medal).performClick();
        assertNotNull(host.runUntil(UserDetailActivity.class, 5000));
    }

    @Test
    public void audioGridPageListsItsCategoryOnce() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openMain(host, "13900000705", 0);
        int recommended = users(find(main.getSupportFragmentManager(), ListRecommendFragment.class)).size();
        GridRecommendFragment grid = GridRecommendFragment.newInstance("/api/user_search/hot");
        // commitNow runs the transaction synchronously, so the grid's view and presenter exist
        // before the wait.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, grid).commitNow();
        host.run(800);
        assertEquals(recommended, users(grid).size());
    }

    @Test
    public void freeCallDrawLoadsTheFreeAnchors() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openMain(host, "13900000706", 0);
        FreeCallDialog dialog = new FreeCallDialog(main);
        // The guide is prepared before show, and show loads the free anchors into guidePresenter.
        dialog.showGuide(null);
        dialog.show();
        host.run(800);
        // The presenter is a private field, so it is read by reflection.
        Field f = FreeCallDialog.class.getDeclaredField("guidePresenter");
        f.setAccessible(true);
        List<User> drawn = ((UserListPresenter) f.get(dialog)).getUsers();
        // The draw returns between three and six people, all of them anchors.
        assertTrue(drawn.size() >= 3 && drawn.size() <= 6);
        for (User u : drawn) assertTrue(u.isAnchor());
    }

    // ---------------------------------------------------------------- helpers

    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        // Depth-first: each fragment is checked before its children, and the first match in
        // manager order wins. Returns null when no fragment matches.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            // Child managers are only visited for fragments that are added.
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), cls);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The users a list's presenter holds (its field "presenter", method getUsers()). */
    @SuppressWarnings("unchecked")
    static List<User> users(Fragment fragment) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so the search climbs
        // superclasses until one declares presenter. After Object, c becomes null and the loop
        // ends.
        for (Class<?> c = fragment.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("presenter");
                f.setAccessible(true);
                Object presenter = f.get(fragment);
                // getMethod finds only a public getUsers. A presenter field that is declared but
                // null throws here rather than climbing further.
                return (List<User>) presenter.getClass().getMethod("getUsers").invoke(presenter);
            } catch (NoSuchFieldException ignored) {
                // up one class
            }
        }
        // Reached when no class in the chain declares presenter.
        throw new AssertionError("no presenter in " + fragment);
    }

    static void layout(View v) {
        // Exact specs force this fixed size whatever the parent allows.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 8000);
    }

    /** A finger drag over the pull-to-refresh layout: up (dy < 0) loads more, down refreshes. */
    static void pull(View layout, float dy) {
        // All events share this down time so the layout reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        // Up-drags start low and down-drags start high so the finger stays in range. For dy = -400
        // it starts at 600 and ends at 200.
        float y = dy < 0 ? 600 : 100;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four equal steps, each 10 ms apart; for dy = -400 the finger moves through 500, 400,
            // 300 and 200.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        // The finger lifts 10 ms after the last move, where that move ended.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }
}
