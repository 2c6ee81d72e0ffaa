/*
 * Builds a converter that ignores the declared return type and wraps the given files in an
 * Observable that emits them once.
 */
package com.fenvenor.haoche.util.converter;

import com.lcw.library.imagepicker.compressimage.ResultConverter;

import rx.Observable;

/**
 * Makes the compress service's methods answer with an Observable of the compressed files (request
 * parameter name to file).
 */
public class ResultConverterFactory {
    public ResultConverter creat() {
        return (files, returnType) -> Observable.just(files);
    }
}
