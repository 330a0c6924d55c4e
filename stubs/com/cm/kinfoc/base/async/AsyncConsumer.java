/*
 * Stand-in for the reporting SDK's asynchronous consumer (the SDK is served by no registry): each
 * added item is handed to the callback on one background thread, which ends after the timeout
 * with nothing to do and starts again on the next add.
 */
package com.cm.kinfoc.base.async;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AsyncConsumer<T> {
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();
    private final long timeout;
    private final ConsumerCallback<T> callback;
    private Thread worker;

    AsyncConsumer(long timeout, ConsumerCallback<T> callback) {
        this.timeout = timeout;
        this.callback = callback;
    }

    public synchronized void add(T data) {
        queue.offer(data);
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    consumeUntilIdle();
                }
            }, "AsyncConsumer");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void consumeUntilIdle() {
        while (true) {
            T data = null;
            try {
                data = queue.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // treated as idle
            }
            if (data == null) {
                synchronized (this) {
                    if (queue.isEmpty()) {
                        worker = null;
                        return;
                    }
                }
                continue;
            }
            callback.consume(data);
        }
    }
}
