/*
 * Stand-in for Bmob's QueryListener (the artifact on Maven Central holds no classes).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T result, BmobException e);
}
