/*
 * The order parameters handed to the pay reports; the adapters here read none of them.
 */
package com.fendatro;

public class PayParams {
}
