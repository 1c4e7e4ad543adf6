/*
 * Declares an empty public class with no fields or methods.
 */
package com.obraren.stepaward.push.data;

public class MessageComparator {
}
