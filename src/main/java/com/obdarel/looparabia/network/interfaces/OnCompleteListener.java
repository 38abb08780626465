/*
 * Result listener where only onComplete must be overridden; onError does nothing by default.
 */
package com.obdarel.looparabia.network.interfaces;

import com.obdarel.looparabia.network.models.WeResponse;

public abstract class OnCompleteListener<T> {
    public abstract void onComplete(T data);
    public void onError(WeResponse weResponse){}
}
