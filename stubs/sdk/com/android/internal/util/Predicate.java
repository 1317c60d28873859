package com.android.internal.util;

/**
 * Stand-in for the platform's hidden Predicate, which older Android versions shipped and Fresco
 * 0.9.0's memory cache still uses; android-all 35 no longer holds it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
