/*
 * Turns process-wide foreground starts into signals. Each ON_START either emits on callEnded and
 * clears the flag, when nextStartedEventIsFinishedCall was set, or offers STARTED to a one-slot
 * deque. For each subscription to events, a background thread takes from that deque and waits on
 * latch before emitting. The latch is opened on subscribe and replaced on dispose.
 */
package com.jaldevex.voicedialer.feature.settings.autorun

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

import timber.log.Timber

class AppLifecycleObserver {

    val callEnded = PublishSubject.create<Any>()
    /**
     * Setting it sends the next ON_START to callEnded instead of the deque.
     */
    var nextStartedEventIsFinishedCall = false
    /**
     * Capacity one: offer drops a STARTED when one is already waiting.
     */
    val cache = LinkedBlockingDeque<Event>(1)
    var latch = CountDownLatch(1)

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                Timber.i("#detect nextStartedEventIsFinishedCall: $nextStartedEventIsFinishedCall")
                if (nextStartedEventIsFinishedCall) {
                    callEnded.onNext(Unit)
                    nextStartedEventIsFinishedCall = false
                } else {
                    cache.offer(Event.STARTED)
                }
            }
        })
    }

    val events = Observable.create<Event> { emitter ->
        thread {
            // Ends once its subscription is disposed, after handing back the element it holds.
            while (!emitter.isDisposed) {
                val element = cache.poll(100, TimeUnit.DAYS)
                latch.await() // Wait for latch
                if (!emitter.isDisposed) {
                    emitter.onNext(element)
                } else {
                    // Puts the taken element back so the next subscriber still receives it.
                    cache.offer(element)
                }
            }
        }
    }
            .throttleLatest(1, TimeUnit.SECONDS)
            .doOnSubscribe { latch.countDown() }
            .doOnDispose { latch = CountDownLatch(1) }


    enum class Event {
        STARTED,
    }
}
