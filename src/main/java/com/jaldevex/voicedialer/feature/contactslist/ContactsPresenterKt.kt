package com.jaldevex.voicedialer.feature.contactslist

import com.jaldevex.voicedialer.contacts.Contact
import io.reactivex.Observable

/**
 * Sorts every emitted list by display name with ContactComparator.
 */
fun alphabeticalOrderContactsTransformer(): (Observable<List<Contact>>) -> Observable<List<Contact>> =
    { contacts -> contacts.map { it.sortedWith(ContactComparator) } }
