package com.sytetix.lib.dto;

/** An EMI option of the payment gateway, shown by gateway name in a spinner. */
public class EMIOptionDTO {

    private String gtwName;

    public String getGtwName() {
        return gtwName;
    }
}
