/*
 * Base for the official-account screen tests. It signs a member into the app's account store,
 * seeds accounts and posts on the shared server through OaRoutes, and opens activities with
 * Robolectric. Each controller it opens is recorded so the @After method can take it down the
 * lifecycle. The UI is read by collecting the texts of visible TextViews recursively, by finding
 * RecyclerView rows by adapter position or by a text they contain, and by taking the HTML a post
 * screen loaded into its WebView.
 */
package app.officialaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.wondertek.cj_yun.R;
import com.drabetro.cloud.Screens;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.network.StandInTest;
import standin.OaRoutes;

/** Official-account screens against the stand-in server; each test signs in its own member. */
public abstract class OaTestBase extends StandInTest {
    /**
     * Holds every controller returned by open, in opening order. It is an instance field, so each
     * test starts with an empty list and close only walks what that test opened.
     */
    private final List<ActivityController<? extends FragmentActivity>> opened = new ArrayList<>();

    protected static Application app() {
        // Robolectric's application for the running test; it is the context for the account store,
        // string lookups and intents.
        return RuntimeEnvironment.getApplication();
    }

    protected static OaRoutes oa() {
        // Bound to the static server field inherited from StandInTest, so every test class sees
        // the same server.
        return OaRoutes.of(server);
    }

    protected static String signIn(String member) {
        // Only the member id is set on the stored account, and a later call replaces it. The id is
        // returned so a test can sign in and keep the id for follow calls in one line.
        AccountEntity account = new AccountEntity();
        account.setMemberid(member);
        AccountUtils.setAccountEntity(app(), account);
        return member;
    }

    /** The launcher's screen of that label. */
    protected static Intent screen(int label) {
        // The label is a string resource id, turned into its text before Screens.launcherEntry
        // builds the intent.
        return Screens.launcherEntry(app().getString(label));
    }

    protected <A extends FragmentActivity> ActivityController<A> open(Class<A> cls, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible before the controller
        // is returned. Recording it is what lets close end it; an activity built some other way is
        // never closed here.
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Ends the activities, so their fragments leave EventBus. */
    @After
    public void close() {
        // The state is read once per controller, and the checks cascade. A resumed activity gets
        // pause, stop and destroy in that order, a started one gets stop and destroy, and a
        // created one only destroy. One already destroyed is below CREATED, so nothing is called
        // on it.
        for (ActivityController<? extends FragmentActivity> c : opened) {
            Lifecycle.State state = c.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop();
            if (state.isAtLeast(Lifecycle.State.CREATED)) c.destroy();
        }
    }

    /** The fragment shown in the container of the parent's children. */
    protected static Fragment child(Fragment parent, int container) {
        // Null when the container holds no fragment yet.
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    /** The texts of the visible text views under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, because recursion stops here. For
        // example, a visible group holding a visible TextView "A" and a GONE TextView "B" gives
        // ["A"].
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, and each parent's text comes before its children's, depth
        // first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Opens the post screen of the intent and waits for the post's title; its body. */
    protected String postShown(Intent detail, String title) throws Exception {
        PlatformNewsDetailActivity post = open(PlatformNewsDetailActivity.class, detail).get();
        // The title text matching is taken as the sign the post has loaded. Only then is the
        // WebView read, through its Robolectric shadow, for the data of the last
        // loadDataWithBaseURL call.
        await(() -> title.equals(((TextView) post.findViewById(R.id.post_title)).getText().toString()));
        return shadowOf((WebView) post.findViewById(R.id.post_body)).getLastLoadDataWithBaseURL().data;
    }

    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers make the row laid out first. The feed test does this by scrolling to 0 and
        // awaiting a holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row of the list whose texts hold the text. */
    protected static View row(RecyclerView list, String text) {
        // Only the children attached now are searched, so a row scrolled out of view is not found.
        // The first match in child order wins, and the AssertionError names the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected static void addAccount(String id, String name, String area) {
        // Builds the account record the server lists for the id, with its name and area. Every
        // seeded account gets issubscribeNum 1.
        JSONObject account = new JSONObject();
        account.put("accountid", id);
        account.put("accountname", name);
        account.put("area_id", area);
        account.put("issubscribeNum", 1);
        oa().addAccount(account);
    }

    protected static void addPost(String id, String accountId, String title) {
        // Each post gets the same fixed publish time and content_type 1, and its body is its title
        // in a paragraph. A post titled "动态0" therefore has the body "<p>动态0</p>", which the feed
        // test compares with postShown.
        JSONObject post = new JSONObject();
        post.put("contentid", id);
        post.put("accountid", accountId);
        post.put("title", title);
        post.put("published", "2024-05-04 08:00");
        post.put("content_type", 1);
        post.put("content", "<p>" + title + "</p>");
        oa().addPost(post);
    }
}
