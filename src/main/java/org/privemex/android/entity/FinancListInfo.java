/*
 * Entity extending BaseEntity that holds a list of FinancInfo, which starts as an empty list.
 */
package org.privemex.android.entity;

import java.util.ArrayList;
import java.util.List;

public class FinancListInfo extends BaseEntity {

    private List<FinancInfo> list = new ArrayList<FinancInfo>();

    public List<FinancInfo> getList() {
        return list;
    }

    public void setList(List<FinancInfo> list) {
        this.list = list;
    }
}
