package com.lanvanix.base;

/**
 * Links a presenter to a view of type V. Call attachView before use and detachView to release it.
 */
public interface Presenter<V> {
    /**
     * 绑定View
     *
     * @param view view
     */
    void attachView(V view);

    /**
     * 解绑View
     */
    void detachView();

}
