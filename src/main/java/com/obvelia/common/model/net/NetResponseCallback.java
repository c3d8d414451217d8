package com.obvelia.common.model.net;

public interface NetResponseCallback<T> {
    void onSuccess(T data);

    void onFailure(String error);
}
