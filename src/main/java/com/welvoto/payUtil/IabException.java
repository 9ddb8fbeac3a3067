/*
 * Checked exception carrying a BillingResult. Every constructor builds or takes one, uses its
 * message as the exception message and keeps it for getResult.
 */
package com.welvoto.payUtil;

public class IabException extends Exception {

	BillingResult result;

	public IabException(int response, String message) {
		this(new BillingResult(response, message));
	}

	public IabException(int response, String message, Exception cause) {
		this(new BillingResult(response, message), cause);
	}

	public IabException(BillingResult result) {
		this(result, null);
	}

	public IabException(BillingResult result, Exception cause) {
		super(result.getMessage(), cause);
		this.result = result;
	}

	public BillingResult getResult() {
		return result;
	}
}
