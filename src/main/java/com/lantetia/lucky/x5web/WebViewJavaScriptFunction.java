/*
 * Declares one callback method that receives a string tag.
 */
package com.lantetia.lucky.x5web;

/**
 * 通过实现此类，来暴露给js可调用的方法
 */
public interface WebViewJavaScriptFunction {

    /**
     * Each implementation decides what to do with the tag.
     */
    public void onJsFunctionCalled(String tag);

}
