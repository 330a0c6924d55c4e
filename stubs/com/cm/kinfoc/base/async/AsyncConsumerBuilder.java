/*
 * Stand-in for the reporting SDK's consumer builder (the SDK is served by no registry).
 */
package com.cm.kinfoc.base.async;

public class AsyncConsumerBuilder<T> {
    private long timeout;
    private ConsumerCallback<T> callback;

    public AsyncConsumerBuilder<T> setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AsyncConsumerBuilder<T> setCallback(ConsumerCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public AsyncConsumer<T> build() {
        return new AsyncConsumer<T>(timeout, callback);
    }
}
