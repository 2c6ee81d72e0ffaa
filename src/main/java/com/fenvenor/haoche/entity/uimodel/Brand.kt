/*
 * Empty marker type for brands, with no declared members.
 */
package com.fenvenor.haoche.entity.uimodel

interface Brand {
}
