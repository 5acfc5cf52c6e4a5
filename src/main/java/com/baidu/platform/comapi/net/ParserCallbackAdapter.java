package com.baidu.platform.comapi.net;

import com.baidu.mapapi.http.HttpClient;

/**
 * Forwards HTTP results to a {@link ResponseParser.ResultCallback}, parsing successful
 * responses through the owning parser first.
 */
class ParserCallbackAdapter extends HttpClient.ProtoResultCallback {
    final ResponseParser.ResultCallback callback;
    final ResponseParser parser;

    ParserCallbackAdapter(ResponseParser parser, ResponseParser.ResultCallback callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        callback.onError(error);
    }

    @Override
    public void onSuccess(String body) {
        // Successful bodies are parsed by the owning parser before reaching the callback; failures
        // reach onError unparsed.
        callback.onResult(parser.parse(body));
    }

}
