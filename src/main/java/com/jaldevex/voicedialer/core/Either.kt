/*
 * Holds either a Left or a Right value, with flatMap and map acting only on Right and passing Left
 * through unchanged.
 */
package com.jaldevex.voicedialer.core

sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    val isRight get() = this is Right<R>
    val isLeft get() = this is Left<L>

    fun <L> left(a: L) = Left(a)
    fun <R> right(b: R) = Right(b)

    fun either(fnL: (L) -> Any?, fnR: (R) -> Any?): Any? =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }
}

// Function composition: applies this function, then f.
infix fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C = { a ->
    f(this(a))
}

fun <T, L, R> Either<L, R>.flatMap(fn: (R) -> Either<L, T>): Either<L, T> =
    when (this) {
        is Either.Right -> fn(b)
        is Either.Left -> Either.Left(a)
    }

fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> {
    // Wraps fn's result in Right and hands it to flatMap, so Right(2).map { it * 3 } gives
    // Right(6) while Left("e") stays Left("e").
    return flatMap(fn.c(::right))
}
