/*
 * Empty public class in com.solvono; it declares no fields, constructors or methods.
 */
package com.solvono;

public class Status {
}
