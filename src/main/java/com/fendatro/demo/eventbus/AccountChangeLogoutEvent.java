/*
 * Posted when an account change needs a logout; the user center closes and logs out on it.
 */
package com.fendatro.demo.eventbus;

public class AccountChangeLogoutEvent {
}
