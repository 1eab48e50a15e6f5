/*
 * Stand-in for the MSA OAID SDK (a device identifier service no registry serves): the ids
 * this device offers.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
