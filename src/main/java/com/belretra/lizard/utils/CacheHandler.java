/*
 * Declares an empty public class with no fields or methods.
 */
package com.belretra.lizard.utils;

public class CacheHandler {

}
