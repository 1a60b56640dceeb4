/*
 * Marker interface with no members, bounding the views presenters accept.
 */
package com.jaldevex.voicedialer.core

interface MvpView
