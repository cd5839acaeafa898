/*
 * Application class: after the base onCreate it builds the api field from the inherited queue, and
 * getRequest hands out the RequestAction instance.
 */
package net.eldazo.amwy;

import net.eldazo.BodeLib;
import net.eldazo.amwy.tool.api.API;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Request;

/**
 * 应用程序
 */
public class Amwy extends BodeLib {
    /**
     * 请求接口
     */
    public API api;

    @Override
    public void onCreate() {
        super.onCreate();
        api = API.getInstance(this, queue);
    }

    @Override
    public Request getRequest() {
        return RequestAction.getInstance();
    }
}
