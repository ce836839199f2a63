/*
 * Receives one request's outcome: the body, or a failure message.
 */
package com.norvatra.star.intf;

public interface IRequestCallback {
    void onSuccess(String response);

    void onFailure(String msg);
}
