package com.jaldevex.voicedialer.core

// Function composition: applies this function, then f.
infix fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C = { a ->
    f(this(a))
}

fun <T, L, R> Either<L, R>.flatMap(fn: (R) -> Either<L, T>): Either<L, T> =
    when (this) {
        is Either.Right -> fn(b)
        is Either.Left -> Either.Left(a)
    }

/**
 * Wraps fn's result in Right, e.g. Right(2).map { it + 1 } gives Right(3).
 */
fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> {
    return flatMap(fn.c(::right))
}
