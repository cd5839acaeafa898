package net.eldazo.amwy.tool.util;

public class LogUtil {

    /**
     * 输出Info日志，msg通过String.valueOf转换，null输出为"null"
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void i(String tag, Object msg) {
        // The message is converted before forwarding, so toString runs on every call.
        net.eldazo.util.LogUtil.i(tag, String.valueOf(msg));
    }
}
