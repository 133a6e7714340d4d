/*
 * Holds one asset summary: name, id, annualizedProfit and transactionAm as text, plus
 * productStatus and tointerestDay as ints. Unlike AssetDtlEntity it is not Serializable and does
 * not extend BaseEntity, so it cannot be put in an Intent as a Serializable extra.
 */
package com.tellelor.xiucai.bean;

public class AssetsEntity {
    private String annualizedProfit;
    private String id;
    private String productName;
    /**
     * Int fields read 0 when never set, so a real 0 cannot be told apart from a missing value.
     */
    private int productStatus;
    private int tointerestDay;
    private String transactionAm;

    public String getAnnualizedProfit() {
        return annualizedProfit;
    }

    public void setAnnualizedProfit(String annualizedProfit) {
        this.annualizedProfit = annualizedProfit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getTointerestDay() {
        return tointerestDay;
    }

    public void setTointerestDay(int tointerestDay) {
        this.tointerestDay = tointerestDay;
    }

    public String getTransactionAm() {
        return transactionAm;
    }

    public void setTransactionAm(String transactionAm) {
        this.transactionAm = transactionAm;
    }
}
