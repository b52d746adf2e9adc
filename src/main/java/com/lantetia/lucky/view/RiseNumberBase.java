/*
 * Contract for a number-animating view; its setters return RiseNumberTextView so calls chain
 * before start.
 */
package com.lantetia.lucky.view;

public interface RiseNumberBase {
    void start();

    RiseNumberTextView withNumber(int number);

    RiseNumberTextView withNumber(float number);

    RiseNumberTextView withNumber(float number, boolean flag);

    RiseNumberTextView setDuration(long duration);

    void setOnEnd(RiseNumberTextView.EndListener callback);
}
