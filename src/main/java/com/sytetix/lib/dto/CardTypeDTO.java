package com.sytetix.lib.dto;

/** A card type offered by the payment gateway, shown by name in a spinner. */
public class CardTypeDTO {

    private String cardName;

    public String getCardName() {
        return cardName;
    }
}
