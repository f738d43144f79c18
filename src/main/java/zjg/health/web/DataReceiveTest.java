/*
 * Sends a hard-coded XML batch of two hospital records as a signed HTTP POST and prints the
 * response status and body. testBatchReceive builds the request, then signHeader adds a partner
 * header and a signature header. The signature is computed by signature, which hashes the partner
 * key together with the form parameters, the request body or the URI through getMD5Format.
 * getMD5Format renders the MD5 digest as lowercase hex using byteHEX and the hexDigits table.
 */
package zjg.health.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class DataReceiveTest {
    /**
     * Header names under which the partner id and the computed signature are sent.
     */
    private static final String HEAD_NAME_SIGNATURE = "sign";
    private static final String HEAD_NAME_PARTNER_ID = "partner";

    private static final Logger log = Logger.getAnonymousLogger();
    private static final String PARTNER_ID = "YOUR_PARTNER_ID";
    static final String PARTNER_KEY = "YOUR_PARTNER_KEY";

    public static void main(String[] args) throws Exception {
        testBatchReceive();
    }


    private static void testBatchReceive() throws MalformedURLException, IOException, Exception {
        HttpClient httpclient = new HttpClient();
        System.out.println("Sent HTTP POST REQUEST");

        PostMethod post = new PostMethod("http://localhost/zjgHealth/data/digital_hos/batch_receive/index.php");
        String depts="<shuci>fuckyou</shuci>";
        String hosps = "<hospitals>\n" +
                "    <hospital>\n" +
                "        <id >051288887680424</id>\n" +
                "        <name>示例市第一医院</name>\n" +
                "        <shortName>示例市第一医院</shortName>\n" +
                "        <introduction>\n" +
                "            示例市第一医院是一家综合性三级医院。\n" +
                "        </introduction>\n" +
                "        <level>33</level>\n" +
                "        <type>1</type>\n" +
                "        <category>1</category>\n" +
                "        <rule>1、未满14周岁不接受预约（除皮肤科、神经外科、神经内科、手外科）。\n" +
                "        </rule>\n" +
                "        <postcode></postcode>\n" +
                "        <mail></mail>\n" +
                "        <address> 示例市示例路1号</address>\n" +
                "        <city>示例市</city>\n" +
                "        <direction>\n" +
                "        </direction>\n" +
                "        <phone>0000-12345678</phone>\n" +
                "        <honour>所获荣誉</honour>\n" +
                "        <feature>医院特色</feature>\n" +
                "        <website>http://www.hospital.example/</website>\n" +
                "    </hospital>\n" +
                "    <hospital>\n" +
                "        <id >051288887280422</id>\n" +
                "        <name>示例市第一医院2</name>\n" +
                "        <shortName>示例市第一医院2</shortName>\n" +
                "        <introduction>\n" +
                "            示例市第一医院是一家综合性三级医院。\n" +
                "        </introduction>\n" +
                "        <level>33</level>\n" +
                "        <type>1</type>\n" +
                "        <category>1</category>\n" +
                "        <rule>1、未满14周岁不接受预约（除皮肤科、神经外科、神经内科、手外科）。\n" +
                "        </rule>\n" +
                "        <postcode></postcode>\n" +
                "        <mail></mail>\n" +
                "        <address> 示例市示例路1号</address>\n" +
                "        <city>示例市</city>\n" +
                "        <direction>\n" +
                "        </direction>\n" +
                "        <phone>0000-12345678</phone>\n" +
                "        <honour>所获荣誉</honour>\n" +
                "        <feature>医院特色</feature>\n" +
                "        <website>http://www.hospital.example/</website>\n" +
                "    </hospital>\n" +
                "</hospitals>\n";
        // The body is declared as UTF-8 XML, and signature later writes this same entity out and
        // decodes it as UTF-8, so the signed text matches the text sent.
        RequestEntity entity = new StringRequestEntity(
                hosps
                ,"text/xml"
                ,"utf-8");
        post.setRequestEntity(entity);
        // Must follow setRequestEntity, because without an entity signature falls back to hashing
        // the request URI instead of the body.
        signHeader(post);
        try {
            // Returns the HTTP status code; connection or I/O failures are caught below, logged as
            // a warning, and end the method.
            int result = httpclient.executeMethod(post);

            System.out.println("Response status code: " + result);
            System.out.println("Response body: ");
            post.getParams().setContentCharset("UTF-8");
            System.out.println(post.getResponseBodyAsString());
        } catch (Exception e) {
            log.warning("post failed: " + e);
            return;
        } finally {
            // Runs on both success and failure: it releases the connection, then closes every
            // connection idle for at least zero milliseconds, that is, all idle ones.
            post.releaseConnection();
            httpclient.getHttpConnectionManager().closeIdleConnections(0L);
        }
    }

    public static void signHeader(PostMethod post) {
        post.addRequestHeader(HEAD_NAME_PARTNER_ID, PARTNER_ID);
        post.addRequestHeader(HEAD_NAME_SIGNATURE, signature(post));
    }

    /**
     * With no form parameters, this signs the body if it has a positive length and otherwise the
     * URI; with parameters, it signs them sorted. A hashing failure is logged and leaves the empty
     * string as the result.
     */
    public static String signature(PostMethod post) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String sign = "";
        if (post.getParameters().length == 0) {
            if (post.getRequestEntity() != null && post.getRequestEntity().getContentLength() > 0L) {
                try {
                    post.getRequestEntity().writeRequest(os);
                    String content = os.toString("UTF-8");
                    // Key and content are hashed in sequence, so the digest is the MD5 of the key
                    // text immediately followed by the body text, with no separator.
                    sign = getMD5Format(new String[]{PARTNER_KEY, content});
                } catch (IOException e) {
                    log.info("sign content.info" + e);
                }
            } else {
                try {
                    sign = getMD5Format(new String[]{PARTNER_KEY, post.getURI().toString()});
                } catch (IOException e) {
                    log.info("sign url.info" + e);
                }
            }
        } else {
            try {
                // Each parameter becomes name followed by value, and the list is sorted in String
                // order, so adding order does not matter. For parameters b=2 and a=1, the hashed
                // text is the key, then "a1", then "b2".
                List<String> list = new ArrayList<>();
                for (NameValuePair nv : post.getParameters()) {
                    list.add(nv.getName() + nv.getValue());
                }
                Collections.sort(list);
                // Slot 0 holds the key, so it is hashed before the sorted entries.
                String[] datas = new String[post.getParameters().length + 1];
                datas[0] = PARTNER_KEY;
                for (int i = 0; i < list.size(); i++) {
                    datas[i + 1] = list.get(i);
                }
                sign = getMD5Format(datas);
            } catch (Exception e) {
                log.info("sign parameters.info"+e);
            }
        }
        System.out.println(sign);
        return sign;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of all strings concatenated in array order, as 32
     * lowercase hex characters; any exception, such as a null element, yields null.
     */
    public static String getMD5Format(String[] data) {
        try {
            MessageDigest message = MessageDigest.getInstance("MD5");
            if (message == null) {
                message = MessageDigest.getInstance("MD5");
            }
            for (String str : data) {
                message.update(str.getBytes("UTF-8"));
            }

            byte[] b = message.digest();
            String digestHexStr = "";
            for (int i = 0; i < 16; i++) {
                digestHexStr = digestHexStr + byteHEX(b[i]);
            }
            return digestHexStr;

        } catch (Exception e) {
            return null;
        }
    }

    final static char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};//用来将字节转换成 16 进制表示的字符

    /**
     * Converts one byte to two lowercase hex characters, high nibble first; 0x3A gives "3a".
     */
    private static String byteHEX(byte ib) {
        char[] ob = new char[2];
        // The byte is sign-extended to int before shifting, so the mask is needed: for -1 (0xFF)
        // the shift gives 0x0FFFFFFF, and the mask reduces it to 15, giving 'f'.
        ob[0] = hexDigits[(ib >>> 4) & 0X0F];
        ob[1] = hexDigits[ib & 0X0F];
        return new String(ob);
    }
}
