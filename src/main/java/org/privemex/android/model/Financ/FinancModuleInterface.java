/*
 * Declares one method that takes a parameter map and returns a BaseEntity.
 */
package org.privemex.android.model.Financ;

import java.util.Map;

import org.privemex.android.entity.BaseEntity;

public interface FinancModuleInterface {

    //获取理财列表
    BaseEntity getFinancList(Map<Object, Object> params);
}
