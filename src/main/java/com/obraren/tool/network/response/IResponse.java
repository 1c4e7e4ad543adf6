package com.obraren.tool.network.response;

/**
 * Answer of an app API request, delivered on the main thread.
 */
public interface IResponse<T> {

    void onSuccess(T data);

    /**
     * code is the server's code, the HTTP status, "-1" when there was no response, or "-2" when
     * parsing failed.
     */
    void onFailure(String code, String msg);
}
