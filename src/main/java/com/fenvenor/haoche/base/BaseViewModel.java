/*
 * Parcelable list item with a selection flag and a link to an associated model of type T.
 */
package com.fenvenor.haoche.base;

import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public interface BaseViewModel<T> extends Parcelable {
    boolean isSelected();

    void setSelected(boolean status);

    T relatedModel();
}
