package com.evvalio.unlock.obj;

import com.evvalio.unlock.enumobj.RequestType;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Describes one request: an address, a request type, JSON parameters and a cache name, all set
 * together by the only constructor.
 */
public class LoadDataBean implements Serializable {
    /**
     * A fixed version id keeps serialized forms compatible across builds as long as the fields
     * match.
     */
    private static final long serialVersionUID = 454545L;
    private String url;
    private RequestType requestType;
    private JSONObject parameters;
    /**
     * The name under which the response is cached.
     */
    private String cacheName;

    public LoadDataBean(String url, JSONObject parameters, RequestType requestType, String cacheName) {
        this.url = url;
        this.parameters = parameters;
        this.requestType = requestType;
        this.cacheName = cacheName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public JSONObject getParameters() {
        return parameters;
    }

    public void setParameters(JSONObject parameters) {
        this.parameters = parameters;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }
}
