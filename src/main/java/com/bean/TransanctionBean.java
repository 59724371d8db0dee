/*
 * Holds one transaction or usage record as plain text fields, each read or replaced through its
 * own getter and setter with no conversion or checks. The no-argument constructor fills every
 * field with an empty string, so a new instance returns "" rather than null from any getter until
 * a setter stores something else. Nothing here parses the dates, times, amounts or minutes;
 * callers format and interpret those strings themselves.
 */
package com.bean;

public class TransanctionBean {
	
 private String TransactionOrUsageDateStr;
 private String TransactionOrUsageTimeStr;
 private String Type;
 private String TransactionTimeStr;
 private String Value;
 private String CurrencySign;
 private String PaymentGateway;
 private String OrderId;
 /**
  * This is a separate field from PaymentGateway above, with its own getter and setter. Writing one
  * leaves the other unchanged, so a reader must use the accessor that matches the field that was
  * filled.
  */
 private String PaymentGatway;
 private String PaymentStatus;
 private String ValidTill;
 private String  Expert;
 private String CategoryName;
 private String Tool;
 /**
  * Userdetail_Value and Userdetail_CurrencySign are kept apart from Value and CurrencySign, so the
  * bean can carry two amount-and-currency pairs at once.
  */
 private String Userdetail_Value;
 private String Userdetail_CurrencySign;
 private String LogId;
 private String TotalMinutes;
 private String DateStr;
 private String SessionType;
 
 
 /**
  * Starting every field at "" lets callers concatenate or compare getter results without a null
  * check. A setter given null still stores null, which removes that guarantee for that field.
  */
 public TransanctionBean(){
	 this.TransactionOrUsageDateStr = "";
	 this.TransactionOrUsageTimeStr = "";
	 this.Type = "";
	 this.TransactionTimeStr = "";
	 this.Value = "";
	 this.CurrencySign = "";
	 this.PaymentGateway = "";
	 this.OrderId = "";
	 this.PaymentGatway = "";
	 this.PaymentStatus = "";
	 this.ValidTill = "";
	 this.Expert = "";
	 this.CategoryName = "";
	 this.Tool = "";
	 this.Userdetail_Value = "";
	 this.Userdetail_CurrencySign = "";
	 this.LogId = "";
	 this.TotalMinutes = "";
	 this.DateStr = "";
	 this.SessionType = "";
 }

public String getTransactionOrUsageDateStr() {
	return TransactionOrUsageDateStr;
}

public void setTransactionOrUsageDateStr(String transactionOrUsageDateStr) {
	this.TransactionOrUsageDateStr = transactionOrUsageDateStr;
}

public String getTransactionOrUsageTimeStr() {
	return TransactionOrUsageTimeStr;
}

public void setTransactionOrUsageTimeStr(String transactionOrUsageTimeStr) {
	this.TransactionOrUsageTimeStr = transactionOrUsageTimeStr;
}

public String getType() {
	return Type;
}

public void setType(String type) {
	// The field name starts with a capital letter, so it differs from the parameter and needs no
	// this. qualifier to be assigned.
	Type = type;
}

public String getTransactionTimeStr() {
	return TransactionTimeStr;
}

public void setTransactionTimeStr(String transactionTimeStr) {
	TransactionTimeStr = transactionTimeStr;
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

public String getPaymentGateway() {
	return PaymentGateway;
}

public void setPaymentGateway(String paymentGateway) {
	PaymentGateway = paymentGateway;
}

public String getOrderId() {
	return OrderId;
}

public void setOrderId(String orderId) {
	OrderId = orderId;
}

public String getPaymentGatway() {
	return PaymentGatway;
}

public void setPaymentGatway(String paymentGatway) {
	PaymentGatway = paymentGatway;
}

public String getPaymentStatus() {
	return PaymentStatus;
}

public void setPaymentStatus(String paymentStatus) {
	PaymentStatus = paymentStatus;
}

public String getValidTill() {
	return ValidTill;
}

public void setValidTill(String validTill) {
	ValidTill = validTill;
}

public String getExpert() {
	return Expert;
}

public void setExpert(String expert) {
	Expert = expert;
}

public String getCategoryName() {
	return CategoryName;
}

public void setCategoryName(String categoryName) {
	CategoryName = categoryName;
}

public String getTool() {
	return Tool;
}

public void setTool(String tool) {
	Tool = tool;
}

public String getUserdetail_Value() {
	return Userdetail_Value;
}

public void setUserdetail_Value(String userdetail_Value) {
	Userdetail_Value = userdetail_Value;
}

public String getUserdetail_CurrencySign() {
	return Userdetail_CurrencySign;
}

public void setUserdetail_CurrencySign(String userdetail_CurrencySign) {
	Userdetail_CurrencySign = userdetail_CurrencySign;
}

public String getLogId() {
	return LogId;
}

public void setLogId(String logId) {
	LogId = logId;
}

/**
 * Minutes are kept as text, so a value such as "90" must be parsed by the caller before any
 * arithmetic.
 */
public String getTotalMinutes() {
	return TotalMinutes;
}

public void setTotalMinutes(String totalMinutes) {
	TotalMinutes = totalMinutes;
}

public String getDateStr() {
	return DateStr;
}

public void setDateStr(String dateStr) {
	DateStr = dateStr;
}

public String getSessionType() {
	return SessionType;
}

public void setSessionType(String sessionType) {
	SessionType = sessionType;
}

}
