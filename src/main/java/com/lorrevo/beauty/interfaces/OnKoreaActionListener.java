/*
 * Callback interface that hands one integer action id to its implementer.
 */
package com.lorrevo.beauty.interfaces;

public interface OnKoreaActionListener {
	public void onKoreaAction(int actionId);
}
