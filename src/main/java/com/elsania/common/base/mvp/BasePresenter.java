/*
 * Marker interface with no methods, returned by getPresenter.
 */
package com.elsania.common.base.mvp;

public interface BasePresenter {
}
