/*
 * Empty Serializable class; with no fields, its instances carry nothing.
 */
package com.lorrarex.bean;

import java.io.Serializable;

public class LoginActivityList implements Serializable {
}
