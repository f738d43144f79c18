package zjg.my12345.crawler;

import java.io.IOException;

import zjg.my12345.crawler.http.RequestContentTemplate;

/**
 * 对指定post参数进行签名
 *   参数以 key value 成对传入，值中的 '' 会被去掉
 */
public class Main {
    public static void main(String[] args) throws IOException {
        RequestContentTemplate reqContent = new RequestContentTemplate();

        // A key with no value would put args[i+1] out of bounds, so an odd count is refused.
        if (args.length % 2 != 0) {
            System.err.println("参数须以 key value 成对传入");
            System.exit(1);
        }
        for (int i=0;i<args.length;i+=2) {
            reqContent.appendBody(args[i], args[i+1].replaceAll("''",""));
        }
        System.out.println(reqContent.getSign());
    }
}
