/*
 * Stand-in for the MSA OAID SDK (a device identifier service no registry serves): receives the
 * lookup's answer.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
