/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.torvalin.stylishtext;

public class DataBindingTriggerClass {
}
