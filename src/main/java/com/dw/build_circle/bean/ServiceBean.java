/*
 * Declares an empty bean with no fields or methods, so it holds no data.
 */
package com.dw.build_circle.bean;

public class ServiceBean {
}
