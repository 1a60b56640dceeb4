/*
 * Process-wide hot stream: BaseActivity publishes into the subject, and subscribers see only
 * results emitted after they subscribe.
 */
package com.jaldevex.voicedialer

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object ActivityResultRepository {
    internal val resultsSubject = PublishSubject.create<ActivityResult>()
    val results: Observable<ActivityResult> = resultsSubject
}
