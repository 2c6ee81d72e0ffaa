/*
 * Inner layer of EPCBrandsResult, holding the brand records in list.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class EPCBrandsList {
	public List<EPCBrandsInfo> list;

}
