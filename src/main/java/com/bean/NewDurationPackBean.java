/*
 * Holds one duration pack entry: tool, pack name, currency sign, numeric value, price text, two
 * identifiers and two flags. The getters and setters only store or return each field. The fields
 * have no access modifier, so other classes in com.bean can also read and write them directly,
 * bypassing the setters.
 */
package com.bean;

public class NewDurationPackBean {

    String Tool;
    String PackName;
    String CurrencySign;
    double Value;
    String id;
    String SessionMetricsId;
    /**
     * Starts as "-", so a pack whose price was never set still returns this placeholder from
     * getPrice instead of null.
     */
    String Price = "-";
    boolean UserHasSufficientBalance;
    boolean check = false;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isUserHasSufficientBalance() {
        return UserHasSufficientBalance;
    }

    public void setUserHasSufficientBalance(boolean userHasSufficientBalance) {
        UserHasSufficientBalance = userHasSufficientBalance;
    }

    public String getSessionMetricsId() {
        return SessionMetricsId;
    }

    public void setSessionMetricsId(String sessionMetricsId) {
        SessionMetricsId = sessionMetricsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getTool() {
        return Tool;
    }

    public void setTool(String tool) {
        Tool = tool;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }

    public String getCurrencySign() {
        return CurrencySign;
    }

    public void setCurrencySign(String currencySign) {
        CurrencySign = currencySign;
    }
}
