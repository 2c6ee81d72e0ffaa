/*
 * Outer wrapper whose result field holds an EPCBrandsList of brand records.
 */
package com.fenvenor.haoche.entity;

public class EPCBrandsResult {

	public EPCBrandsList result;
}
