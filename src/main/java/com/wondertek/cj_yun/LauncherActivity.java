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

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: lists the screens that nothing else in the app opens. Started with the extra
 * "fragment" (a class name, and "args"), it hosts that fragment instead.
 */
public class LauncherActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGS = "args";
    /** The label of a screen's intent. */
    public static final String EXTRA_LABEL = "launcher_label";

    private List<Intent> screens;

    /** Each screen as the intent that opens it, labelled by EXTRA_LABEL. */
    public static List<Intent> screens(Context context) {
        List<Intent> screens = new ArrayList<>();
        screens.add(new Intent(context, CourseListActivity.class)
                .putExtra(EXTRA_LABEL, context.getString(R.string.course_list_text)));
        return screens;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        String fragment = getIntent().getStringExtra(EXTRA_FRAGMENT);
        ListView list = findViewById(R.id.launcher_list);
        if (fragment != null) {
            list.setVisibility(View.GONE);
            if (savedInstanceState == null) {
                Fragment f = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragment);
                f.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
                getSupportFragmentManager().beginTransaction().replace(R.id.launcher_fragment, f).commit();
            }
            return;
        }
        screens = screens(this);
        List<String> labels = new ArrayList<>();
        for (Intent screen : screens) {
            labels.add(screen.getStringExtra(EXTRA_LABEL));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(screens.get(position));
    }
}
