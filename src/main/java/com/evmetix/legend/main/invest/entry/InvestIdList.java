/*
 * Serializable holder for a list of investment ids. Callers set the list, which is stored as
 * given, and there is no getter.
 */
package com.evmetix.legend.main.invest.entry;

import java.io.Serializable;
import java.util.List;

public class InvestIdList implements Serializable {

    private List<String> id;

    public void setId(List<String> id) {
        this.id = id;
    }
}
