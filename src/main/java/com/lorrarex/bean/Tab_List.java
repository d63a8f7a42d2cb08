/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lorrarex.bean;

public class Tab_List {
}
