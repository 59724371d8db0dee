/*
 * Holds one wallet or pack entry as text fields behind plain getters and setters.
 */
package com.bean;

public class WalletDataBean {

	private String Balance;
	private String Id;
	private String PackName;
	/**
	 * Value and Balance are strings, so any sum or comparison needs parsing by the caller.
	 */
	private String Value;
	private String CurrencySign;
	private String PackegType;

	/**
	 * Five of the six fields start as "". PackegType is not set here, so getPackegType returns
	 * null until setPackegType is called.
	 */
	public WalletDataBean() {
		this.Balance = "";
		this.Id = "";
		this.PackName = "";
		this.Value = "";
		this.CurrencySign = "";
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getPackName() {
		return PackName;
	}

	public void setPackName(String packName) {
		PackName = packName;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getCurrencySign() {
		return CurrencySign;
	}

	public void setCurrencySign(String currencySign) {
		CurrencySign = currencySign;
	}

	public String getPackegType() {
		return PackegType;
	}

	public void setPackegType(String packegType) {
		PackegType = packegType;
	}

}
