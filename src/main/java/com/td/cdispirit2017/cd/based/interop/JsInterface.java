/*
 * Exposes lookFile to page JavaScript; it prints a fixed line and does not use fileuuid.
 */
package com.td.cdispirit2017.cd.based.interop;

import android.webkit.JavascriptInterface;

/**
 * Javascript 与 Java交互时需要使用的JS接口类
 */
public class JsInterface {

    @JavascriptInterface
    public void lookFile(String fileuuid){
        System.out.println("JS调用了Android的hello方法");
    }
}
