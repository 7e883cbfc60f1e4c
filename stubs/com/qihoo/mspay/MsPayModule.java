// Stand-in for the host's billing SDK (not served here): the product modules a payment is for.
package com.qihoo.mspay;

public enum MsPayModule {
    SCANNER, MEASURE, PICPROCESS, EXTRACT_TEXT, HANDWRITING
}
