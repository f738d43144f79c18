/*
 * Collects key/value pairs for a request's body and head, signs the body and serializes both as
 * JSON. appendBody and appendHead fill two insertion-ordered maps, and getSign passes the body map
 * with a fixed app id and key to AlgorithmUtil.signRequest. getContent first rebuilds the head
 * with a fresh signature and a version entry, then wraps head and body under the head and body key
 * names from Contants for Gson. The signature is recomputed on every call, so body changes made
 * before getContent show in the head.
 */
package zjg.my12345.crawler.http;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import zjg.my12345.crawler.data.AlgorithmUtil;
import zjg.my12345.crawler.utils.Contants;

public class RequestContentTemplate {

    private Map<String,Object> bodyMap = new LinkedHashMap<String, Object>();

    private Map<String,Object> headMap = new LinkedHashMap<String, Object>();

    private boolean isRequestTicket = false;

    private boolean isRequestVersion = true;


    /**
     *请求消息体的签名
     * @return the sign
     */
    public String getSign() {
        return makeSign();
    }

    /**
     *请求该类实例的数据
     * @return the content
     */
    public String getContent() {
        makeHead();
        // A HashMap, so the order of the head and body keys in the JSON output is not fixed.
        Map<String,Object> contentMap = new HashMap();
        contentMap.put(Contants.PROTOCOL_CONTEN_KEY.head.name(),headMap);
        contentMap.put(Contants.PROTOCOL_CONTEN_KEY.body.name(),bodyMap);
        Gson gson = new Gson();
        return gson.toJson(contentMap);
    }

    /**
     * Overwrites the appid, sign and version entries on each call and keeps other entries added
     * with appendHead. With isRequestVersion false, a version entry put earlier is not removed.
     */
    protected void makeHead(){
        if(headMap==null){
            headMap= new LinkedHashMap<String,Object>();
        }
        headMap.put(Contants.PROTOCOL_REQ_HEAD.appid.name(), "YOUR_APP_ID");
        headMap.put(Contants.PROTOCOL_REQ_HEAD.sign.name(), makeSign());
        if(isRequestVersion){
            headMap.put(Contants.PROTOCOL_REQ_HEAD.version.name(), "2.0");
        }
    }

    /**
     * Any exception from signing is printed and the method returns null, which getSign and
     * makeHead pass on.
     */
    private String makeSign(){
        try {
            return AlgorithmUtil.signRequest(
                    "YOUR_APP_ID"
                    ,bodyMap
                    ,"YOUR_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加请求的消息体内容
     * @param key
     * @param object
     */
    public void appendBody(String key,Object object) {
        // Null keys or values are silently ignored; a repeated key replaces the value but keeps
        // its first insertion position.
        if(key==null || object==null){
             return;
        }

        if(bodyMap==null){
            bodyMap= new LinkedHashMap<String,Object>();
        }
        bodyMap.put(key, object);
    }

    public void appendBody(Map<String,Object> map){
        if(map==null){
            return;
        }

        if(bodyMap==null){
            bodyMap= new LinkedHashMap<String,Object>();
        }

        // Unlike the single-pair version, this copies null values inside the given map as they
        // are.
        bodyMap.putAll(map);
    }

    public void appendHead(String key,Object object) {
        if(key==null || object==null){
            return;
        }

        if(headMap==null){
            headMap= new LinkedHashMap<String,Object>();
        }
        headMap.put(key, object);
    }

    public void appendHead(Map<String,Object> map){
        if(map==null){
            return;
        }

        if(headMap==null){
            headMap= new LinkedHashMap<String,Object>();
        }

        headMap.putAll(map);
    }

    /**
     * Returns the live map, so changes made through it alter the next signature.
     */
    public Map<String, Object> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(Map<String, Object> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public Map<String, Object> getHeadMap() {
        return headMap;
    }

    public void setHeadMap(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    public boolean isRequestTicket() {
        return isRequestTicket;
    }

    public void setRequestTicket(boolean isRequestTicket) {
        this.isRequestTicket = isRequestTicket;
    }

    public boolean isRequestVersion() {
        return isRequestVersion;
    }

    public void setRequestVersion(boolean isRequestVersion) {
        this.isRequestVersion = isRequestVersion;
    }

    @Override
    public String toString() {
        return "RequestContentTemplate{" +
                "bodyMap=" + bodyMap +
                ", headMap=" + headMap +
                ", isRequestTicket=" + isRequestTicket +
                ", isRequestVersion=" + isRequestVersion +
                '}';
    }
}
