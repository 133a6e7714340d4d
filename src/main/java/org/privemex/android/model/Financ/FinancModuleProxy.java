/*
 * Singleton front that forwards getFinancList with its HashMap of parameters to the
 * FinancModuleImpl singleton and returns that result unchanged.
 */
package org.privemex.android.model.Financ;

import java.util.HashMap;

import org.privemex.android.entity.BaseEntity;

public class FinancModuleProxy {

    private static FinancModuleProxy mInstance = new FinancModuleProxy();

    public static FinancModuleProxy getInstance() {
        return mInstance;
    }


    public BaseEntity getFinancList(HashMap<Object, Object> map) {
        return FinancModuleImpl.getInstance().getFinancList(map);
    }
}
