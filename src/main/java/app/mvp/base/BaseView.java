/*
 * Base contract that every screen view implements to show toast messages.
 */
package app.mvp.base;

public interface BaseView {
    void showToast(String msg, Integer duration, Boolean isSuccess);
}
