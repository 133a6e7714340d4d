/*
 * Holds a user's profile and account data under one data field, alongside whatever BaseEntity
 * adds. The nested DataBean carries balances, identity fields, profile text, a bank card count and
 * a list of card entries that reuses MineCardListEntity.DataBean.BankCardResultBOBean, so a change
 * to that type changes this one too. Every member only gets or sets a field and nothing is
 * validated. Reference fields read as null until set, while the int and boolean fields start at 0
 * and false.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class UserBean extends BaseEntity {
    /**
     * Null until setData is called, so readers should check it before reaching into DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Balance and financialBalance are text, not BigDecimal as in UserInfoBean, so arithmetic
         * on them needs parsing first.
         */
        private String balance;
        /**
         * Kept apart from bankCardResultBO; nothing here keeps this count equal to the list's
         * size.
         */
        private int bankCardCount;
        /**
         * Entries use the card type declared in MineCardListEntity rather than a type of their
         * own.
         */
        private List<MineCardListEntity.DataBean.BankCardResultBOBean> bankCardResultBO;
        private String birthDate;
        private String constellation;
        private String extensionCode;
        private String financialBalance;
        private String hobby;
        private String id;
        /**
         * Held unmasked; Utils.hideCard in the tools package can mask it for display, keeping the
         * first and last four characters.
         */
        private String idCard;
        private String income;
        /**
         * The accessors are named isIsUsePayPsw and setIsUsePayPsw after this field, so renaming
         * the field or the accessors changes the property name they expose.
         */
        private boolean isUsePayPsw;
        private String loginName;
        private String mobileNumber;
        private String profession;
        private String realName;
        /**
         * An int status with no named values defined in this class.
         */
        private int realStatus;
        private String riskType;
        private String sex;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getBankCardCount() {
            return bankCardCount;
        }

        public void setBankCardCount(int bankCardCount) {
            this.bankCardCount = bankCardCount;
        }

        public List<MineCardListEntity.DataBean.BankCardResultBOBean> getBankCardResultBO() {
            return bankCardResultBO;
        }

        public void setBankCardResultBO(List<MineCardListEntity.DataBean.BankCardResultBOBean> bankCardResultBO) {
            this.bankCardResultBO = bankCardResultBO;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getExtensionCode() {
            return extensionCode;
        }

        public void setExtensionCode(String extensionCode) {
            this.extensionCode = extensionCode;
        }

        public String getFinancialBalance() {
            return financialBalance;
        }

        public void setFinancialBalance(String financialBalance) {
            this.financialBalance = financialBalance;
        }

        public String getHobby() {
            return hobby;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public boolean isIsUsePayPsw() {
            return isUsePayPsw;
        }

        public void setIsUsePayPsw(boolean isUsePayPsw) {
            this.isUsePayPsw = isUsePayPsw;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getRealStatus() {
            return realStatus;
        }

        public void setRealStatus(int realStatus) {
            this.realStatus = realStatus;
        }

        public String getRiskType() {
            return riskType;
        }

        public void setRiskType(String riskType) {
            this.riskType = riskType;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
