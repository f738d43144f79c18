/*
 * Tests Main, which pairs its arguments and prints their sign. Also tests RequestContentTemplate,
 * whose JSON content has a head (appid, sign, optional version) and a body. The sign follows
 * insertion order and skips null keys or values.
 */
package zjg.my12345.crawler.http;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import zjg.my12345.crawler.Main;

public class RequestContentTemplateTest {

    @Test
    public void mainPrintsTheSignOfThePairs() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Captures stdout as UTF-8; finally restores it even if main throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // The expected sign hashes b=xy, so the quotes in x''y must be stripped.
            Main.main(new String[]{"a", "1", "b", "x''y"});
        } finally {
            System.setOut(stdout);
        }
        // MD5 of "YOUR_APP_IDa=1&b=xyYOUR_APP_KEY"
        assertEquals("6528fce3285abbe9baa0e2ee6726883f", out.toString("UTF-8").trim());
    }

    @Test
    public void contentHoldsHeadAndBody() {
        RequestContentTemplate request = new RequestContentTemplate();
        request.appendBody("a", "1");
        request.appendBody(Collections.<String,Object>singletonMap("b", "xy"));
        Map<?,?> content = new Gson().fromJson(request.getContent(), Map.class);
        Map<?,?> head = (Map<?,?>) content.get("head");
        assertEquals("YOUR_APP_ID", head.get("appid"));
        assertEquals(request.getSign(), head.get("sign"));
        assertEquals("2.0", head.get("version"));
        // The body keeps insertion order whether pairs come singly or from a map.
        assertEquals("{a=1, b=xy}", content.get("body").toString());

        RequestContentTemplate noVersion = new RequestContentTemplate();
        noVersion.setRequestVersion(false);
        head = (Map<?,?>) new Gson().fromJson(noVersion.getContent(), Map.class).get("head");
        assertFalse(head.containsKey("version"));
    }

    @Test
    public void signFollowsOrderAndSkipsNulls() {
        RequestContentTemplate ab = new RequestContentTemplate();
        ab.appendBody("a", "1");
        ab.appendBody("b", "xy");
        RequestContentTemplate ba = new RequestContentTemplate();
        ba.appendBody("b", "xy");
        ba.appendBody("a", "1");
        // Reordering the same pairs must change the sign.
        assertNotEquals(ab.getSign(), ba.getSign());

        String sign = ab.getSign();
        // A null key or value must leave the sign unchanged.
        ab.appendBody(null, "1");
        ab.appendBody("c", null);
        assertEquals(sign, ab.getSign());
    }
}
