/*
 * Stand-in for the Bmob backend SDK (a remote backend, not rebuilt here; the artifact on Maven
 * Central holds no classes): the server time is this machine's clock, in seconds.
 */
package cn.bmob.v3;

import cn.bmob.v3.listener.QueryListener;

public class Bmob {
    public static void getServerTime(QueryListener<Long> listener) {
        listener.done(System.currentTimeMillis() / 1000, null);
    }
}
