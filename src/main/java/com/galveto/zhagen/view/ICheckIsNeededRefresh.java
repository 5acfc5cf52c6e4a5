/*
 * A single-method callback for objects asked to check whether to refresh.
 */
package com.galveto.zhagen.view;

public interface ICheckIsNeededRefresh {

    void checkRefresh();

}
