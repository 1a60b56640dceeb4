/*
 * Matches recognized sentences against contact names word by word. At construction it subscribes
 * to the provider's contacts, builds a map from each normalized name word to the contacts having
 * it, and publishes that map through a BehaviorSubject. findContact turns every published map into
 * one result. A whole-name match in any sentence wins at once. Otherwise the sentence with the
 * most matched words wins, then the first single-word match, else NoMatch.
 */
package com.jaldevex.voicedialer.contacts

import androidx.appcompat.app.AppCompatActivity

import com.jaldevex.voicedialer.core.ActivityService
import com.jaldevex.voicedialer.util.removeNonAlphaNumericalCharacters
import com.jaldevex.voicedialer.util.removeSpecialCharacters
import com.jaldevex.voicedialer.util.threadInfo

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class ContactsFinder(private val contactsProvider: ContactsProvider,
                     activity: AppCompatActivity)
    : ActivityService(activity) {

    /**
     * Replays the latest word index to each new subscriber, and a new contacts emission re-runs
     * matching for existing findContact subscribers.
     */
    private val contactsByWords = BehaviorSubject.create<Map<String, Set<Contact>>>()

    init {
        addDisposable(createContactsByWordsMap())
    }

    fun findContact(sentences: List<String>): Observable<FindContactResult> {
        Timber.i("Finding contact in sentences $sentences ${threadInfo()}")
        // Emits nothing until the first index is published, then one result per index emission.
        return contactsByWords
                .map { contactsByWords -> findContactInContactsByWords(sentences, contactsByWords) }
    }

    private fun findContactInContactsByWords(sentences: List<String>, contactsByWords: Map<String, Set<Contact>>): FindContactResult {
        Timber.i("findContactInContactsByWords ${threadInfo()}")

        val sentenceResults = sentences
                .map { sentence ->
                    val matchingContactsByNumberOfWordsMap = createMatchingContactsByNumberOfWordsMap(sentence, contactsByWords)

                    // Only the highest-scoring group in each sentence counts: for "call john
                    // smith" with contacts John Smith and John Doe, John Smith scores
                    // Int.MAX_VALUE and John Doe scores 1, so John Smith is returned.
                    matchingContactsByNumberOfWordsMap.entries.takeIf { it.isNotEmpty() }?.maxBy { it.key }?.let { entry ->
                        // A whole contact name matched: stop at the first such sentence
                        if (entry.key == Int.MAX_VALUE) return SentenceMatch(sentences, entry.value)
                        else if (entry.key > 1) MultipleWordsMatch(sentences, entry.value, entry.key)
                        else SingleWordMatch(sentences, entry.value)
                    } ?: NoMatch(sentences)
                }

        // Partial matches beat single-word ones, and across sentences the most matched words win,
        // with the earliest sentence winning a tie.
        sentenceResults.filterIsInstance<MultipleWordsMatch>()
                .takeIf { it.isNotEmpty() }
                ?.maxBy { it.numberOfWords }
                ?.let { return it }

        // Reached only when no sentence matched two or more words, and the first sentence in list
        // order decides.
        sentenceResults.filterIsInstance<SingleWordMatch>()
                .firstOrNull()
                ?.let { return it }

        return NoMatch(sentences)
    }

    // Groups the contacts by the number of their name words found in the sentence;
    // contacts whose whole name was found are keyed by Int.MAX_VALUE.
    private fun createMatchingContactsByNumberOfWordsMap(sentence: String,
                                                         contactsByWords: Map<String, Set<Contact>>): Map<Int, MutableSet<Contact>> {
        val wordsInSentence = sentence.splitToNormalizedWords()
        val matchingContactsByNumberOfWords = HashMap<Int, MutableSet<Contact>>()

        // Candidates are the contacts indexed under any sentence word, and toSet drops repeated
        // identical sets before flattening.
        wordsInSentence
                .mapNotNull { word -> contactsByWords[word] }
                .toSet()
                .flatten()
                .forEach { contact ->
                    val wordsInContact = contact.displayName.splitToNormalizedWords()
                    // The name Mary Ann Lee and the sentence "call mary lee" share two of three
                    // words, so the contact is keyed 2.
                    val numberOfWords = wordsInContact
                            .intersect(wordsInSentence)
                            .let { wordsMatchedCount -> if (wordsMatchedCount.size == wordsInContact.size) Int.MAX_VALUE else wordsMatchedCount.size }
                    // A contact always computes the same key, so adding it again has no effect.
                    matchingContactsByNumberOfWords.getOrPut(numberOfWords) { HashSet() }.add(contact)
                }

        return matchingContactsByNumberOfWords
    }

    private fun createContactsByWordsMap(): Disposable =
            contactsProvider.contacts
                    .subscribeOn(Schedulers.computation())
                    .subscribe { contacts ->
                        Timber.i("Mapping contacts to contactsByWordsMap ${threadInfo()}")

                        // Contacts with the same display name are grouped first, then the lists
                        // for names sharing a word are merged. John Smith and John Doe map john to
                        // both contacts, and smith and doe to one each.
                        contacts.map { contact: Contact -> Pair(contact.displayName, contact) }
                                .groupBy(
                                        { (displayName, contact) -> displayName },
                                        { (displayName, contact) -> contact })
                                .flatMap { (displayName, contacts) ->
                                    displayName.split(" ")
                                            .map { it.removeNonAlphaNumericalCharacters().toLowerCase() }
                                            .map { Pair(it, contacts) }
                                }
                                .groupBy(
                                        { (word, contacts) -> word },
                                        { (word, contacts) -> contacts })
                                .mapValues { it.value.flatten().toSet() }
                                .let { contactsByWordsMap -> contactsByWords.onNext(contactsByWordsMap) }
                    }

    /**
     * Normalizes sentences and display names for scoring, but index keys use a separate
     * normalization, so a word finds contacts only when both forms agree.
     */
    private fun String.splitToNormalizedWords(): List<String> =
            toLowerCase()
                    .removeSpecialCharacters()
                    .split(" ")
                    .map { it.removeNonAlphaNumericalCharacters() }
                    .filter { it.isNotEmpty() }
}
