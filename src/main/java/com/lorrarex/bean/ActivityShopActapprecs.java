/*
 * Declares an empty class with no fields or methods.
 */
package com.lorrarex.bean;

public class ActivityShopActapprecs {
}
