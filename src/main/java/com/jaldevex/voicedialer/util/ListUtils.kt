package com.jaldevex.voicedialer.util

/* Generate permutations of given list */
fun <T>  List<T>.permute(): List<List<T>> = when (size) {
    0, 1 -> listOf(this)
    else -> {
        val result = mutableListOf<List<T>>()
        val sublist = drop(1).permute()
        //iterate over sublist, inserting first item into each position
        val firstItem = get(0)
        sublist.forEach {
            // Insert at each of size+1 positions. For [a,b,c], the two permutations of [b,c] give
            // three each, six in all.
            for (rep in 0..it.size)
                result.add(it.toMutableList().apply { add(rep, firstItem) })
        }
        result
    }
}

/* Find all subsets of a given set */
fun <T>  Collection<T>.powerset():Set<Set<T>> = when {
    isEmpty() -> setOf(setOf())
    else -> {
        val subset = drop(1).powerset()
        val firstItem = first()
        // Each item doubles the count, so n items give 2^n subsets.
        subset + subset.map { it + firstItem}
    }
}
