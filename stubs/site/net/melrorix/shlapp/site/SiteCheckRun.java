// temporary check
package net.melrorix.shlapp.site;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import java.time.Duration;
import java.util.*;
import net.melrorix.shlapp.network.RetrofitAPI;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteCheckRun {
    @Test
    public void run() throws Exception {
        SiteServer s = new SiteServer().start();
        s.setUpClient();
        s.sentPush("7", "https://www.portal-a.example/a.do");
        final List<Object> got = Collections.synchronizedList(new ArrayList<Object>());
        RetrofitAPI.OnCallbackListener l = new RetrofitAPI.OnCallbackListener() {
            public void onCompleted(Object vo) { got.add(vo); }
            public void onFailed() { got.add("failed"); }
        };
        RetrofitAPI.getInstance().saveToken("t", "ko", "AOS", l);
        RetrofitAPI.getInstance().updatePush("t", "7", l);
        wait(got, 2);
        s.fail("/mbl/push/updatePushRst.do");
        RetrofitAPI.getInstance().updatePush("t", "7", l);
        wait(got, 3);
        s.down();
        RetrofitAPI.getInstance().updatePush("t", "7", l);
        wait(got, 4);
        System.out.println("GOT " + got + " " + s.savedTokens() + s.readPushes());
    }

    static void wait(List<Object> got, int n) throws Exception {
        for (int i = 0; i < 200 && got.size() < n; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }
    }
}
