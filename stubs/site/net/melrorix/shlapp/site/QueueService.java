// Stand-in for the waiting-room queue service (not reachable here): answers the queue client's /queue/enter, /queue/check and /queue/leave.
package net.melrorix.shlapp.site;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class QueueService {
    // One waiting line per service/action; "" entries are people the run put there. It starts moving at the first caller.
    private static class Line {
        final String serviceId;
        final List<String> waiting = new ArrayList<>();
        long start = 0;
        long letIn = 0;

        Line(String serviceId) { this.serviceId = serviceId; }
    }

    private final Map<String, Line> lines = new HashMap<>();
    private final Map<String, Line> lineOfKey = new HashMap<>();
    private final Set<String> admitted = new HashSet<>();
    private final Set<String> blocked = new HashSet<>();
    private double tps = 1;
    private double ttl = 1;
    private boolean down = false;
    private int enters, checks, leaves;

    public synchronized void setWaiting(String serviceId, String actionId, int n) {
        lines.remove(serviceId + "/" + actionId);
        addWaiting(serviceId, actionId, n);
    }

    // n more people join the end of the line (behind whoever is there).
    public synchronized void addWaiting(String serviceId, String actionId, int n) {
        Line line = lineOf(serviceId, actionId);
        for (int i = 0; i < n; i++) line.waiting.add("");
    }

    public synchronized void setTps(double tps) { this.tps = tps; }
    public synchronized void block(String serviceId) { blocked.add(serviceId); }
    public synchronized void setDown(boolean down) { this.down = down; }
    public synchronized int getEnterCount() { return enters; }
    public synchronized int getCheckCount() { return checks; }
    public synchronized int getLeaveCount() { return leaves; }

    public synchronized MockResponse handle(RecordedRequest request) {
        // No answer: the client times out (a dropped connection makes the JDK client retry through the tunnel without end).
        if (down) return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
        HttpUrl url = HttpUrl.parse("http://queue" + request.getPath());
        String key = url.queryParameter("key");
        Line line = key == null ? null : lineOfKey.get(key);
        switch (url.encodedPath()) {
            case "/queue/enter":
                enters++;
                String sid = url.queryParameter("sid");
                if (blocked.contains(sid)) return answer("block", null, 0, 0);
                line = lineOf(sid, url.queryParameter("aid"));
                advance(line);
                key = UUID.randomUUID().toString();
                lineOfKey.put(key, line);
                if (line.waiting.isEmpty()) {
                    admitted.add(key);
                    return answer("admit", key, 0, 0);
                }
                line.waiting.add(key);
                if (line.start == 0) line.start = System.currentTimeMillis();
                return answer("wait", key, line.waiting.size() - 1, 0);
            case "/queue/check":
                checks++;
                if (line == null) return new MockResponse().setResponseCode(404);
                if (blocked.contains(line.serviceId)) return answer("block", key, 0, 0);
                advance(line);
                if (admitted.contains(key)) return answer("admit", key, 0, 0);
                int place = line.waiting.indexOf(key);
                return answer("wait", key, place, line.waiting.size() - place - 1);
            case "/queue/leave":
                if (line != null) {
                    leaves++;
                    line.waiting.remove(key);
                    admitted.remove(key);
                    lineOfKey.remove(key);
                }
                return answer("left", key, 0, 0);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    // Lets in tps people a second, counted from when the line started moving; an emptied line stops.
    private void advance(Line line) {
        if (line.start == 0) return;
        long due = (long) ((System.currentTimeMillis() - line.start) / 1000.0 * tps);
        while (line.letIn < due && !line.waiting.isEmpty()) {
            String key = line.waiting.remove(0);
            if (!key.isEmpty()) admitted.add(key);
            line.letIn++;
        }
        if (line.waiting.isEmpty()) {
            line.start = 0;
            line.letIn = 0;
        }
    }

    private Line lineOf(String serviceId, String actionId) {
        Line line = lines.get(serviceId + "/" + actionId);
        if (line == null) lines.put(serviceId + "/" + actionId, line = new Line(serviceId));
        return line;
    }

    private MockResponse answer(String code, String key, int ahead, int behind) {
        String body = "{\"code\":\"" + code + "\"" + (key == null ? "" : ",\"key\":\"" + key + "\"")
                + ",\"ahead\":" + ahead + ",\"behind\":" + behind + ",\"tps\":" + tps + ",\"ttl\":" + ttl + "}";
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
