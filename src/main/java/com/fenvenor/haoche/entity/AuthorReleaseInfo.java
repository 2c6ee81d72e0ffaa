/*
 * A plain holder with three public string fields and no behaviour; HomePresenter hands pages of it
 * to HomeView.showAuthors.
 */
package com.fenvenor.haoche.entity;

/**
 * A title with its time and link; official releases, horn news and fault parts/phenomena all
 * come in this shape.
 */
public class AuthorReleaseInfo {
    public String title;
    public String createTime;
    public String linkUrl;
}
