/*
 * Posted when the logged-in account changes; open SDK dialogs close on it.
 */
package com.fendatro.demo.eventbus;

public class AccountChangeEvent {
}
