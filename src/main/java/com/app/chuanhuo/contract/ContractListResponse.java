/*
 * Holds a list of Contract entries in a field named data.
 */
package com.app.chuanhuo.contract;

import java.util.List;

public class ContractListResponse {

    private List<Contract> data;

}
