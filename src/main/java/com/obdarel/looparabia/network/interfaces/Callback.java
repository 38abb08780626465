/*
 * Result contract: typed data on success, a WeResponse on error.
 */
package com.obdarel.looparabia.network.interfaces;

import com.obdarel.looparabia.network.models.WeResponse;

public interface Callback<T> {
    void onSuccessResponse(T responseData);
    void onErrorResponse(WeResponse errorData);
}
