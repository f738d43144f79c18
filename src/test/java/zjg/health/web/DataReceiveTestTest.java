/*
 * Checks how DataReceiveTest signs a post to the local receive URL, and sends nothing. signHeader
 * sets the partner and sign headers from the request body. signature hashes the partner key with
 * the sorted parameters, or with the URL when there are none.
 */
package zjg.health.web;

import static org.junit.Assert.*;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.junit.Test;

public class DataReceiveTestTest {
    private static final String URL = "http://localhost/zjgHealth/data/digital_hos/batch_receive/index.php";

    @Test
    public void signHeaderSignsTheBody() throws Exception {
        PostMethod post = new PostMethod(URL);
        post.setRequestEntity(new StringRequestEntity("sdfsdfds", "text/xml", "utf-8"));
        DataReceiveTest.signHeader(post);
        assertEquals("YOUR_PARTNER_ID", post.getRequestHeader("partner").getValue());
        // MD5 of "YOUR_PARTNER_KEYsdfsdfds"
        assertEquals("cf3e72038ae1012cfc916c4738f99e7e", post.getRequestHeader("sign").getValue());
    }

    @Test
    public void signatureSignsSortedParametersElseTheUri() {
        PostMethod post = new PostMethod(URL);
        post.addParameter("b", "2");
        post.addParameter("a", "1");
        // b is added before a, yet the expected order is a1, b2, so signature sorts pairs by name
        // and joins each name to its value.
        assertEquals(DataReceiveTest.getMD5Format(new String[]{DataReceiveTest.PARTNER_KEY, "a1", "b2"}),
                DataReceiveTest.signature(post));

        // A post with no parameters is expected to sign its full URL.
        assertEquals(DataReceiveTest.getMD5Format(new String[]{DataReceiveTest.PARTNER_KEY, URL}),
                DataReceiveTest.signature(new PostMethod(URL)));
    }
}
