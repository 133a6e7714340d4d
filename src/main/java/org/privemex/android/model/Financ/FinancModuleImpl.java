/*
 * Eagerly created singleton implementation of FinancModuleInterface, reached through getInstance.
 */
package org.privemex.android.model.Financ;

import java.util.Map;

import org.privemex.android.entity.BaseEntity;

public class FinancModuleImpl implements FinancModuleInterface {

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static FinancModuleImpl mInstance = new FinancModuleImpl();

    public static FinancModuleImpl getInstance() {
        return mInstance;
    }

    @Override
    public BaseEntity getFinancList(Map<Object, Object> params) {

        return null;
    }
}
