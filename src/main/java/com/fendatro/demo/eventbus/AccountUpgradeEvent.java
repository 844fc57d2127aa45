/*
 * Posted when a guest account is upgraded to a full one; open SDK dialogs close on it.
 */
package com.fendatro.demo.eventbus;

public class AccountUpgradeEvent {
}
