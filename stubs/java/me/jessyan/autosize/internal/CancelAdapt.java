// Stands in for me.jessyan.autosize.internal.CancelAdapt (AndroidAutoSize): the marker an activity
// implements to keep the system density (this stand-in adapts only on autoConvertDensity calls).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
