/*
 * Plain data holder for one financial product. Each field has a getter and setter that store and
 * return it unchanged, with no validation and no link between fields.
 */
package com.tellelor.xiucai.bean;

public class FinancEntity extends BaseEntity {
//    "data": [
//    {
//        "expectedIncomeRate": 0.12,
//            "id": "E052585C2E984B5BBF2262607CF91FC7",
//            "productName": "股权测试",
//            "productType": "AB",
//            "publishArea": "广东",
//            "subscriptionStartAm": 1000
//    }
//            ]
    private String expectedIncomeRate;
    /**
     * Product identifier kept as an opaque string; nothing here checks its format or uniqueness.
     */
    private String id;
    private String productName;
    private String productType;
    private String publishArea;

    /**
     * Neither constructor sets this, so it stays null until setProductTypeValue is called;
     * productType is stored separately.
     */
    private String productTypeValue;

    /**
     * Stored as an int, so it keeps whole numbers only and defaults to 0 when never set.
     */
    private int subscriptionStartAm;
    /**
     * Absent from the full constructor, so it stays 0 unless setProductTerm is called.
     */
    private int productTerm;

    public FinancEntity() {
    }

    public String getProductTypeValue() {
        return productTypeValue;
    }

    public void setProductTypeValue(String productTypeValue) {
        this.productTypeValue = productTypeValue;
    }

    /**
     * Copies the six arguments into their fields as given, so productTypeValue stays null and
     * productTerm stays 0. The rate arrives as text, e.g. "0.12", and is never parsed here.
     */
    public FinancEntity(String expectedIncomeRate, String id,
                        String productName, String productType, String publishArea,
                        int subscriptionStartAm) {
        this.expectedIncomeRate = expectedIncomeRate;
        this.id = id;
        this.productName = productName;
        this.productType = productType;
        this.publishArea = publishArea;
        this.subscriptionStartAm = subscriptionStartAm;
    }

    public String getExpectedIncomeRate() {
        return expectedIncomeRate;
    }

    public void setExpectedIncomeRate(String expectedIncomeRate) {
        this.expectedIncomeRate = expectedIncomeRate;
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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPublishArea() {
        return publishArea;
    }

    public void setPublishArea(String publishArea) {
        this.publishArea = publishArea;
    }

    public int getSubscriptionStartAm() {
        return subscriptionStartAm;
    }

    public void setSubscriptionStartAm(int subscriptionStartAm) {
        this.subscriptionStartAm = subscriptionStartAm;
    }

    public int getProductTerm() {
        return productTerm;
    }

    public void setProductTerm(int productTerm) {
        this.productTerm = productTerm;
    }
}
