/*
 * Checks that the singleton holder keeps one callback and runs it on each invoke, and that an
 * invoke after clearCallback runs nothing.
 */
package com.quavafen.stepaward.business.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WebCallbackHolderTest {

    @Test
    public void keepsInvokesAndClearsTheCallback() {
        AtomicInteger calls = new AtomicInteger();
        // The lambda returns kotlin.Unit.INSTANCE so it fits a Kotlin function type that yields
        // Unit.
        WebCallbackHolder.INSTANCE.setCallback(() -> {
            calls.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        WebCallbackHolder.INSTANCE.invokeCallback();
        WebCallbackHolder.INSTANCE.invokeCallback();
        WebCallbackHolder.INSTANCE.clearCallback();
        WebCallbackHolder.INSTANCE.invokeCallback();
        // Two calls come from the two invokes before clearing; a third would mean the cleared
        // callback still ran.
        assertEquals(2, calls.get());
    }
}
