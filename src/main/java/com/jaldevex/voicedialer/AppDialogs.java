/*
 * Declares the AppDialogs class, which has no members.
 */
package com.jaldevex.voicedialer;

public class AppDialogs {

}
