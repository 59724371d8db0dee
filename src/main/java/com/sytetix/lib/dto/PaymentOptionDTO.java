package com.sytetix.lib.dto;

/** A payment option of the payment gateway, shown by name in a spinner. */
public class PaymentOptionDTO {

    private String payOptName;

    public String getPayOptName() {
        return payOptName;
    }
}
