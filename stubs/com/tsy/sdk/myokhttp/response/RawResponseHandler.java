/* Part of the MyOkHttp stand-in (see MyOkHttp): the body of a response as text, on the main thread. */
package com.tsy.sdk.myokhttp.response;

public abstract class RawResponseHandler {
    public abstract void onSuccess(int statusCode, String response);

    public abstract void onFailure(int statusCode, String error_msg);
}
