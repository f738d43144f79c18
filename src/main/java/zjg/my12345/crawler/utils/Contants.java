/*
 * Enum constants whose name() gives the protocol's content keys and request head keys.
 */
package zjg.my12345.crawler.utils;

/**
 * 协议中用到的键名，以 name() 读取
 */
public class Contants {

    /**
     * 请求内容的顶层键
     */
    public enum PROTOCOL_CONTEN_KEY {
        head, body
    }

    /**
     * 请求头中的键
     */
    public enum PROTOCOL_REQ_HEAD {
        appid, sign, version
    }
}
