/*
 * Holds the four choices that StegoEncoder reads directly through the package-private fields; code
 * in other packages can change them only through the setters.
 */
package com.elrizo.pocketstego.helpers;

import java.io.Serializable;

// How StegoEncoder lays text into pixels; a new instance holds the defaults
public class StegoOptions implements Serializable {
    public enum BitOrder { HEIGHT_FIRST, WIDTH_FIRST }
    public enum Encoding { UTF8, ASCII7, EBCIDIC }
    public enum BitReversal { OFF, ON }
    public enum BitInversion { OFF, ON, EVERY_OTHER }

    BitOrder bitOrder = BitOrder.HEIGHT_FIRST;
    Encoding encoding = Encoding.UTF8;
    BitReversal reversal = BitReversal.OFF;
    BitInversion inversion = BitInversion.OFF;

    public void setBitOrder(BitOrder bitOrder) {
        this.bitOrder = bitOrder;
    }

    /**
     * A null encoding makes StegoEncoder's charset switch throw a NullPointerException; null for
     * any other option falls back to column order, normal bit order or no inversion.
     */
    public void setEncoding(Encoding encoding) {
        this.encoding = encoding;
    }

    public void setReversal(BitReversal reversal) {
        this.reversal = reversal;
    }

    public void setInversion(BitInversion inversion) {
        this.inversion = inversion;
    }
}
