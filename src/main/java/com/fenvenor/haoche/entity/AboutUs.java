/*
 * Both fields are public and may be null.
 */
package com.fenvenor.haoche.entity;

/**
 * An entry of the about-us page: a title and an optional picture.
 */
public class AboutUs {
    public String title;
    public String picUrl;
}
