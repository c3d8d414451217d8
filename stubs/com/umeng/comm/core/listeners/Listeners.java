// Stand-in for the Umeng community SDK (com.umeng.comm.core.listeners.Listeners): the callbacks of its requests.
package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

public final class Listeners {
    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    public interface CommListener extends FetchListener<Response> {
    }

    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }
}
