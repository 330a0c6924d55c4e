/*
 * Stand-in for the reporting SDK's consumer callback (the SDK is served by no registry).
 */
package com.cm.kinfoc.base.async;

public interface ConsumerCallback<T> {
    void consume(T data);
}
