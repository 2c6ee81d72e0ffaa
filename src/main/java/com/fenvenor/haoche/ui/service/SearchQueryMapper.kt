/*
 * Passes each search text on unchanged, wrapped in a one-item Observable for switchMap.
 */
package com.fenvenor.haoche.ui.service

import rx.Observable
import rx.functions.Func1

class SearchQueryMapper : Func1<String, Observable<String>> {
    override fun call(text: String?): Observable<String> {
        return Observable.just(text)
    }
}
