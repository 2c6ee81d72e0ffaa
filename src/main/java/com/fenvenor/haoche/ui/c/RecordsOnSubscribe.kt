/*
 * Emits one ResultBase whose page holds the Case.datas list and then completes, all on the
 * subscriber's thread during subscribe.
 */
package com.fenvenor.haoche.ui.c

import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.uimodel.Case
import rx.Observable
import rx.Subscriber

internal object RecordsOnSubscribe : Observable.OnSubscribe<ResultBase<PageInfoBase<Case>>> {
    override fun call(t: Subscriber<in ResultBase<PageInfoBase<Case>>>) {
        val resultBase = ResultBase<PageInfoBase<Case>>()
        val pageInfoBase = PageInfoBase<Case>()
        pageInfoBase.datas = Case.datas
        resultBase.obj = pageInfoBase
        t.onNext(resultBase)
        t.onCompleted()
    }
}
