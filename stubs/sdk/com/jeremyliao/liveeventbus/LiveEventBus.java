// Stand-in for LiveEventBus 1.x (get().with(key)...), which no registry serves (only the later
// live-event-bus-x with another API is served): one MutableLiveData per key. post works from any
// thread (setValue on the main thread, postValue elsewhere); an observer gets only the values posted
// after it started observing, so a screen opened later is not closed by an older "confirmorder".
package com.jeremyliao.liveeventbus;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Observable<Object>> channels = new HashMap<>();
    private final Config config = new Config();
    /** Kept for posts across processes or apps; the app makes none, so nothing is broadcast. */
    private Context broadcastContext;
    private boolean alwaysActive;
    private boolean autoClear;

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<>(key);
            channels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public Config config() {
        return config;
    }

    public class Config {
        public Config supportBroadcast(Context context) {
            broadcastContext = context.getApplicationContext();
            return this;
        }

        /** true: observers get events while their owner is stopped too, until it is destroyed. */
        public Config lifecycleObserverAlwaysActive(boolean active) {
            alwaysActive = active;
            return this;
        }

        /** true: a key's channel is dropped once its last observer is gone. */
        public Config autoClear(boolean clear) {
            autoClear = clear;
            return this;
        }
    }

    public class Observable<T> {
        private final String key;
        private final MutableLiveData<Event<T>> live = new MutableLiveData<>();
        private final AtomicInteger count = new AtomicInteger();

        Observable(String key) {
            this.key = key;
        }

        public void post(T value) {
            Event<T> event = new Event<>(count.incrementAndGet(), value);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                live.setValue(event);
            } else {
                live.postValue(event);
            }
        }

        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            final int start = count.get();
            final Observer<Event<T>> wrapper = event -> {
                if (event.number > start) {
                    observer.onChanged(event.value);
                }
            };
            if (alwaysActive) {
                live.observeForever(wrapper);
            } else {
                live.observe(owner, wrapper);
            }
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, lifecycleEvent) -> {
                if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                    live.removeObserver(wrapper);
                    synchronized (LiveEventBus.this) {
                        if (autoClear && !live.hasObservers()) {
                            channels.remove(key);
                        }
                    }
                }
            });
        }
    }

    private static final class Event<T> {
        final int number;
        final T value;

        Event(int number, T value) {
            this.number = number;
            this.value = value;
        }
    }
}
