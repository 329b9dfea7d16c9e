package com.torvedor.meetassemble;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.torvedor.meet.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static void all(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) { out.add(f); if (f.isAdded()) all(f.getChildFragmentManager(), out); }
    }
    static void dump(MainActivity main) {
        List<Fragment> fs = new ArrayList<>();
        all(main.getSupportFragmentManager(), fs);
        for (Fragment f : fs) {
            View v = f.getView();
            String s = f.getClass().getName() + " view=" + (v != null);
            if (v != null) s += " rv=" + rvs(v);
            System.out.println("FRAG " + s);
        }
    }
    static String rvs(View v) {
        if (v instanceof RecyclerView) { RecyclerView r = (RecyclerView) v; return "[" + (r.getAdapter() == null ? "noadapter" : r.getAdapter().getClass().getSimpleName() + ":" + r.getAdapter().getItemCount()) + "]"; }
        String s = "";
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) s += rvs(g.getChildAt(i)); }
        return s;
    }
    @Test
    public void main() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.app.util.MLog.debug = true;
        AppHost host = new AppHost();
        StartTest.login(host, "13900000001");
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        host.run(1500);
        dump(main);
        com.module.recommend.ListRecommendFragment lr = null;
        { List<Fragment> fs = new ArrayList<>(); all(main.getSupportFragmentManager(), fs); for (Fragment f : fs) if (f instanceof com.module.recommend.ListRecommendFragment) lr = (com.module.recommend.ListRecommendFragment) f; }
        RecyclerView rv = lr.getView().findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY)); rv.layout(0,0,480,5000);
        System.out.println("RVCHILD " + rv.getChildCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        System.out.println("TAPPED " + host.runUntil(com.app.activity.BaseActivity.class, 100));
        host.run(1500);
        System.out.println("LAST " + host.last());
        androidx.viewpager.widget.ViewPager vp = main.findViewById(R.id.viewpager);
        for (int i = 1; i < vp.getAdapter().getCount(); i++) { vp.setCurrentItem(i); host.run(800); }
        System.out.println("==== after pager");
        dump(main);
        for (int id : new int[]{R.id.tv_discovery, R.id.tv_follow, R.id.tv_near_date}) {
            main.findViewById(id).performClick(); host.run(1500);
        }
        System.out.println("==== after tabs");
        dump(main);
    }
}
