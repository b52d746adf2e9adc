/*
 * Stand-in for Bmob's BmobException (the artifact on Maven Central holds no classes).
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
