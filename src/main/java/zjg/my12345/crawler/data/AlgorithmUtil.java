package zjg.my12345.crawler.data;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

public class AlgorithmUtil {

    /**
     * 请求消息体的签名: appId, then the body entries as key=value joined by '&' in the map's own
     * order, then appKey; the MD5 of that UTF-8 text as 32 lowercase hex chars.
     */
    public static String signRequest(String appId, Map<String,Object> body, String appKey) throws Exception {
        StringBuilder text = new StringBuilder(appId);
        String separator = "";
        for (Map.Entry<String,Object> entry : body.entrySet()) {
            text.append(separator).append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
            separator = "&";
        }
        text.append(appKey);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
