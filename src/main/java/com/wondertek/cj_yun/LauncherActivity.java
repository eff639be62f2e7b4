/*
 * Builds one intent per screen, each carrying its label as an extra, shows the labels in a
 * ListView, and starts the intent that is tapped. A fragment screen is wrapped in an intent back
 * to this same activity, carrying the fragment's class name and arguments. When onCreate finds
 * that extra, it hides the list and places the fragment in its container instead. screens() is
 * static, so the list can be built without an activity. onItemClick relies on the screens field
 * that onCreate fills in the same order as the adapter's labels.
 */
package com.wondertek.cj_yun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.curriculum.CourseListActivity;
import com.drabetro.cloud.activities.BrokeActivity;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.fragments.BroadcaseMainFragment;
import com.drabetro.cloud.fragments.LocalFlutterFragment;
import com.drabetro.cloud.fragments.TVMainFragment;

import java.util.ArrayList;
import java.util.List;

import app.poa.fragments.MyConsultFragment;
import app.poa.fragments.NoAnswerFragment;
import app.poa.fragments.PoaInfoListFragment;
import app.poa.fragments.PublicConsultFragment;

/**
 * The app's start: lists the screens that nothing else in the app opens. Started with the extra
 * "fragment" (a class name, and "args"), it hosts that fragment instead.
 */
public class LauncherActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the fully qualified name of a fragment class. Its presence switches onCreate from list
     * mode to hosting mode.
     */
    public static final String EXTRA_FRAGMENT = "fragment";
    /**
     * Holds the hosted fragment's arguments. When it is absent, the fragment receives null
     * arguments.
     */
    public static final String EXTRA_ARGS = "args";
    /** The label of a screen's intent. */
    public static final String EXTRA_LABEL = "launcher_label";

    /**
     * Filled only in list mode. Its positions match the adapter's labels one for one.
     */
    private List<Intent> screens;

    /** Each screen as the intent that opens it, labelled by EXTRA_LABEL. */
    public static List<Intent> screens(Context context) {
        // The order of the adds below is the order the list shows.
        List<Intent> screens = new ArrayList<>();
        // Official accounts: the home (type 0) and the followed accounts by area.
        screens.add(screen(context, R.string.platform_account, new Intent(context,
                com.drabetro.cloud.xinjiang.activities.ConXJPlatformActivity.class)
                .putExtra("type", 0).putExtra("name", context.getString(R.string.platform_account))));
        screens.add(screen(context, R.string.attention_page,
                new Intent(context, com.drabetro.cloud.xinjiang.activities.MineAttentionActivity.class)));
        // Fragment screens pass their label as a plain string, while activity screens pass a
        // string resource. Either way the label ends up in EXTRA_LABEL.
        screens.add(fragmentScreen(context, "我的未回答提问", NoAnswerFragment.class, null));
        Bundle infoArgs = new Bundle();
        // This Bundle becomes PoaInfoListFragment's arguments once this activity hosts it.
        infoArgs.putInt("content_type", 1);
        screens.add(fragmentScreen(context, "政务资讯", PoaInfoListFragment.class, infoArgs));
        screens.add(fragmentScreen(context, "我的咨询", MyConsultFragment.class, null));
        screens.add(fragmentScreen(context, "公开咨询", PublicConsultFragment.class, null));
        screens.add(screen(context, R.string.course_list_text, new Intent(context, CourseListActivity.class)));
        screens.add(screen(context, R.string.live, new Intent(context, LiveActivity.class)));
        screens.add(screen(context, R.string.screen_news, new Intent(context, NativeListAty.class)
                .putExtra("title", context.getString(R.string.screen_news)).putExtra("list_type", 0)
                .putExtra("trs_url", "").putExtra("list_show_type", "")));
        screens.add(fragmentScreen(context, context.getString(R.string.screen_tv), TVMainFragment.class, null));
        screens.add(fragmentScreen(context, context.getString(R.string.screen_radio), BroadcaseMainFragment.class, null));
        screens.add(screen(context, R.string.broke, new Intent(context, BrokeActivity.class)));
        Bundle aidArgs = new Bundle();
        aidArgs.putInt("menuId", 1);
        // LocalFlutterFragment receives menuId 1 as its argument.
        screens.add(fragmentScreen(context, context.getString(R.string.legal_aid_title), LocalFlutterFragment.class, aidArgs));
        // A web page of the app that calls the JS-SDK bridges.
        screens.add(screen(context, R.string.screen_web, new Intent(context, com.drabetro.cloud.activities.LinkActivity.class)
                .putExtra("url", "file:///android_res/raw/jssdk_page.html")
                .putExtra("title", context.getString(R.string.screen_web))));
        return screens;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // A null value means list mode, and any other value means hosting mode.
        String fragment = getIntent().getStringExtra(EXTRA_FRAGMENT);
        ListView list = findViewById(R.id.launcher_list);
        if (fragment != null) {
            list.setVisibility(View.GONE);
            // After recreation, for example on rotation, the fragment manager restores the hosted
            // fragment itself. Adding it again here would stack a second copy.
            if (savedInstanceState == null) {
                // The fragment is built from its class name through the factory. A name that is
                // not a loadable Fragment class fails at this point.
                Fragment hosted = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragment);
                // The arguments are set before the commit, as a fragment's arguments must be.
                hosted.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
                getSupportFragmentManager().beginTransaction().replace(R.id.launcher_fragment, hosted).commit();
            }
            // Returning here leaves screens null, which is harmless because the hidden list has no
            // adapter or click listener.
            return;
        }
        screens = screens(this);
        List<String> labels = new ArrayList<>();
        // Labels are read back from the intents in list order, keeping position i of the adapter
        // paired with screens.get(i).
        for (Intent screen : screens) {
            labels.add(screen.getStringExtra(EXTRA_LABEL));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For a fragment screen, this starts another LauncherActivity that hosts the fragment. For
        // any other screen, it starts the target activity directly.
        startActivity(screens.get(position));
    }

    /** The intent that shows the fragment class in this activity, with its arguments. */
    private static Intent fragmentScreen(Context context, String label, Class<? extends Fragment> fragment, Bundle args) {
        // A null args Bundle is allowed and simply reaches the hosted fragment as null arguments.
        return new Intent(context, LauncherActivity.class).putExtra(EXTRA_LABEL, label)
                .putExtra(EXTRA_FRAGMENT, fragment.getName()).putExtra(EXTRA_ARGS, args);
    }

    /** The intent labelled with the string. */
    private static Intent screen(Context context, int label, Intent intent) {
        // Adds the label to the given intent itself and returns that same intent.
        return intent.putExtra(EXTRA_LABEL, context.getString(label));
    }
}
