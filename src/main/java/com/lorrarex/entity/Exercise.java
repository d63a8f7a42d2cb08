/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lorrarex.entity;

public class Exercise {

}
