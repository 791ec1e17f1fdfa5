/*
 * Declares a public class that has no fields or methods.
 */
package com.cyneren.sbregquery;

public class DataBindingInfo {
}
