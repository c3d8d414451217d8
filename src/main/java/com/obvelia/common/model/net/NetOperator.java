package com.obvelia.common.model.net;

/**
 * Sends a request with parameters P and reports a reply R. Methods are Volley's
 * (0 GET, 1 POST, 2 PUT, 3 DELETE).
 */
public interface NetOperator<P, R> {
    void request(int method, String url, P params, NetResponseCallback<R> callback);
}
