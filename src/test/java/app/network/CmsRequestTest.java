package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CmsRequestTest extends StandInTest {

    /**
     * Public fields named like the JSON keys, which fastjson fills in.
     */
    public static class Area {
        public String area_id;
        public String name;
    }

    public static class AreaList {
        public List<Area> list;
    }

    static class Result<T> extends CmsSubscriber<T> {
        T entity;
        String error;
        boolean done;
        boolean onMain;

        Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T entity) {
            this.entity = entity;
            // The thread can only be checked inside the callback itself, so it is recorded there
            // for the assertion that follows.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        public void onFailure(String error) {
            this.error = error;
            done = true;
        }
    }

    @Test
    public void fetchParsesTheAnswerIntoTheEntityOnTheMainThread() throws Exception {
        Result<AreaList> result = new Result<>();
        CTMediaCloudRequest.getInstance().requestOAAreaList(AreaList.class, result);
        await(() -> result.done);
        assertNull(result.error);
        assertTrue(result.onMain);
        assertEquals(3, result.entity.list.size());
        assertEquals("2", result.entity.list.get(1).area_id);
    }

    @Test
    public void aFailedRequestReachesOnFailure() throws Exception {
        Result<AreaList> result = new Result<>();
        // An unknown path answers 404, and the status code is expected to appear in the error
        // message.
        CmsApiClient.getInstance().fetch("no/such/path", new Params(), AreaList.class, result);
        await(() -> result.done);
        assertNull(result.entity);
        assertTrue(result.error.contains("404"));
    }

    @Test
    public void aCancelledRequestCallsNothing() throws Exception {
        Result<AreaList> result = new Result<>();
        OpenCmsClient client = CTMediaCloudRequest.getInstance().requestOAAreaList(AreaList.class, result);
        client.cancelRequest();
        // The sleep gives a late answer time to arrive. done staying false afterwards shows the
        // unsubscribed subscriber received nothing.
        Thread.sleep(300);
        await(() -> true);
        assertFalse(result.done);
    }
}
