/*
 * Helpers of the government-account tests. They sign in a member, reach the server's routes, and
 * run one request to get its entity, driving the main looper and its clock until a callback comes.
 * They also host a launcher screen, flatten a view's texts into one "|"-joined string, and make
 * and bind one adapter row outside any list. Unlike the official-account base, activities opened
 * here are not recorded or ended after a test.
 */
package app.poa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.cloud.Screens;
import com.wondertek.cj_yun.LauncherActivity;
import com.wondertek.cj_yun.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Function;
import java.util.function.Supplier;

import app.network.StandInTest;
import standin.PoaRoutes;

/** Helpers of the government-account tests. */
public abstract class PoaTest extends StandInTest {

    protected static PoaRoutes routes() {
        return PoaRoutes.of(server);
    }

    protected static void signIn(String memberId) {
        // Same account setup as the official-account base, but the id is not returned.
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    }

    /** Runs the main looper, its clock too, until the condition holds. */
    protected static void idleUntil(Supplier<Boolean> condition) throws Exception {
        await(() -> {
            // Each poll moves the main looper's clock on by 50 ms and runs what is due, so delayed
            // posts and timers fire as polling goes on. The condition is read after that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.get();
        });
    }

    /** The entity the server answers to the request; null when it failed. */
    @SuppressWarnings("unchecked")
    protected static <T> T fetch(Function<CmsBackgroundSubscriber<T>, OpenCmsClient> request) throws Exception {
        // Slot 1 is the done flag, set by either callback, while slot 0 is set only on success. A
        // null return therefore means a failure, or a success with a null entity.
        Object[] result = new Object[2];
        // The request function gets the subscriber and starts the call; the OpenCmsClient it
        // returns is not used.
        request.apply(new CmsBackgroundSubscriber<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(T entity) {
                result[0] = entity;
                result[1] = true;
            }

            @Override
            public void onFailure(String error) {
                result[1] = true;
            }
        });
        idleUntil(() -> result[1] != null);
        return (T) result[0];
    }

    /** The fragment of the launcher's screen with the label, shown in the launcher's host. */
    protected static Fragment launch(String label) {
        // Takes the label as text, where the official-account base takes a string resource id.
        return host(Screens.launcherEntry(label));
    }

    protected static Fragment host(Intent intent) {
        // The activity goes through the full setup. The fragment in launcher_fragment is returned,
        // or null if there is none.
        FragmentActivity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.launcher_fragment);
    }

    /** The texts shown in the view, "|" between them. */
    protected static String texts(View view) {
        // A view that is not VISIBLE gives "" for its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // Every visible TextView adds its text and a "|", even when the text is empty, so a group
        // of "a" and an empty TextView gives "a||". Texts are in depth-first order, parent first.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The row the adapter makes and binds for the position. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView.Adapter adapter, int position) {
        // A throwaway RecyclerView with a LinearLayoutManager serves as the parent for inflating.
        // The row is created for the position's own view type and bound, but never attached or
        // laid out.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
