/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.jaldevex.voicedialer.contacts

class `Contact$$ExternalSyntheticBackport0`
